/*
 * Keeps the MobileCore provider settings in a lazily created singleton and tells the base config
 * class which JSON keys are mandatory and which are optional. The validation callbacks apply a
 * non-empty-string check under the developerHashcode key name. The getters read developerHashcode
 * and trigger from the interstitial settings, and optString returns "" for a missing key.
 */
package com.supersonic.adapters.mobilecore;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class MobileCoreConfig extends AbstractAdapterConfig {
	
	/*
	 * String Constants
	 */
	
	private final String PROVIDER_NAME = "MobileCore";
	private final String DEVELOPER_HASHCODE = "developerHashcode";
	private final String TRIGGER = "trigger";
	
	/*
	 * Data members
	 */
	
	private static MobileCoreConfig mInstance;

	/**
	 * getter for MobileCore config object (singelton)
	 * @return MobileCore adapter config instance
	 */
	public synchronized static MobileCoreConfig getConfigObj(){
		// getConfigObj is synchronized, so threads that call it for the first time at the same
		// moment still get one instance.
		if (mInstance == null) {
			mInstance = new MobileCoreConfig();
		}
		return mInstance;
	}
	
	/**
	 * C'tor
	 */
	private MobileCoreConfig(){
		
	}
	
	@Override
	protected String getProviderName() {
		return PROVIDER_NAME;
	}

	@Override
	protected ArrayList<String> initializeMandatoryFields() {
		// Only developerHashcode is mandatory.
		ArrayList<String> mMandatoryFields = new ArrayList<String>();
		mMandatoryFields.add(DEVELOPER_HASHCODE);
		return mMandatoryFields;
	}

	@Override
	protected ArrayList<String> initializeOptionalFields() {
		ArrayList<String> mOptionalFields = new ArrayList<String>();
		mOptionalFields.add(TRIGGER);
		// Of the optional keys, only trigger is checked in validateOptionalField; the others are
		// accepted without a check here.
		mOptionalFields.add("maxAdsPerSession");
		mOptionalFields.add("maxAdsPerIteration");
		mOptionalFields.add("requestUrl");
		return mOptionalFields;
	}

	@Override
	protected void validateOptionalField(JSONObject config, String key, ConfigValidationResult validationResult) {
		try {
			String value = config.optString(key);
			// The trigger may be empty: getTrigger then gives "" and the default trigger is used.
			if (TRIGGER.equals(key) && value.length() > 0){
				validateDeveloperHashcode(value, validationResult);
			}
		} catch ( Throwable e) {
			// Any Throwable from reading or checking the key marks the result invalid, with an
			// invalid key-value error for that key.
			validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
		}
	}

	@Override
	protected void validateMandatoryField(JSONObject config, String key, ConfigValidationResult validationResult) {
		try {
			// optString returns "" for a missing key, so a missing hashcode fails the non-empty
			// check instead of throwing.
			String value = config.optString(key);
			if (DEVELOPER_HASHCODE.equals(key)){
				validateDeveloperHashcode(value, validationResult);
			}
		} catch ( Throwable e) {
			validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
		}
	}

	private void validateDeveloperHashcode(String value, ConfigValidationResult validationResult) {
		validateNonEmptyString(DEVELOPER_HASHCODE, value, validationResult);
	}
	
	@Override
	protected void adapterPostValidation(JSONObject config, ConfigValidationResult validationResult) {
	}
	
	int getMaxISAdsPerIteration() {
		// Returns the base class's value unchanged.
		return getMaxISAdsPerIterationToPresent();
	}

	/**
	 * get developer hashcode from the interstitial settings
	 * @return the hashcode
	 */
	public String getDeveloperHashcode() {
		// A missing hashcode gives "" rather than null.
		return mProviderSettings.getInterstitialSettings().optString(DEVELOPER_HASHCODE);
	}

	/**
	 * get trigger from the interstitial settings
	 * @return the trigger
	 */
	public String getTrigger() {
		return mProviderSettings.getInterstitialSettings().optString(TRIGGER);
	}
}
