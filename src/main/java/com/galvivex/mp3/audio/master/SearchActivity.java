/*
 * Shows a search form whose button passes the typed keyword to RingtoneSelectActivity, plus a back
 * button, an options menu for rating and sharing the app, a +1 button and ads. In onCreate, ads
 * are set up from saved preferences, and the interstitial call returns a Supersonic agent.
 * onResume and onPause forward lifecycle events to that agent only when it exists. The +1 button
 * is re-initialized on every resume.
 */
package com.galvivex.mp3.audio.master;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.galvivex.ads.GalvivexAds;
import com.galvivex.ads.ShowAds;
import com.google.android.gms.plus.PlusOneButton;
import com.supersonic.mediationsdk.sdk.Supersonic;

public class SearchActivity extends Activity {
	// PLus
	PlusOneButton mPlusOneButton; // The +1 button
	/**
	 * Request code handed to the +1 button when it is initialized in onResume.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	// GalviVex Ads
	GalvivexAds page_ads;
	/**
	 * Assigned only when saved ad settings exist; otherwise it stays null and onResume and onPause
	 * skip forwarding to it.
	 */
	Supersonic sAgent;
	EditText txtSearch;
	ImageButton btnSearch;
	ImageButton btnBack;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below; orientation is fixed and
		// ignores the sensor.
		setContentView(R.layout.search_form);setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
		getActionBar().setTitle(getString(R.string.app_name));
		
		txtSearch = (EditText)findViewById(R.id.txtSearch);
		btnSearch = (ImageButton)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) { 
				// The text is not checked, so an empty field still launches a search with an empty
				// keyword.
				String textsearch =txtSearch.getText().toString();
				// For the keyword "rock", the extras become tipe "search", title "Search keyword :
				// rock" and id "rock".
				Intent showData = new Intent(SearchActivity.this, RingtoneSelectActivity.class);
				showData.setAction(Intent.ACTION_GET_CONTENT);
				showData.putExtra("tipe", "search");
				showData.putExtra("title", "Search keyword : "+textsearch);
				showData.putExtra("id", textsearch);
				startActivity(showData);
			}
		});
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View arg0) { 
				// Behaves like the system back key, which by default finishes this activity.
				onBackPressed();
			}
		});
		// Ad settings come from preferences saved by the splash screen; with none saved, no ads
		// are shown.
		page_ads = GalvivexAds.GetFromPreferences(getApplicationContext());
		// When settings exist, the calls below read the banner and interstitial sub-objects
		// directly.
		if (page_ads != null) {
		ShowAds sa = new ShowAds(); 
		sa.new Banner().show(this, getApplicationContext(), page_ads.banner_type, page_ads.admob_banner, page_ads.mag_ads_banner.mag_ads_id, page_ads.mag_ads_banner.mag_ads_image_src, page_ads.mag_ads_banner.mag_ads_link,page_ads.apps_id,page_ads.content_id); 
		// The interstitial helper returns the Supersonic agent that the lifecycle methods use
		// later.
		sAgent = (new ShowAds()).new Interstitial().show(this, getApplicationContext(), 
				page_ads.interstitial_type, page_ads.admob_interstitial, page_ads.mag_ads_interstitial.mag_ads_id, 
				page_ads.mag_ads_interstitial.mag_ads_image_src, page_ads.mag_ads_interstitial.mag_ads_link, 
				page_ads.apps_id, page_ads.content_id, page_ads.supersonic_key);
		}
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		// Supersonic
		if(sAgent!=null)sAgent.onResume(this);
		// Refresh the state of the +1 button each time the activity receives focus.
		mPlusOneButton.initialize(getString(R.string.plus_one_link), PLUS_ONE_REQUEST_CODE);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    //Supersonic
	    if(sAgent!=null)sAgent.onPause(this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The items in this menu are handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.select_options, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// True marks rate and share as consumed; any other item is passed to the superclass, and
		// its answer is returned instead.
		boolean result=true;

		switch (id) {
			case R.id.action_rate:
				// The market: scheme needs a store app; if none is installed, startActivity throws
				// ActivityNotFoundException, which is caught to show a toast rather than crash.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "Unable to reach market", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.action_share:
				Intent sIntent = new Intent();
				sIntent.setAction(Intent.ACTION_SEND);
				// The shared text ends with a web store link built from the package name, so no
				// store app is needed to open it.
				sIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I like to share with you amazing apps\n" + "\"MP3 Master\"\nDownload it on Play Store Now!\n" + Uri.parse("http://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName()));
				sIntent.setType("text/plain");
				// The chooser lets the user pick the target app on every share.
				startActivity(Intent.createChooser(sIntent,
						"Share this Content"));
				break;
			default:
				result=super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
}
