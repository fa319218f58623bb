// Stand-in for Supersonic's mediation SDK: builds errors whose messages name their arguments.
package com.supersonic.mediationsdk.utils;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class ErrorBuilder {
	public static SupersonicError buildInitFailedError(String error, String adUnit) {
		return new SupersonicError(adUnit + " init failed: " + error);
	}

	public static SupersonicError buildLoadFailedError(String error) {
		return new SupersonicError("Load failed: " + error);
	}

	public static SupersonicError buildShowFailedError(String adUnit, String error) {
		return new SupersonicError(adUnit + " show failed: " + error);
	}

	public static SupersonicError buildNoAdsToShowError(String adUnit) {
		return new SupersonicError(adUnit + " show failed: no ads to show");
	}

	public static SupersonicError buildKeyNotSetError(String key, String provider) {
		return new SupersonicError(provider + ": " + key + " is not set");
	}

	public static SupersonicError buildInvalidKeyValueError(String key, String provider, String reason) {
		return new SupersonicError(provider + ": " + key + " has an invalid value" + (reason == null ? "" : ": " + reason));
	}
}
