// Stand-in for Google Play services' GCM client: registration gives a token made from this app,
// the sender and the device, so the same app and sender on one device always get the same token.
package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		if (senderIds == null || senderIds.length == 0 || senderIds[0] == null)
			throw new IOException("MISSING_SENDER");
		String device = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		String key = mContext.getPackageName() + "/" + String.join(",", senderIds) + "/" + device;
		// The token is made here on the device. Google's is issued by its servers.
		return UUID.nameUUIDFromBytes(key.getBytes()).toString();
	}
}
