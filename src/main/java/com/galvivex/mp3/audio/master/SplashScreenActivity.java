/*
 * Shows a full-screen splash and then opens HomeActivity, passing whether internet was available.
 * With internet, it reports the app start to the Supersonic advertiser SDK and runs InitThings in
 * the background. That task does GCM registration, stores the token, inserts or updates the user
 * record and saves ad settings to preferences, and HomeActivity opens when it finishes. Without
 * internet, it waits SPLASH_TIME_OUT milliseconds and then opens home.
 */
package com.galvivex.mp3.audio.master;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.galvivex.ads.GalvivexAds;
import com.galvivex.gcm.GcmMethods;
import com.galvivex.gcm.users.MAGUser;
import com.galvivex.server.Methods;
import com.supersonicads.sdk.SSAAdvertiser;
import com.supersonicads.sdk.SSAFactory;

public class SplashScreenActivity extends Activity{
	//Splash
	static int SPLASH_TIME_OUT =3000;
	/**
	 * Chooses between the background-init path and the plain delayed path in runInit.
	 */
	public enum Tipe{WITH_GCM,NORMAL};
	// Init
	GcmMethods GCM;
	/**
	 * Read once in onCreate and reused when launching home.
	 */
	Boolean hasInternet;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splashscreen);setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Init
		hasInternet = Methods.hasInternet(this);
		if(hasInternet){ 
			SSAAdvertiser mSSAAdvertiser = SSAFactory.getAdvertiserInstance();
			mSSAAdvertiser.reportAppStarted(this);
			runInit(Tipe.WITH_GCM);
		}else{
			runInit(Tipe.NORMAL);
		}
	}
	 
	public void runInit(Tipe tipe){
	        switch (tipe) {
			case WITH_GCM:
				// Must be assigned before the task starts, because doInBackground reads it.
				GCM = new GcmMethods(getString(R.string.gcm_tipe),getString(R.string.apps_id),getApplicationContext());
		        // Register with GCM and the user database in the background
		        InitThings task = new InitThings();
		        task.execute();	 
				break;
			case NORMAL:
				// The delay is 3000 ms on the main thread; the GCM path waits only as long as its
				// task takes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Start HomeActivity
						runHome(hasInternet);
					}
				}, SPLASH_TIME_OUT);
				break;
			}
	}
	 
	public class InitThings extends AsyncTask<Void, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	    }
	    
	    @Override
		protected String doInBackground(Void... arg0) {
	    	// The token is fetched first and saved to shared preferences only if none is stored
	    	// yet.
	    	String token =GCM.GcmRegister();
	    	if(!GCM.isTokenOnSP()){
	    		GCM.saveTokenOnSP();
	    	}  
		    	try{
		    		MAGUser maguser = new MAGUser(token,getApplicationContext());
		    		// A result of "no data" inserts the user and "token" updates the token; any
		    		// other result leaves the record alone. The lookup can run twice.
		    		if (maguser.isExistInDatabase(GCM.apps_id).equals("no data"))
		    			maguser.insertUser(GCM.apps_id);
		    		else if (maguser.isExistInDatabase(GCM.apps_id).equals("token"))
		    			maguser.updateToken(GCM.apps_id);
		    		// Any exception in this block is printed and swallowed, so home still opens,
		    		// but the ad settings may not be saved, and then SearchActivity shows no ads.
		    		GalvivexAds galvivex_ads = new GalvivexAds(Integer.valueOf(getString(R.string.apps_id)),0);
			    	GalvivexAds.SaveToPreferences(getApplicationContext(),galvivex_ads);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	        return "";
	    }

		@Override
		protected void onPostExecute(String arg) {
			// Runs on the main thread after the background work ends, whether or not it succeeded.
			super.onPostExecute(arg);
			// Start HomeActivity
			runHome(hasInternet);
		}
	}
	public void runHome(Boolean hasInternet){
		// Start HomeActivity
		Intent i = new Intent(SplashScreenActivity.this, HomeActivity.class);
		// Finishing right after the start keeps back presses in home from returning to the splash.
		i.putExtra("hasInternet", hasInternet);
		startActivity(i);
		// close splash
		finish();
	}
}
