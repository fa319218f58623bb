// The device's part of a run of the app in Robolectric, the app's host here, shared by RunApp and
// the tests: it grants the manifest's permissions, mounts external storage, gives the phone an
// IMEI and an e-mail account, registers the media store and contacts stand-ins, starts the MAG
// server stand-in (which sets mag_url and the proxy settings), then starts the manifest's launcher
// activity and follows the activities the app starts.
package standins;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public final class Device {
	public static final String EMAIL = "owner@example.com";
	public static final String DEVICE_ID = "356938035643809";

	public static MagServer setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
		shadowOf(AccountManager.get(app)).addAccount(new Account(EMAIL, "com.google"));
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		return MagServer.start();
	}

	/** Starts the manifest's launcher activity. */
	public static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
		return start(Class.forName(name), main);
	}

	/** Waits for the activity to start another one, then starts that one as the phone would. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()), intent);
	}

	private static Activity start(Class<?> activity, Intent intent) {
		return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the main looper, with its clock, while background work goes on, until done. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("Timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
