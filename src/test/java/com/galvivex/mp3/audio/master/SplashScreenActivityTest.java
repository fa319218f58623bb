package com.galvivex.mp3.audio.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivex.ads.GalvivexAds;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standins.Device;
import standins.MagServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
	private MagServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Device.setUp();
	}

	@Test
	public void offlineStartOpensHomeAfterThreeSecondsWithNoConnectionMessage() throws Exception {
		// A null active network makes the app see itself as offline.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity splash = Device.launch();
		// At 2.9 s no activity may have started yet; Device.next then runs the clock past 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).peekNextStartedActivity());

		Activity home = Device.next(splash);
		assertEquals(HomeActivity.class, home.getClass());
		assertEquals("No Internet Connection", ((TextView) home.findViewById(R.id.txtNoConnection)).getText().toString());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void firstStartOnlineInsertsUserAndSavesAdSettings() throws Exception {
		Activity home = Device.next(Device.launch());

		assertEquals(HomeActivity.class, home.getClass());
		assertEquals(1, server.users.size());
		Map<String, String> user = server.users.get(0);
		assertEquals(Device.EMAIL, user.get("user_email"));
		assertEquals(Device.DEVICE_ID, user.get("device_id"));
		// The token sent must be the one the app stored under "gcm".
		assertEquals(context.getSharedPreferences("gcm", 0).getString("token", null), user.get("token"));
		assertEquals("Jakarta", user.get("city_name"));
		assertEquals("ID", user.get("country_code"));

		SharedPreferences ads = context.getSharedPreferences("appsajaads", 0);
		assertEquals(1, ads.getInt("apps_id", -1));
		assertEquals(3, ads.getInt("banner_type", -1));
		assertEquals(1, ads.getInt("interstitial_type", -1));
		assertEquals("banner.png", ads.getString("mag_ads_banner_src", null));
		assertEquals("http://shop.example.com/music", ads.getString("mag_ads_banner_link", null));
	}

	@Test
	public void startOfKnownDeviceWithOtherTokenUpdatesToken() throws Exception {
		// A user of this device with an older token, so the start must update it in place rather
		// than add a user.
		Map<String, String> user = new HashMap<String, String>();
		user.put("apps_id", "1");
		user.put("device_id", Device.DEVICE_ID);
		user.put("token", "an-older-token");
		server.users.add(user);

		Device.next(Device.launch());

		assertEquals(1, server.users.size());
		assertEquals(context.getSharedPreferences("gcm", 0).getString("token", null), user.get("token"));
	}

	@Test
	public void adSettingsErrorStillOpensHomeWithoutAds() throws Exception {
		// Turning app 1 off makes the ad settings request answer with an error.
		server.app("1").put("active", false);

		Activity home = Device.next(Device.launch());

		assertEquals(HomeActivity.class, home.getClass());
		// After that error no ad settings are saved, no banner is shown and no impression is sent.
		assertNull(GalvivexAds.GetFromPreferences(context));
		assertNull(((ImageView) home.findViewById(R.id.magBannerImg)).getDrawable());
		assertTrue(server.impressions.isEmpty());
	}
}
