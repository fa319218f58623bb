package com.galvivex.mp3.audio.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvivex.ads.GalvivexAds;
import com.galvivex.ads.Interstitial;
import com.galvivex.server.ServerData;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standins.Device;
import standins.MagServer;

/**
 * Checks the banners and interstitials that screens show for each app id's ad settings, and the
 * images, impressions and clicks the server records.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private MagServer server;

	@Before
	public void setUp() throws Exception {
		server = Device.setUp();
		// Picasso keeps images for the whole run; each test fetches them from the server again.
		for (String image : new String[] { "banner.png", "interstitial.png" })
			Picasso.with(context).invalidate(ServerData.mag_image_ads + image);
	}

	/** Opens a screen with ads from Home, with the ad settings the server gives that app. */
	private Activity screenWithAdsOf(int appsId, int button) throws Exception {
		// The app id is saved before Home starts, so the settings fetched are that app's.
		GalvivexAds.SaveToPreferences(context, new GalvivexAds(appsId, 0));
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(button).performClick();
		return Device.next(home);
	}

	/**
	 * Waits until exactly one record has arrived and gives it.
	 */
	private static Map<String, String> waitForOne(List<Map<String, String>> records) {
		Device.waitFor(() -> records.size() == 1);
		return records.get(0);
	}

	private static void assertOpens(Activity activity, String link) {
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	@Test
	public void homeShowsMagBannerCountingImpressionAndClickAndAdMobInterstitial() throws Exception {
		Activity home = Device.next(Device.launch());
		ImageView banner = home.findViewById(R.id.magBannerImg);
		Device.waitFor(() -> banner.getDrawable() != null);
		assertTrue(server.images.contains("banner.png"));
		Map<String, String> impression = waitForOne(server.impressions);
		assertEquals("1", impression.get("mag_ads_id"));
		assertEquals(Device.EMAIL, impression.get("ads_impression_email"));
		assertEquals("1", impression.get("apps_id"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		banner.performClick();
		assertEquals("1", waitForOne(server.clicks).get("mag_ads_id"));
		assertOpens(home, "http://shop.example.com/music");
	}

	@Test
	public void adMobBannerAndMagInterstitialScreen() throws Exception {
		Activity search = screenWithAdsOf(2, R.id.search);
		LinearLayout banner = search.findViewById(R.id.magBanner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertNull(search.findViewById(R.id.magBannerImg));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The interstitial is the next activity the search screen starts.
		Activity ad = Device.next(search);
		assertEquals(Interstitial.class, ad.getClass());
		ImageView image = ad.findViewById(R.id.imgAds);
		Device.waitFor(() -> server.images.contains("interstitial.png"));
		assertEquals("2", waitForOne(server.impressions).get("mag_ads_id"));
		image.performClick();
		Map<String, String> click = waitForOne(server.clicks);
		assertEquals("2", click.get("mag_ads_id"));
		assertEquals(Device.EMAIL, click.get("ads_click_email"));
		assertOpens(ad, "http://tickets.example.com/");
		assertTrue(ad.isFinishing());

		// A new interstitial from the same intent, to check that its close button also ends it.
		Activity again = Robolectric.buildActivity(Interstitial.class, ad.getIntent()).setup().get();
		again.findViewById(R.id.imgClose).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void supersonicInterstitialOpensThroughMobileCoreAdapterAndUnknownBannerTypeFails() throws Exception {
		Activity genres = screenWithAdsOf(3, R.id.btnGenre);
		// App 3's banner type is none the screen knows, so it reports this toast.
		assertEquals("Show banner ads Failed", ShadowToast.getTextOfLatestToast());
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog closes once the interstitial init is done.
		Device.waitFor(() -> !progress.isShowing());
		assertTrue(ShadowLog.getLogsForTag("ADAPTER_API").stream()
				.anyMatch(log -> log.msg.equals("MobileCore:init(developerHashcode:MAGDEVHASH01)")));
		assertFalse(genres.isFinishing());
	}

	@Test
	public void appWithoutAdsSavesAdMobDefaultsAndServerErrorKeepsLastSettings() throws Exception {
		Activity search = screenWithAdsOf(9, R.id.search);
		assertTrue(((LinearLayout) search.findViewById(R.id.magBanner)).getChildAt(0) instanceof AdView);
		// An app without ads gets AdMob defaults, stored with interstitial id 0.
		assertEquals(0, GalvivexAds.GetFromPreferences(context).mag_ads_interstitial.mag_ads_id);

		// With app 1 made inactive, saving it keeps app 9's settings in the preferences.
		server.app("1").put("active", false);
		GalvivexAds.SaveToPreferences(context, new GalvivexAds(1, 0));
		assertEquals(9, GalvivexAds.GetFromPreferences(context).apps_id);
	}

	@Test
	public void emptyTriggerStillInitsInterstitial() throws Exception {
		// The settings object belongs to the SDK's single instance, so it is changed in place and
		// put back in finally for the other tests.
		JSONObject settings = SupersonicFactory.getInstance().getProviderSettings("MobileCore").getInterstitialSettings();
		settings.put("trigger", "");
		try {
			screenWithAdsOf(3, R.id.btnAlbum);
			Dialog progress = ShadowDialog.getLatestDialog();
			Device.waitFor(() -> !progress.isShowing());
			assertTrue(ShadowLog.getLogsForTag("errorInit").isEmpty());
		} finally {
			settings.remove("trigger");
		}
	}

	@Test
	public void emptyDeveloperHashcodeFailsInterstitialInit() throws Exception {
		JSONObject settings = SupersonicFactory.getInstance().getProviderSettings("MobileCore").getInterstitialSettings();
		String hashcode = settings.getString("developerHashcode");
		settings.put("developerHashcode", "");
		try {
			screenWithAdsOf(3, R.id.btnAlbum);
			// Runs the queued main-thread work so the init error is logged before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(ShadowLog.getLogsForTag("errorInit").stream().anyMatch(log -> log.msg.contains("developerHashcode")));
			// When init fails, the progress dialog stays up.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			settings.put("developerHashcode", hashcode);
		}
	}
}
