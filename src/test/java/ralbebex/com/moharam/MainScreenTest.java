/*
 * Launches the main screen through Host and checks it through the view's fields and drawn pixels.
 * Rights[p] equals Original[p] while page p is closed and 1280 once it is fully open. curlevel
 * reaches 100 once the strips have grown, and _curpage is -1 while no page is open.
 */
package ralbebex.com.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The main screen (Pardeh), and the rules its pages, flag and Back rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void pageOpensByTapStripsGrowHadithsShowAndIntroLoops() throws Exception {
		Pardeh v = (Pardeh) Host.Content(Host.Start());
		// The closed positions step by 95, the same spacing Host.Open uses for the tags.
		assertEquals(160f, v.Original[0], 0);
		assertEquals(255f, v.Original[1], 0);
		assertEquals(350f, v.Original[2], 0);

		// Intro.mp3 plays, and again when it ends, on a new player that replaces the released one
		MediaPlayer mp = v.mp;
		assertTrue(mp.isPlaying());
		assertTrue(Host.Plays(v.convertedFile, "Intro.mp3"));
		// Firing the completion listener ends the clip. The view must then release that player
		// (state END) and start a fresh one.
		shadowOf(mp).invokeCompletionListener();
		assertNotSame(mp, v.mp);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertTrue(v.mp.isPlaying());

		// a tap on page 2's tag opens it, and its three strips grow out
		Host.Tap(v, 320, 490);
		assertTrue(Host.Until(() -> v.Rights[2] == 1280 && v.curlevel == 100, 8000));
		Bitmap f = Host.Draw(v);
		// Rows 400 and 540 lie in the first and third strips' colour. Row 610, where a fourth
		// strip would be, is not that colour, since page 2 has three strips.
		assertEquals(0xfff0e1b4, f.getPixel(1000, 400));
		assertEquals(0xfff0e1b4, f.getPixel(1000, 540));
		assertFalse(0xfff0e1b4 == f.getPixel(1000, 610));

		// the first hadith shows wrapped in the frame, then the next one
		assertTrue(Host.Until(() -> v.hadith != null && v.hadith.getPosition() == 1, 3000));
		// the bands of rows that hold ink in the text's bitmap are its lines
		Bitmap t = v.TextHadith;
		int lines = 0;
		boolean ink = false;
		// A line starts wherever an inked row follows a blank one. A pixel counts as ink when its
		// alpha is not zero.
		for (int y = 0; y < t.getHeight(); y++) {
			boolean row = false;
			for (int x = 0; x < t.getWidth() && !row; x++)
				row = t.getPixel(x, y) >>> 24 != 0;
			if (row && !ink)
				lines++;
			ink = row;
		}
		assertTrue(lines > 1);
		// With tick and level set by hand, the next hadith must show within two seconds.
		v.tick = 301;
		v.level = 1;
		assertTrue(Host.Until(() -> v.hadith.getPosition() == 2, 2000));

		// the flag waves
		int frame = v.frameid;
		assertTrue(Host.Until(() -> v.frameid != frame, 1000));
	}

	@Test
	public void dragAndFlagClosePagesFlingOpensAndAClosedPageOpensAgain() throws Exception {
		Pardeh v = (Pardeh) Host.Content(Host.Start());
		Host.Tap(v, 320, 490);
		assertTrue(Host.Until(() -> v.Rights[2] == 1280, 8000));

		// a drag to the left closes page 2, and its strips go
		Host.Drag(v, 1100, 300, 100, 300, 10, true);
		// parchammode 3, no current page and Rights[2] back at exactly Original[2] together mark
		// the page as fully closed.
		assertTrue(Host.Until(() -> v.parchammode == 3 && v._curpage == -1 && v.Rights[2] == v.Original[2], 4000));

		// a fling carries page 3 fully open
		Host.Drag(v, 420, 365, 620, 365, 4, false);
		assertTrue(Host.Until(() -> v.Rights[3] == 1280, 8000));

		// a tap on the flag closes it, back to its very closed x, where a tap opens it again
		Host.Tap(v, 1200, 400);
		// _curpage drops to -1 on the tap itself, before the closing animation runs.
		assertEquals(-1, v._curpage);
		assertTrue(Host.Until(() -> v.Rights[3] == v.Original[3], 8000));
		// Page 3's tag, by Host.Open's formula.
		Host.Tap(v, 415, 365);
		assertTrue(Host.Until(() -> v.Rights[3] == 1280, 8000));
	}

	@Test
	public void backAsksNoStaysYesStopsAndFinishes() throws Exception {
		Activity_Parde a = Host.Start();
		Pardeh v = (Pardeh) Host.Content(a);
		a.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.Idle();
		assertFalse(a.isFinishing());
		assertNotNull(v.mp);

		// Yes releases the player and deletes the copy of the intro
		MediaPlayer mp = v.mp;
		File f = v.convertedFile;
		a.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Idle();
		assertTrue(a.isFinishing());
		assertTrue(v.Disabled);
		assertEquals(null, v.mp);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertFalse(f.exists());
	}

	@Test
	public void comingBackReopensTheLastPageUsed() throws Exception {
		Activity_Parde a = Host.Start();
		ActivityController<? extends Activity> c = Host.Ctl;
		Pardeh v = (Pardeh) Host.Content(a);
		// Page 1's tag, then strip 1 at y 485, which opens Activity_Player.
		Host.Tap(v, 225, 615);
		assertTrue(Host.Until(() -> v.curlevel == 100, 4000));
		Host.Draw(v);
		Host.Tap(v, 1000, 485);
		Host.Idle();
		assertTrue(Host.Next() instanceof Activity_Player);

		// Pausing, stopping and restarting makes the screen build a new Pardeh, and that view must
		// reopen page 1.
		c.pause().stop().restart();
		Pardeh back = (Pardeh) Host.Content(a);
		assertNotSame(v, back);
		// a tick of its timer before the first layout leaves the page to open
		back.OnTimeTriggered();
		assertTrue(Host.Until(() -> back._curpage == 1 && back.Rights[1] == 1280, 8000));

		// left by Home and come back to, the screen stops the view it replaces, so one intro plays
		c.pause().stop().restart();
		assertTrue(back.Disabled);
		assertEquals(null, back.mp);
	}
}
