// Stand-in for Supersonic's mediation SDK: one provider's settings as the ad service sends them.
package com.supersonic.mediationsdk.config;

import org.json.JSONObject;

public class ProviderSettings {
	private final JSONObject mInterstitialSettings;

	public ProviderSettings(JSONObject interstitialSettings) {
		mInterstitialSettings = interstitialSettings;
	}

	public JSONObject getInterstitialSettings() {
		return mInterstitialSettings;
	}
}
