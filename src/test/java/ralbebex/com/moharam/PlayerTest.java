/*
 * Opens the talk player through page 1, strip 1, and drives it by taps at design points. The
 * titles are in the upper list. Previous is at (366, 613), play/pause at (468, 612) and next at
 * (587, 613). The seek bar is at y 675.
 */
package ralbebex.com.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The talk player, and the wrap of its previous and next buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	static Player Open() throws Exception {
		Player v = (Player) Host.Content(Host.Open(1, 1));
		// One frame is drawn before any tap, as Host.Open also does on the main screen.
		Host.Draw(v);
		return v;
	}

	@Test
	public void aTitlePlaysItsTalkWithPlayPauseNextPreviousAndSeek() throws Exception {
		Player v = Open();
		assertEquals(14, v.titles.length);
		Host.Tap(v, 1000, 149);
		// Selection i plays the file numbered i + 1, so row 2 plays amr/003.amr.
		assertEquals(2, v.sel);
		assertTrue(Host.Plays(v.convertedFile, "amr/003.amr"));
		assertTrue(v.mp.isPlaying());

		// next releases the player it replaces and deletes its copy
		MediaPlayer mp = v.mp;
		File f = v.convertedFile;
		Host.Tap(v, 587, 613);
		assertTrue(Host.Plays(v.convertedFile, "amr/004.amr"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertFalse(f.exists());
		Host.Tap(v, 366, 613);
		Host.Tap(v, 366, 613);
		// Next took the selection from 2 to 3, and the two taps on previous go 3, 2, 1.
		assertEquals(1, v.sel);
		assertTrue(Host.Plays(v.convertedFile, "amr/002.amr"));

		// paused, a tap 0.4 along the bar seeks to 0.4 of the talk; then it plays on
		Host.Tap(v, 468, 612);
		assertFalse(v.mp.isPlaying());
		// Seeking waits for the 1000 ms length. The bar starts at x 150 and 270 is 0.4 of it, so
		// it is 675 units long and the seek lands at 0.4 * 1000 = 400 ms.
		assertTrue(Host.Until(() -> v.duration == 1000, 2000));
		Host.Tap(v, 150 + 270, 675);
		Host.Idle();
		assertEquals(400, v.mp.getCurrentPosition());
		Host.Tap(v, 468, 612);
		assertTrue(v.mp.isPlaying());
	}

	@Test
	public void previousFromNoneOrTheFirstWrapsToTheLastAndNextBack() throws Exception {
		Player v = Open();
		Host.Tap(v, 366, 613);
		assertEquals(13, v.sel);
		assertTrue(Host.Plays(v.convertedFile, "amr/014.amr"));
		Host.Tap(v, 1000, 49);
		assertEquals(0, v.sel);
		Host.Tap(v, 366, 613);
		assertEquals(13, v.sel);
		assertTrue(Host.Plays(v.convertedFile, "amr/014.amr"));
		Host.Tap(v, 587, 613);
		assertEquals(0, v.sel);
		assertTrue(Host.Plays(v.convertedFile, "amr/001.amr"));
	}
}
