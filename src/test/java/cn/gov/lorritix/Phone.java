/*
 * Test helpers that drive the app as a phone would under Robolectric. boot resets DocService and
 * makes the external storage mounted with free space. start and next build screens, because
 * Robolectric only records a started intent and never opens the screen it names. tap and confirm
 * click and then idle the main looper, so posted work runs. Work on request threads is awaited
 * with waitUntil, which idles the looper and sleeps until a condition holds or time runs out.
 */
package cn.gov.lorritix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import docservice.DocService;

/** Drives the app as a phone would: the host's part and the user's taps. */
public final class Phone {

	private Phone() {
	}

	/** The service stand-in, fresh; a mounted SD card with room. */
	public static void boot() {
		DocService.start();
		DocService.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100000 blocks in all, with 50000 free and available. At ShadowStatFs's 4096-byte block
		// size that is about 200 MB to write to.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	/** Runs the main looper until the condition holds (request threads finish in between). */
	public static void waitUntil(BooleanSupplier condition) {
		waitUntil(condition, 20000);
	}

	public static void waitUntil(BooleanSupplier condition, long millis) {
		// The deadline is in nanoseconds: 20000 ms gives 20,000,000,000 ns.
		long end = System.nanoTime() + millis * 1_000_000L;
		while (true) {
			// Idling comes before each check, so callbacks posted by worker threads have run. The
			// condition is tested before the deadline, so it still succeeds on the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Gives request threads time to run before the next pass; an interrupt fails the
				// test.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T start(Class<T> screen) {
		// setup() runs create, start and resume and makes the screen visible; every call builds a
		// new instance.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** Waits for the screen the app starts next and brings it up. */
	public static <T extends Activity> T next(Class<T> screen) {
		return nextController(screen).get();
	}

	/** The same, with its controller, which can recreate the screen as a rotation does. */
	public static <T extends Activity> ActivityController<T> nextController(Class<T> screen) {
		Intent[] next = new Intent[1];
		// A one-cell array lets the lambda keep the intent. getNextStartedActivity removes the
		// intent it returns, so each call takes the next one in order.
		waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (!screen.getName().equals(next[0].getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getName() + " but " + next[0].getComponent());
		}
		// Building from the started intent passes its extras on to the new screen.
		return Robolectric.buildActivity(screen, next[0]).setup();
	}

	public static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The text of the latest toast, "" when none. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? "" : text(toast.getView()).trim();
	}

	/** Does the action and waits for the toast it shows; gives its text. */
	public static String toastAfter(Runnable action) {
		// Counting first means a toast shown earlier is not mistaken for this action's toast.
		int before = ShadowToast.shownToastCount();
		action.run();
		waitUntil(() -> ShadowToast.shownToastCount() > before);
		return toast();
	}

	/** Presses OK on the latest dialog. */
	public static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Throws NullPointerException if no alert dialog has been shown.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** All visible text below a view, one piece a line. */
	public static String text(View view) {
		// A view that is invisible or gone also hides all of its children.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& (!view.isAttachedToWindow() || view.getGlobalVisibleRect(new Rect()))) {
			all.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Depth first in child order: a layout holding TextViews a then b gives a,
				// newline, b, newline.
				all.append(text(group.getChildAt(i)));
			}
		}
		return all.toString();
	}
}
