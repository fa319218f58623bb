// Stand-in for Supersonic's mediation SDK: a provider's config, taken from the mediation agent,
// and its validation (mandatory fields must be there, present fields are checked, then the
// adapter's own post-validation).
package com.supersonic.mediationsdk.config;

import com.supersonic.mediationsdk.sdk.SupersonicFactory;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbstractAdapterConfig {
	protected ProviderSettings mProviderSettings;

	protected AbstractAdapterConfig() {
		mProviderSettings = SupersonicFactory.getInstance().getProviderSettings(getProviderName());
	}

	protected abstract String getProviderName();

	protected abstract ArrayList<String> initializeMandatoryFields();

	protected abstract ArrayList<String> initializeOptionalFields();

	protected abstract void validateMandatoryField(JSONObject config, String key, ConfigValidationResult validationResult);

	protected abstract void validateOptionalField(JSONObject config, String key, ConfigValidationResult validationResult);

	protected abstract void adapterPostValidation(JSONObject config, ConfigValidationResult validationResult);

	public ConfigValidationResult isConfigValid() {
		ConfigValidationResult result = new ConfigValidationResult();
		JSONObject config = mProviderSettings.getInterstitialSettings();
		for (String key : initializeMandatoryFields()) {
			if (!config.has(key)) result.setInvalid(ErrorBuilder.buildKeyNotSetError(key, getProviderName()));
			else validateMandatoryField(config, key, result);
		}
		for (String key : initializeOptionalFields()) {
			if (config.has(key)) validateOptionalField(config, key, result);
		}
		adapterPostValidation(config, result);
		return result;
	}

	protected void validateNonEmptyString(String key, String value, ConfigValidationResult result) {
		if (value == null || value.length() == 0)
			result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), "empty"));
	}

	protected int getMaxISAdsPerIterationToPresent() {
		return mProviderSettings.getInterstitialSettings().optInt("maxAdsPerIteration");
	}
}
