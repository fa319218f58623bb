/*
 * Full-screen activity that shows one magazine interstitial ad described by intent extras, which
 * ShowAds.Interstitial supplies for type 3. onCreate copies the extras into fields and wires a
 * close button that just finishes. It also wires the ad image, where a tap records a click, opens
 * ads_link in a browser and finishes. It then loads the image and records an impression. Click and
 * impression both send mag_ads_id, the user's email, apps_id and content_id to
 * ServerData.mag_url_insert.
 */
package com.galvivex.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvivex.mp3.audio.master.R;
import com.galvivex.server.Methods;
import com.galvivex.server.ServerData;
import com.squareup.picasso.Picasso;

public class Interstitial extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The window feature request must come before setContentView, which is why both window
		// calls precede it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.mag_ads_interstitial); 
		 
		  
		// Intent get from previous activity
		ads_name = getIntent().getStringExtra("ads_name"); 
		ads_link = getIntent().getStringExtra("ads_link"); 
		// Missing int extras default to -1, which is then sent to the server as the string "-1".
		mag_ads_id = getIntent().getIntExtra("mag_ads_id", -1); 
		apps_id = getIntent().getIntExtra("apps_id", -1); 
		content_id = getIntent().getIntExtra("content_id", -1); 
		
		ImageView img_close = (ImageView)findViewById(R.id.imgClose);
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		
		img_ads = (ImageView)findViewById(R.id.imgAds);
		img_ads.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				// Inserting click into server then next open the link on browser
				new Methods.InsertClick().execute(String.valueOf(mag_ads_id), Methods.get_email(getApplicationContext()), ServerData.mag_url_insert, String.valueOf(apps_id), String.valueOf(content_id));
				 
				Uri uriUrl = Uri.parse(ads_link);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl); 
				startActivity(launchBrowser);
				
				finish();
			}
		});
		 
		// ads_name is appended to ServerData.mag_image_ads to form the image URL; the loading
		// drawable is shown both while the image loads and if it fails.
		Picasso.with(getApplicationContext()).load(ServerData.mag_image_ads + ads_name).
		  placeholder(R.drawable.loading).
		  fit().centerInside().error(R.drawable.loading).into(img_ads);   
		
		// Inserting Impression into server
		new Methods.InsertImpression().execute(String.valueOf(mag_ads_id), Methods.get_email(getApplicationContext()), ServerData.mag_url_insert, String.valueOf(apps_id), String.valueOf(content_id));
		 
	}
	
	// Attributes
	ImageView img_ads;
	String ads_name;
	String ads_link; 
	int mag_ads_id;
	int apps_id;
	int content_id; 

}
