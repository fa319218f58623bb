/*
 * Acts as the start screen: a fullscreen, fixed-orientation page whose nine image buttons all
 * route to one onClick, which compares the clicked view against each field. The category buttons
 * pass a capitalized tipe string to CategorySelectActivity. The other buttons open search, the
 * recorder in RingtoneEditActivity, the store page, a share chooser or the developer page. Ads
 * load only when the hasInternet extra is true and stored ads exist, and back must be pressed
 * twice within two seconds to leave.
 */
package com.galvivex.mp3.audio.master;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivex.ads.GalvivexAds;
import com.galvivex.ads.ShowAds;
import com.google.android.gms.plus.PlusOneButton;
import com.supersonic.mediationsdk.sdk.Supersonic;

public class HomeActivity extends Activity implements View.OnClickListener{
	ImageButton btnSearch, btnGenre, btnArtist, btnAlbum, btnTitle, btnRecord, btnRate, btnShare, btnMore;

	private static final int PLUS_ONE_REQUEST_CODE = 0;
	// The +1 button
	PlusOneButton mPlusOneButton;

	TextView txtNoConnection;
	Boolean hasInternet;		
	
	//// ads object
	GalvivexAds page_ads;
	///Supersonic ad
	Supersonic sAgent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView; if it is called afterwards it
		// throws AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_FULLSCREEN is given as both value and mask, so only that one window flag changes.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		btnSearch = (ImageButton)findViewById(R.id.search);
		btnGenre = (ImageButton)findViewById(R.id.btnGenre);
		btnArtist = (ImageButton)findViewById(R.id.btnArtist);
		btnAlbum = (ImageButton)findViewById(R.id.btnAlbum);
		btnTitle = (ImageButton)findViewById(R.id.btnTitle);
		btnRecord = (ImageButton)findViewById(R.id.btnRecord);
		btnRate = (ImageButton)findViewById(R.id.btnRate);
		btnShare = (ImageButton)findViewById(R.id.btnShare);
		btnMore = (ImageButton)findViewById(R.id.btnMore);

		btnSearch.setOnClickListener(this);
		btnGenre.setOnClickListener(this);
		btnArtist.setOnClickListener(this);
		btnAlbum.setOnClickListener(this);
		btnTitle.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		btnRate.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		txtNoConnection = (TextView)findViewById(R.id.txtNoConnection);

		// The extra defaults to false, so a launch without it shows the no-connection text and
		// skips all ads.
		hasInternet = getIntent().getBooleanExtra("hasInternet", false); //// has connection to server
		
		if(hasInternet){

			////load ads object
			page_ads = GalvivexAds.GetFromPreferences(getApplicationContext());
			// With no stored ads, sAgent stays null, which onResume and onPause check before
			// forwarding lifecycle calls.
			if (page_ads != null) {
			
			ShowAds sAds = new ShowAds();
			
			///show Banner ads
			sAds.new Banner().show(HomeActivity.this, getApplicationContext(), 
					   page_ads.banner_type,
					   page_ads.admob_banner,		
					   page_ads.mag_ads_banner.mag_ads_id, 
					   page_ads.mag_ads_banner.mag_ads_image_src, 
					   page_ads.mag_ads_banner.mag_ads_link,
					   page_ads.apps_id,
					   page_ads.content_id);				

			///show Interstitial ads			
			sAgent = new ShowAds().new Interstitial().show(HomeActivity.this, getApplicationContext(), 
					   page_ads.interstitial_type,
					   page_ads.admob_interstitial, 
		  			   page_ads.mag_ads_interstitial.mag_ads_id, 
		  			   page_ads.mag_ads_interstitial.mag_ads_image_src, 
		  			   page_ads.mag_ads_interstitial.mag_ads_link,
		  			   page_ads.apps_id,
				  	   page_ads.content_id,
				  	   page_ads.supersonic_key
					   );
			}
		} else{
			txtNoConnection.setText("No Internet Connection");
		}
	}

	
	@Override
    protected void onResume() {
    	super.onResume();
	        if (sAgent != null)
	        	sAgent.onResume(this);
	        // Refresh the state of the +1 button each time the activity receives focus.
	        mPlusOneButton.initialize(getString(R.string.plus_one_link), PLUS_ONE_REQUEST_CODE);
    }
	
	 @Override
	    protected void onPause() {
	    	super.onPause();
	        if (sAgent != null)
	        	sAgent.onPause(this);
	    }
	 
	@Override
	public void onClick(View v) {
		// Buttons are matched by reference against the fields set in onCreate; a view that is none
		// of them does nothing.
		if(v == btnSearch){
			Intent searchform = new Intent(this, SearchActivity.class);
			startActivity(searchform);
		}else if(v == btnGenre){
			open_category("Genre");
		}else if(v == btnArtist){
			open_category("Artist");
		}else if(v == btnAlbum){
			open_category("Album");
		}else if(v == btnTitle){
			open_category("Title");
		}else if(v == btnRecord){
			try {
		    	// The editor is named by explicit package and class and started with request code
		    	// 1. Any failure to start it is only logged, so the tap then has no visible
		    	// effect.
		    	Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse("record"));
		    	intent.putExtra("was_get_content_intent", true);
		    	intent.setClassName("com.galvivex.mp3.audio.master", "com.galvivex.mp3.audio.master.RingtoneEditActivity");
		    	startActivityForResult(intent, 1); // sent intent to RingtoneEditActivity.java
		    } catch (Exception e) {
		        Log.e("Ringtone", "Couldn't start editor");
		    }
		}else if(v == btnRate){
            // Without an app for market: links, the catch shows a toast instead of letting the
            // exception escape.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(),
                        "Unable to reach market", Toast.LENGTH_LONG).show();
            }
		}else if(v == btnShare){
			Intent sIntent = new Intent();
            sIntent.setAction(Intent.ACTION_SEND);
            // The shared text ends with an http store link built from the package name, not a
            // market: link.
            sIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I like to share with you amazing apps"
                                    + "\n" +"\"" + "MP3 Master" + "\""+""
                                    + "\n" + "Download it on Play Store Now!\n" + Uri.parse(
                                    "http://play.google.com/store/apps/details?id="
                                    + getApplicationContext().getPackageName()));
            sIntent.setType("text/plain");
            startActivity(Intent.createChooser(sIntent,"Share this Content"));
		}else if(v == btnMore){
			////Apps Page
			Uri uriUrl = Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer");
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(launchBrowser);
		}
	}

	/**
	 * Passes tipe exactly as given, for example "Genre", "Artist", "Album" or "Title", in an
	 * ACTION_GET_CONTENT intent.
	 */
	public void open_category(String tipe){
		Intent showData = new Intent(this, CategorySelectActivity.class);
		showData.setAction(Intent.ACTION_GET_CONTENT);
		showData.putExtra("tipe", tipe);
		startActivity(showData);
	}
	
	/////double back to exit
	boolean doubleBackToExitPressedOnce = false;
	
	/**
	 * The first press only sets the flag and shows a toast, and a Handler on the main thread
	 * clears the flag after 2000 ms. A second press inside that window reaches super.onBackPressed
	 * and closes the activity; a later press starts over.
	 */
	@Override
	public void onBackPressed() {
	    if (doubleBackToExitPressedOnce) {
	        super.onBackPressed();
	    } else {
	    	doubleBackToExitPressedOnce = true;
	    	Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();

	    	new Handler().postDelayed(new Runnable() {

	    	    @Override
	    	    public void run() {
	    	        doubleBackToExitPressedOnce = false;                       
	    	    }
	    	}, 2000);
	    }
	}
	
}
