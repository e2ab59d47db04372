/*
 * Walks the app from its launcher screen: each pass builds the activity named by the pending
 * intent, prints its text, then waits for the next activity it starts; the last screen reached is
 * saved as a PNG only under native graphics.
 */
package cn.gov.lorritix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the service stand-in, then the manifest's launcher activity,
 * follows the screens it opens and prints the text of the one it lands on (and a screenshot,
 * target/start.png, when Robolectric draws natively here).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Phone.boot();
		Intent next = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = null;
		while (next != null) {
			// Throws ClassCastException if the component is not an Activity.
			Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start and resume and makes the activity visible, so the printed
			// text is what a user sees first.
			screen = Robolectric.buildActivity(cls, next).setup().get();
			System.out.println("== " + cls.getSimpleName() + "\n" + Phone.text(screen.getWindow().getDecorView()));
			// A one-element array, because the lambda can capture only effectively final
			// variables.
			Intent[] started = new Intent[1];
			try {
				// Polls for up to 5000 ms; the AssertionError raised on timeout is what ends the
				// walk, leaving next null.
				Phone.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
			} catch (AssertionError noMore) {
				// it stays on this screen
			}
			next = started[0];
		}
		if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/start.png");
		}
	}
}
