/*
 * Checks each screen reached for fullscreen before asking Host.Wait for the next, passing only at
 * Activity_Parde.
 */
package ralbebex.com.moharam;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher as Android does, and lets each splash move on by its own
 * timer, until the main screen shows. Prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// setup() drives create, start and resume, so window flags exist before the check.
		Activity a = Robolectric.buildActivity(moharram.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		while (a != null) {
			System.out.println(a.getClass().getSimpleName());
			// Runs before the Activity_Parde test, so that screen must be fullscreen too.
			assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			if (a instanceof Activity_Parde)
				return;
			a = Host.Wait(30000);
		}
		// Reached when Host.Wait yields null first.
		assertTrue("Activity_Parde is not reached", false);
	}
}
