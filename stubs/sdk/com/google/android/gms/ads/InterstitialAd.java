// Stand-in for Google Play services' AdMob interstitial: a load reports onAdLoaded on the main
// looper; show only logs, as no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
	private String mAdUnitId;
	private AdListener mAdListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/**
	 * Every load succeeds here; Google's reports onAdFailedToLoad when no ad comes.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null) mAdListener.onAdLoaded();
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "show " + mAdUnitId);
	}
}
