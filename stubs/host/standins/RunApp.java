// The launcher: runs the app in Robolectric, the app's host here, as a phone would (Device does
// the device's part), starting the manifest's launcher activity and letting the splash run out.
// It prints the activity then on screen with its visible texts and saves that screen as
// target/screen.png. Not named *Test, so `mvn test` leaves it out: `mvn -B test -Dtest=RunApp`.
package standins;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Device.setUp();
		Activity screen = Device.next(Device.launch());
		long settled = System.currentTimeMillis() + 1000;
		Device.waitFor(() -> System.currentTimeMillis() > settled);

		View decor = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(decor, texts);
		System.out.println("On screen: " + screen.getClass().getName() + texts);

		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append("\n  ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
	}
}
