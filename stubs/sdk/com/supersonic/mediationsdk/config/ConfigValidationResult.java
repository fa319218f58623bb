// Stand-in for Supersonic's mediation SDK: the outcome of a provider config's validation.
package com.supersonic.mediationsdk.config;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class ConfigValidationResult {
	private SupersonicError mError;

	public boolean isValid() {
		return mError == null;
	}

	public void setInvalid(SupersonicError error) {
		mError = error;
	}

	public SupersonicError getSupersonicError() {
		return mError;
	}
}
