// Stand-in for Supersonic's mediation SDK: an error with its message.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
	private final String mErrorMessage;

	public SupersonicError(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
