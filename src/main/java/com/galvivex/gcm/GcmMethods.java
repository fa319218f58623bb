package com.galvivex.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Wraps registration with the messaging service and keeps the last token in the "gcm" preferences
 * file under "token". The project number is set only when the project name is "MAG"; otherwise it
 * stays null.
 */
public class GcmMethods {
	public GcmMethods(String nama_project,String apps_id,Context context) {
		if(nama_project.equals("MAG"))  this.project_number = "YOUR_GCM_PROJECT_NUMBER";
		this.apps_id = apps_id;
		this.context = context;
	}

	private String token;
    public String apps_id;
	public Context context;
	private String project_number;

	public String GcmRegister() {

		try {
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
			token = gcm.register(project_number);
			return token;
		} catch (Exception ex) {
            ex.printStackTrace();
			// Any failure returns the literal "error" rather than throwing, so callers must
			// compare against it before treating the result as a token.
			return "error";
		}
	}

	/**
	 * True only when a stored token exists and equals the token from the last GcmRegister call in
	 * this instance.
	 */
	public Boolean isTokenOnSP() {
		String getSP_str = context.getSharedPreferences("gcm",Context.MODE_PRIVATE).getString("token", null);
		if(getSP_str==null) return false;
		else if(getSP_str.equals(token))  return true;
		else return false;
	}

    public void saveTokenOnSP()      {
        SharedPreferences SP = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
        SharedPreferences.Editor SPE = SP.edit();    // save the changes to SP
        SPE.putString("token", token);
        SPE.apply();
    }
}
