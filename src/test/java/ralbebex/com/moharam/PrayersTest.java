package ralbebex.com.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Job 11, the prayers, and the rules of their verses' sounds and scrolling.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayersTest {

	// a finger held on the verse at design height y until the press shows
	static void Press(Doatext v, double y) {
		Host.Touch(v, MotionEvent.ACTION_DOWN, 640, y, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Host.Touch(v, MotionEvent.ACTION_UP, 640, y, 200);
	}

	@Test
	public void eachStripShowsItsPrayerNumberedAndPlaysTheFirstVerse() throws Exception {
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
			assertTrue(Host.Plays(v.convertedFile, "Doa/" + (id + 1) + "/00" + (id == 0 || id == 5 ? 2 : 1) + ".amr"));
			Host.Draw(v);
		}
	}

	@Test
	public void aVerseEndPlaysTheNextATapPlaysItsVerseAndTheLastEndsTheChain() throws Exception {
		Doatext v = (Doatext) Host.Content(Host.Open(5, 4));
		Thread.sleep(10);
		shadowOf(v.mp).invokeCompletionListener();
		assertEquals(v.Bl.get(1), v.Selected);
		assertTrue(Host.Plays(v.convertedFile, "Doa/6/003.amr"));

		Doatext.Block b = v.Bl.get(2);
		Press(v, b.toptotaly + b.h / 2);
		assertEquals(b, v.Selected);
		assertTrue(Host.Plays(v.convertedFile, "Doa/6/004.amr"));

		// a drag scrolls the verses, a fling carries them to the end of the last one
		Host.Drag(v, 640, 700, 640, 500, 10, true);
		assertEquals(200, v.top, 1);
		Host.Drag(v, 640, 700, 640, 300, 4, false);
		Doatext.Block last = v.Bl.lastElement();
		assertTrue(Host.Until(() -> v.top == last.toptotaly + last.h - 800, 4000));

		Press(v, 790);
		assertEquals(last, v.Selected);
		Thread.sleep(10);
		shadowOf(v.mp).invokeCompletionListener();
		assertEquals(null, v.Selected);
		assertEquals(null, v.mp);
	}
}
