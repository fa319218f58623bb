/*
 * Connects the mediation layer's interstitial calls to the MobileCore SDK and sends SDK events
 * back through the stored InterstitialManagerListener. getInstance creates one shared instance.
 * setInterstitialListener should run before initInterstitial, because init checks the config
 * against that listener, starts an init timer and registers this object for ad-unit events. Init
 * and load are posted to the main thread, and their results arrive in onAdUnitEvent, which cancels
 * the matching timer and forwards the outcome. Rewarded video is not supported: its methods do
 * nothing and report zero ads or no availability, and the activity is held weakly and refreshed on
 * resume.
 */
package com.supersonic.adapters.mobilecore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger.SupersonicTag;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.lang.ref.WeakReference;

public class MobileCoreAdapter extends AbstractAdapter implements AdUnitEventListener {

	// singleton instance
	private static MobileCoreAdapter mInstance;

	// Interstitial Manager Listener
	private InterstitialManagerListener mInterstitialManager;
	
	// activity
	private WeakReference<Activity> mWeakActivity;
	
	// adapter version
	private final String VERSION = "1.1.0";

	private final String CORE_SDK_VERSION = "2.1";
	
	/**
	 * get the adapter instance
	 * 
	 * @param providerName
	 *            provider name - MobileCore
	 * @param providerUrl
	 *            not used
	 * @return MobileCore adapter instance
	 */
	public static MobileCoreAdapter getInstance(String providerName, String providerUrl) {
		// Only the first call creates the instance, so a providerName passed to later calls is
		// ignored and every caller shares one listener and one activity reference.
		if (mInstance == null) {
			mInstance = new MobileCoreAdapter(providerName);
		}
		return mInstance;
	}

	/**
	 * C'tor
	 * 
	 * @param providerName
	 *            provider name - MobileCore
	 */
	private MobileCoreAdapter(String providerName) {
		super(providerName, null);
	}

	/*
	 ***********************************
	 * Versioning
	 ***********************************
	 */
	
	@Override
	public String getVersion() {
		return VERSION;
	}
	
	@Override
	public String getCoreSDKVersion() {
		return CORE_SDK_VERSION;
	}
	
	@Override
	public int getMaxRVAdsPerIteration() {
		// Zero rewarded-video ads per iteration, in line with the rewarded-video methods below,
		// which do nothing.
		return 0;
	}

	@Override
	public int getMaxISAdsPerIteration() {
		// The limit is read from the MobileCoreConfig singleton on each call, not cached here.
		return MobileCoreConfig.getConfigObj().getMaxISAdsPerIteration();
	}
	
	@Override
	public void setGender(String gender) {
		// do nothing
	}

	@Override
	public void setAge(int age) {
		// do nothing
	}

	/*
	 ***********************************
	 * Interstitial
	 ***********************************
	 */

	@Override
	public void setInterstitialListener(InterstitialManagerListener listener) {
		mInterstitialManager = listener;
	}

