/*
 * Opens the prayers from page 5's six strips. It checks the verse blocks built from the Faraz
 * rows, which verse file plays, and scrolling by drag and fling. The intent's Doaid is one less
 * than the table's doaid.
 */
package ralbebex.com.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

import java.time.Duration;

/**
 * The prayers, and the rules of their verses' sounds and scrolling.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayersTest {

	// a finger held on the verse at design height y until the press shows
	static void Press(Doatext v, double y) {
		Host.Touch(v, MotionEvent.ACTION_DOWN, 640, y, 0);
		// The looper's clock is advanced 200 ms, so delayed press handling runs before the finger
		// lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Host.Touch(v, MotionEvent.ACTION_UP, 640, y, 200);
	}

	@Test
	public void eachStripShowsItsPrayerNumberedAndPlaysTheFirstVerse() throws Exception {
		// Strip s opens the Doaid at ids[s], and the strips are not in id order.
		int[] ids = { 0, 1, 2, 4, 5, 3 };
		for (int s = 0; s < 6; s++) {
			Activity a = Host.Open(5, s);
			int id = ids[s];
			assertEquals(id, a.getIntent().getIntExtra("Doaid", -1));
			Doatext v = (Doatext) Host.Content(a);
			Cursor c = Doa_DataManager.GetData().GetAllFaraz(id + 1);
			assertEquals(c.getCount(), v.Bl.size());
			for (int i = 0; c.moveToNext(); i++) {
				assertEquals(BaseView.ChangeNums(c.getString(1)), v.Bl.get(i).Txt);
				assertEquals(BaseView.ChangeNums(c.getString(2)), v.Bl.get(i).Mean);
				assertEquals(i, v.Bl.get(i).faraznumber);
			}
			// The first file is 002 for ids 0 and 5 and 001 otherwise. For example, strip 4 (id 5)
			// plays Doa/6/002.amr.
			assertTrue(Host.Plays(v.convertedFile, "Doa/" + (id + 1) + "/00" + (id == 0 || id == 5 ? 2 : 1) + ".amr"));
			Host.Draw(v);
		}
	}

	@Test
	public void aVerseEndPlaysTheNextATapPlaysItsVerseAndTheLastEndsTheChain() throws Exception {
		Doatext v = (Doatext) Host.Content(Host.Open(5, 4));
		MediaPlayer mp = v.mp;
		File f = v.convertedFile;
		Thread.sleep(10);
		shadowOf(v.mp).invokeCompletionListener();
		assertEquals(v.Bl.get(1), v.Selected);
		// In prayer 6, verse i plays file i + 2: verse 1 plays 003 here and verse 2 plays 004
		// below.
		assertTrue(Host.Plays(v.convertedFile, "Doa/6/003.amr"));
		// the player and the copy of the verse that ended are let go
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertFalse(f.exists());

		Doatext.Block b = v.Bl.get(2);
		// The middle of block 2 in content coordinates. With top still at 0, this is also its
		// height on screen.
		Press(v, b.toptotaly + b.h / 2);
		assertEquals(b, v.Selected);
		assertTrue(Host.Plays(v.convertedFile, "Doa/6/004.amr"));

		// a drag scrolls the verses, a fling carries them to the end of the last one
		Host.Drag(v, 640, 700, 640, 500, 10, true);
		assertEquals(200, v.top, 1);
		Host.Drag(v, 640, 700, 640, 300, 4, false);
		Doatext.Block last = v.Bl.lastElement();
		// The fling stops with the last block's bottom at the screen's bottom, 800 design units
		// down.
		assertTrue(Host.Until(() -> v.top == last.toptotaly + last.h - 800, 4000));

		Press(v, 790);
		assertEquals(last, v.Selected);
		Thread.sleep(10);
		shadowOf(v.mp).invokeCompletionListener();
		// No verse follows the last, so its end clears both the selection and the player.
		assertEquals(null, v.Selected);
		assertEquals(null, v.mp);
	}

	@Test
	public void aShortPrayerStaysAtItsTopAndAOneWordVerseTakesItsLine() throws Exception {
		Activity a = Host.Open(5, 4);
		// prayer 6 cut to two verses, the first of one word, undone at the end
		SQLiteDatabase db = DataBase.Get();
		db.beginTransaction();
		try {
			// The transaction is never marked successful, so endTransaction rolls these changes
			// back for later tests.
			db.execSQL("DELETE FROM Faraz WHERE doaid=? AND id>?", new Object[] { 6, 602 });
			db.execSQL("UPDATE Faraz SET verse=? WHERE id=?", new Object[] { "\u0641\u0631\u0627\u0632", 601 });
			// A fresh activity built with the same intent reads the shortened prayer.
			Doatext v = (Doatext) Host.Content(Robolectric.buildActivity(Activity_Doa.class, a.getIntent()).setup().get());
			Doatext.Block b = v.Bl.get(0);
			Rect t = new Rect(), m = new Rect();
			v.Pnt.getTextBounds(b.Txt, 0, b.Txt.length(), t);
			v.FPnt.getTextBounds(b.Mean, 0, b.Mean.length(), m);
			// A block's height is its verse and meaning heights, two paddings, and 15 more.
			assertEquals(t.height() + m.height() + 2 * v.paddings + 15, b.h, 0);

			Host.Drag(v, 640, 700, 640, 500, 10, true);
			// Content shorter than the screen does not scroll, so top stays at 0.
			assertEquals(0, v.top, 0);
			assertEquals(b, v.GetBlockat(v.top));
		} finally {
			db.endTransaction();
		}
	}
}
