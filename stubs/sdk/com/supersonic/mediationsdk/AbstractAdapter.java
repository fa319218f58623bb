// Stand-in for Supersonic's mediation SDK: the base of a provider adapter, with its log, its
// config check before init and the interstitial init and load timers.
package com.supersonic.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

public abstract class AbstractAdapter {
	private static final long TIMEOUT_MS = 15000;
	private final String mProviderName;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mInitTimer, mLoadTimer;

	public AbstractAdapter(String providerName, String providerUrl) {
		mProviderName = providerName;
	}

	public String getProviderName() {
		return mProviderName;
	}

	public abstract String getVersion();
	public abstract String getCoreSDKVersion();
	public abstract int getMaxRVAdsPerIteration();
	public abstract int getMaxISAdsPerIteration();
	public abstract void setGender(String gender);
	public abstract void setAge(int age);
	public abstract void setInterstitialListener(InterstitialManagerListener listener);
	public abstract void initInterstitial(Activity activity, String appKey, String userId);
	public abstract void loadInterstitial();
	public abstract void showInterstitial();
	public abstract void showInterstitial(String placementId);
	public abstract boolean isInterstitialReady();
	public abstract void setRewardedVideoListener(RewardedVideoManagerListener listener);
	public abstract void initRewardedVideo(Activity activity, String appKey, String userId);
	public abstract void showRewardedVideo();
	public abstract void showRewardedVideo(String placementId);
	public abstract boolean isRewardedVideoAvailable();
	public abstract void release(Activity activity);
	public abstract void onResume(Activity activity);
	public abstract void onPause(Activity activity);

	protected void log(SupersonicTag tag, String message, int level) {
		Log.println(level == 0 ? Log.ERROR : Log.INFO, tag.name(), message);
	}

	protected ConfigValidationResult validateConfigBeforeInitAndCallInitFailForInvalid(AbstractAdapterConfig config,
			InterstitialManagerListener listener) {
		ConfigValidationResult result = config.isConfigValid();
		if (!result.isValid()) listener.onInterstitialInitFailed(result.getSupersonicError(), this);
		return result;
	}

	protected void startISInitTimer(final InterstitialManagerListener listener) {
		cancelISInitTimer();
		mInitTimer = new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError("timeout", "Interstitial"), AbstractAdapter.this);
			}
		};
		mHandler.postDelayed(mInitTimer, TIMEOUT_MS);
	}

	protected void cancelISInitTimer() {
		mHandler.removeCallbacks(mInitTimer);
	}

	protected void startISLoadTimer(final InterstitialManagerListener listener) {
		cancelISLoadTimer();
		mLoadTimer = new Runnable() {
			@Override
			public void run() {
				listener.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("timeout"), AbstractAdapter.this);
			}
		};
		mHandler.postDelayed(mLoadTimer, TIMEOUT_MS);
	}

	protected void cancelISLoadTimer() {
		mHandler.removeCallbacks(mLoadTimer);
	}
}