	@Override
	public void onAdUnitEvent(AD_UNITS adUnitName, EVENT_TYPE eventType, AD_UNIT_TRIGGER adUnitTrigger) {
		
		// get notifications on-the-go from ad-unit
		if (mInterstitialManager != null && adUnitName == AD_UNITS.INTERSTITIAL) {
			// Events for other ad units, and any event that arrives before a listener is set, are
			// dropped by the check above.
			switch (eventType) {
			case AD_UNIT_INIT_SUCCEEDED:
				// Both init outcomes cancel the timer started in initInterstitial before
				// reporting.
				cancelISInitTimer();
				mInterstitialManager.onInterstitialInitSuccess(this);
				break;
			case AD_UNIT_INIT_FAILED:
				cancelISInitTimer();
				mInterstitialManager.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError(null, "Interstitial"), this);
				break;
			case AD_UNIT_READY:
				// READY and LOAD_ERROR cancel the load timer started in loadInterstitial, while
				// NOT_READY is reported as a show failure and cancels no timer.
				cancelISLoadTimer();
				mInterstitialManager.onInterstitialReady(this);
				break;
			case AD_UNIT_NOT_READY:
				mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "AD_UNIT_NOT_READY"), this);
				break;
			case AD_UNIT_DISMISSED:
				mInterstitialManager.onInterstitialClose(this);
				break;
			case AD_UNIT_ALREADY_SHOWING:
				// Duplicate show or load requests are only logged at level 1, with no listener
				// call.
				log(SupersonicTag.ADAPTER_API, getProviderName() + ":already showing", 1);
				break;
			case AD_UNIT_SHOW_ERROR:
				mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "AD_UNIT_SHOW_ERROR"), this);
				break;
			case AD_UNIT_SHOW:
				mInterstitialManager.onInterstitialOpen(this);
				// A single SHOW event is reported as both open and show success, in that order.
				mInterstitialManager.onInterstitialShowSuccess(this);
				break;
			case AD_UNIT_LOAD_ERROR:
				cancelISLoadTimer();
				mInterstitialManager.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("AD_UNIT_LOAD_ERROR"), this);
				break;
			case AD_UNIT_CLICK:
				mInterstitialManager.onInterstitialClick(this);
				break;
			case AD_UNIT_ALREADY_LOADING:
				log(SupersonicTag.ADAPTER_API, getProviderName() + ":already loading", 1);
				break;
			}
		}
	}

	@Override
	public void initInterstitial(final Activity activity, String appKey, String userId) {
		// validate json
		ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid(MobileCoreConfig.getConfigObj(),
				mInterstitialManager);
		
		// if validation succeeded move on to init sdk
		if (validationResult.isValid()){
			// When validation fails nothing here runs: no timer starts, no event listener is
			// registered and no activity is stored.
			final String developerHashcode = MobileCoreConfig.getConfigObj().getDeveloperHashcode();
			log(SupersonicTag.ADAPTER_API, getProviderName() + ":init(developerHashcode:" + developerHashcode + ")", 1);
			// start init timer
			startISInitTimer(mInterstitialManager);
			// register for callbacks from ad-units
			MobileCore.registerAdUnitEventListener(this);
			//save activity
			mWeakActivity = new WeakReference<Activity>(activity);
			// init the sdk (on UIThread)
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Init runs on the UI thread of the activity passed in, and its result comes
					// back later as an AD_UNIT_INIT_* event in onAdUnitEvent.
					MobileCore.init(activity, developerHashcode, MobileCore.LOG_TYPE.DEBUG, AD_UNITS.INTERSTITIAL);					
				}
			});
		}
	}
	@Override
	public void loadInterstitial() {
		 // start load timer
		startISLoadTimer(mInterstitialManager);

		// Load is posted to the main looper, so it runs on the main thread whatever thread calls
		// loadInterstitial; the result returns as AD_UNIT_READY or AD_UNIT_LOAD_ERROR.
		Handler h = new Handler(Looper.getMainLooper());
    	h.post(new Runnable() {		
			@Override
			public void run() {
				MobileCore.loadAdUnit(AD_UNITS.INTERSTITIAL);
			}
		});
    	
		
	}
	
	@Override
	public void showInterstitial() {

	}
	
	@Override
	public void showInterstitial(String placementId) {
		// check that an ad is ready
		if (!MobileCore.isReady(AD_UNITS.INTERSTITIAL)) {
			// The readiness check comes first, so no ad gives a no-ads error, while a ready ad
			// with a collected activity gives the separate "Activity is null" show failure below.
			log(SupersonicTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placementId + ") : failed", 0);
			mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), this);
		} else {
			// get activity
			Activity activity = mWeakActivity.get();
			// if activity is null, return error
			if (activity == null) {
				log(SupersonicTag.ADAPTER_API, getProviderName() + ":showInterstitial(placement:" + placementId + ") : failed", 0);
				mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "Activity is null"), this);
				return;
			}
			//get trigger
			String trigger = MobileCoreConfig.getConfigObj().getTrigger();
			// A non-empty configured trigger string is passed as is, and an empty one, which is
			// what optString gives for a missing key, falls back to the SDK's DEFAULT trigger.
			if (!TextUtils.isEmpty(trigger)){
				MobileCore.showInterstitial(activity, trigger);
			} else {
				MobileCore.showInterstitial(activity, AD_UNIT_TRIGGER.DEFAULT);
			}
		}
	}
	
	@Override
	public boolean isInterstitialReady() {
		// Readiness is asked of the SDK directly rather than tracked from READY events.
		return MobileCore.isReady(AD_UNITS.INTERSTITIAL);
	}

	/*
	 ***********************************
	 * Rewarded Video
	 ***********************************
	 */

	@Override
	public void setRewardedVideoListener(RewardedVideoManagerListener listener) {
		// do nothing
	}

	@Override
	public void initRewardedVideo(Activity activity, String appKey, String userId) {
		// do nothing
	}

	@Override
	public void showRewardedVideo() {
		// do nothing
	}

	@Override
	public void showRewardedVideo(String placementId) {
		// do nothing
	}

	@Override
	public boolean isRewardedVideoAvailable() {
		// do nothing
		return false;
	}
	
	/*
	 ***********************************
	 * Activity callbacks
	 ***********************************
	 */
	
	
	@Override
	public void release(Activity activity) {
		// do nothing
	}
	
	/**
	 * Each resume replaces the held activity, so a later show uses the most recently resumed
	 * activity.
	 */
	@Override
	public void onResume(Activity activity) {
		// reset the weak activity reference
		mWeakActivity = new WeakReference<Activity>(activity);
	}
	
	@Override
	public void onPause(Activity activity) {
		// do nothing
	}
}
