// Stand-in for Google Play services' AdMob banner view: a plain empty view that keeps its settings.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize mAdSize;
	private String mAdUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	/**
	 * Only logs; Google's AdView fetches and shows a banner.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd " + mAdUnitId + " " + mAdSize);
	}
}
