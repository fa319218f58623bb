package com.galvivex.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galvivex.mp3.audio.master.R;
import com.galvivex.server.Methods;
import com.galvivex.server.ServerData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.UUID;

public class ShowAds {
	
	// ======================================= Banner ads ===========================================
	public class Banner {

		public void show(Activity activity,

				Context context, int type, String admob_id, int mag_ads_id,
				String mag_ads_src, String mag_ads_link, int apps_id,
				int content_id) {

			// Menampilkan ad berformat banner 
			LinearLayout magBanner = (LinearLayout) activity
					.findViewById(R.id.magBanner);
			ImageView magBannerImg = (ImageView) activity
					.findViewById(R.id.magBannerImg);
			// The AdView is created for every type but only added to the layout in case 1.
			AdView adView = new AdView(context);
			
			switch (type) {
			case 1: // Admob Banner  

				adView.setAdSize(AdSize.SMART_BANNER);
				
				// Create an ad request; the emulator is registered as a test device
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(
						AdRequest.DEVICE_ID_EMULATOR).build();
				
				// If no admob_banner id is set, the banner id from the resources is used
				if (admob_id == null || admob_id.equals("")) {
					// An empty or null id falls back to the banner unit id in resources.
					adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
				} else {
					adView.setAdUnitId(admob_id);
				}
				
				// Adding all view into current page
				magBanner.addView(adView);
				adView.loadAd(adRequest);
				// The placeholder image is removed so only the AdMob view remains in the
				// container.
				magBanner.removeView(magBannerImg);
				
				break;

			// There is no case 2; type 2 (and any other) reaches the default branch.
			case 3: // Mag Image Ads

				Picasso.with(context)
						.load(ServerData.mag_image_ads + mag_ads_src)
						.error(R.drawable.loading).into(magBannerImg);

				// set Onclick listener
				magBannerImg.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Inserting click into server then next open the link on browser
								new Methods.InsertClick().execute(
										String.valueOf(mag_ads_id), Methods
												.get_email(context),
										ServerData.mag_url_insert, String
												.valueOf(apps_id), String
												.valueOf(content_id));

								Uri uriUrl = Uri.parse(mag_ads_link);
								Intent launchBrowser = new Intent(
										Intent.ACTION_VIEW, uriUrl); 
								activity.startActivity(launchBrowser);
							}
						});

				// Inserting Impression into server 
				new Methods.InsertImpression()
						.execute(String.valueOf(mag_ads_id),
								Methods.get_email(context),
								ServerData.mag_url_insert, String
										.valueOf(apps_id), String
										.valueOf(content_id));

				break;

			default:
				
				Toast.makeText(context, "Show banner ads Failed",
						Toast.LENGTH_SHORT).show();

				break;
			}

		}
		
	}

	// ======================================= Interstitial ads =========================================
	public class Interstitial {

		public Supersonic show(Activity activity,

		Context context, int type, String admob_id, int mag_ads_id,
				String mag_ads_src, String mag_ads_link, int apps_id,
				int content_id, String supersonic_key) {
			
			// This mean its use to set progress dialog when loading ads
			progress = ProgressDialog.show(activity, "Loading", "loading ... ", true);
			
			switch (type) {
			case 1: // Admob
				
				// Create an ad request; the emulator is registered as a test device
				AdRequest adRequest = new AdRequest.Builder().addTestDevice(
						AdRequest.DEVICE_ID_EMULATOR).build();

				// Create the interstitial and show it once it's loaded
				final InterstitialAd interstitial = new InterstitialAd(activity);
				
				// The admob_id parameter is ignored here; the interstitial unit always comes from
				// resources.
				interstitial.setAdUnitId(activity.getString(R.string.admob_interstitial_id)); 

				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {

						// The ad shows as soon as it loads, so it can appear after the user has
						// moved on.
						interstitial.show(); 
						progress.dismiss();
					}
				});

				// Begin loading your interstitial.
				interstitial.loadAd(adRequest);

				break;
				
			case 2: // Supersonic ads
				
				// The returned Supersonic instance is handed back so the caller can manage its
				// lifecycle; every other path returns null.
				sAgent = SupersonicFactory.getInstance();
				sAgent.setInterstitialListener(mInterstitialListener);
				// Starts to load the interstitials
				sAgent.initInterstitial(activity, supersonic_key, UUID.randomUUID().toString());
				// Loading is also started again in onInterstitialInitSuccess, so loadInterstitial
				// can run twice.
				sAgent.loadInterstitial(); 
				
				return sAgent; 

			case 3: // Magazine ads

				Intent ads_intent = new Intent(activity, com.galvivex.ads.Interstitial.class);
				ads_intent.putExtra("ads_name", mag_ads_src);
				ads_intent.putExtra("ads_link", mag_ads_link);
				ads_intent.putExtra("mag_ads_id", mag_ads_id);
				ads_intent.putExtra("apps_id", apps_id);
				ads_intent.putExtra("content_id", content_id);
				
				activity.startActivity(ads_intent);
				progress.dismiss();

				break;

			default:

				// The message says "banner" even though this is the interstitial path.
				Toast.makeText(context, "Show banner ads Failed",
						Toast.LENGTH_SHORT).show();
				progress.dismiss();

				break;
			}
			
			return null;
		}
		
		private ProgressDialog progress;
		private Supersonic sAgent;
		
		// ================================= Supersonic ================================ 

		// Listener that receives the callbacks of interstitial events
		private InterstitialListener mInterstitialListener = new InterstitialListener() {

			/**
			 * Called after an interstitial has been loaded
			 */
			@Override
			public void onInterstitialReady() {

				// Display ad.
				if(sAgent.isInterstitialReady()) {
					// Showing is checked again against isInterstitialReady before display.
					sAgent.showInterstitial();
				}

			}

			/**
			 * Called after an interstitial has attempted to load but failed.
			 *
			 * @param error the reason of failure
			 */
			@Override
			public void onInterstitialLoadFailed(SupersonicError error) {
				Log.e("errorLoad", error.getErrorMessage());

			}

			/**
			 * Called when the SDK's initialization is complete.
			 */
			@Override
			public void onInterstitialInitSuccess() {
				// Load interstitial.
				sAgent.loadInterstitial();

			}

			/**
			 * Called when the SDK's initialization failed.
			 *
			 * @param error the reason of the failure
			 */
			@Override
			public void onInterstitialInitFailed(SupersonicError error) {
				Log.e("errorInit", error.getErrorMessage());

			}

			/**
			 * Called after an interstitial has been opened.
			 */
			@Override
			public void onInterstitialOpen() {

				progress.dismiss();

			}

			/**
			 * Called after an interstitial has been closed.
			 */
			@Override
			public void onInterstitialClose() {

			}

			/**
			 * Called after an interstitial has been displayed on the screen.
			 */
			@Override
			public void onInterstitialShowSuccess() {

			}

			/**
			 * Called after an interstitial has attempted to display but failed.
			 *
			 * @param error the reason of the failure
			 */
			@Override
			public void onInterstitialShowFailed(SupersonicError error) {

			}

			/**
			 * Invoked when the end user clicked on the interstitial ad.
			 */
			@Override
			public void onInterstitialClick() {

			}
		};

	} 
	
}
