// Stand-in for Google Play services' AdMob ad request and its builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
	private final List<String> mTestDevices;

	private AdRequest(List<String> testDevices) {
		mTestDevices = testDevices;
	}

	public static final class Builder {
		private final List<String> mTestDevices = new ArrayList<String>();

		public Builder addTestDevice(String deviceId) {
			mTestDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(mTestDevices);
		}
	}
}
