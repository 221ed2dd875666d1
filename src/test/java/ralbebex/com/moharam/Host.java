/*
 * Drives the app under Robolectric as a device and a user would. Start launches moharram and taps
 * through its splashes, and Open goes on to a page and a strip. Next builds each activity the app
 * started, and keeps its controller in Ctl. Gestures are given in 1280x800 design units and scaled
 * to pixels through CRM. Wait and Until alternate looper idling with 20 ms sleeps, up to a
 * wall-clock limit.
 */
package ralbebex.com.moharam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.telephony.ISms;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a device does it: the device's services, starting the activities that the
 * app starts, idling the main looper while time passes, fingers on the screen and frames drawn.
 */
public class Host {
	// the controller of the activity built last
	public static ActivityController<? extends Activity> Ctl;

	// the activity the app started last, built with the very intent it started
	@SuppressWarnings("unchecked")
	public static Activity Next() throws Exception {
		// Robolectric removes the intent from its queue as it is read, so each started activity is
		// built once. It is built with that same intent, so its extras reach it.
		Intent in = shadowOf(moharram.getactivity()).getNextStartedActivity();
		if (in == null)
			return null;
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(in.getComponent().getClassName());
		Ctl = Robolectric.buildActivity(c, in).setup();
		return Ctl.get();
	}

	// idles the main looper while real time passes, until the app starts an activity
	public static Activity Wait(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Idle();
			Activity a = Next();
			if (a != null)
				return a;
			Thread.sleep(20);
		}
		return null;
	}

	// idles the main looper while real time passes, until c holds
	public static boolean Until(BooleanSupplier c, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Idle();
			if (c.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		// One last check after the deadline, so a condition met during the final sleep still
		// counts.
		return c.getAsBoolean();
	}

	public static void Idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the device's SMS service, and the length of each clip for the media player
	public static void Device() {
		// MediaInfo(1000, 0) makes every clip 1000 ms long with no preparation delay. The player
		// tests wait for that length.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowServiceManager.addBinderService("isms", ISms.class, ReflectionHelpers.createDelegatingProxy(ISms.class, new Object() {
			public IBinder asBinder() {
				return new Binder();
			}
		}));
	}

	// moharram as Android launches it, the splashes tapped through, and the main screen
	public static Activity_Parde Start() throws Exception {
		Device();
		// lastpage is static and outlives a test, so it is reset to -1 before each launch.
		Pardeh.lastpage = -1;
		Robolectric.buildActivity(moharram.class, new Intent(Intent.ACTION_MAIN)).setup();
		Activity s = Next();
		while (!(s instanceof Activity_Parde)) {
			// Each tap at the design centre must bring up the next screen within two seconds.
			Tap(Content(s), 640, 400);
			s = Wait(2000);
		}
		return (Activity_Parde) s;
	}

	// the main screen's page p opened by a tap on its tag, then a tap on its strip s
	public static Activity Open(int p, int s) throws Exception {
		Pardeh v = (Pardeh) Content(Start());
		// The tag of page p is at (130 + 95p, 740 - 125p). For example, p = 2 gives (320, 490) and
		// p = 3 gives (415, 365).
		Tap(v, 130 + 95 * p, 740 - 125 * p);
		Until(() -> v.curlevel == 100, 4000);
		Draw(v);
		// Strip s is at y = 415 + 70s, so s = 1 is tapped at y 485. Idle lets the click start its
		// activity before Next reads it.
		Tap(v, 1000, 415 + 70 * s);
		Idle();
		return Next();
	}

	public static BaseView Content(Activity a) {
		return (BaseView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	// a finger at design point (x, y): down, then up
	public static void Tap(View v, double x, double y) {
		Touch(v, MotionEvent.ACTION_DOWN, x, y, 0);
		Touch(v, MotionEvent.ACTION_UP, x, y, 50);
	}

	// a finger from (x1, y1) to (x2, y2) in steps of 20 ms, held still at the end when slow
	public static void Drag(View v, double x1, double y1, double x2, double y2, int steps, boolean slow) {
		Touch(v, MotionEvent.ACTION_DOWN, x1, y1, 0);
		for (int i = 1; i <= steps; i++)
			Touch(v, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps, 20 * i);
		if (slow)
			Touch(v, MotionEvent.ACTION_MOVE, x2, y2, 20 * steps + 500);
		Touch(v, MotionEvent.ACTION_UP, x2, y2, 20 * steps + (slow ? 520 : 10));
	}

	static long down;

	public static void Touch(View v, int action, double x, double y, long after) {
		if (action == MotionEvent.ACTION_DOWN)
			down = SystemClock.uptimeMillis();
		MotionEvent me = MotionEvent.obtain(down, down + after, action, CRM.HGetFiti(x), CRM.VGetFiti(y), 0);
		v.dispatchTouchEvent(me);
		me.recycle();
	}

	// one frame of the view, drawn as the screen would
	public static Bitmap Draw(View v) {
		// The bitmap takes the view's laid-out pixel size, so this must run after layout.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	// whether the file that the player was given is a copy of the asset
	public static boolean Plays(File f, String asset) throws Exception {
		InputStream is = moharram.getactivity().getAssets().open(asset);
		byte[] a = is.readAllBytes();
		is.close();
		return f != null && Arrays.equals(a, Files.readAllBytes(f.toPath()));
	}
}
