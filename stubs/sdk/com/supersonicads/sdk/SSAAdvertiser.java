// Stand-in for Supersonic's SSA advertiser: the app-start report goes to the log.
package com.supersonicads.sdk;

import android.content.Context;
import android.util.Log;

public class SSAAdvertiser {
	public void reportAppStarted(Context context) {
		Log.i("SSAAdvertiser", "app started: " + context.getPackageName());
	}
}
