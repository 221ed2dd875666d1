/*
 * Opens each screen that the main screen's strips lead to and checks it against the Text rows it
 * shows. These are the forty-stations pager, the timeline, the topic trees with a leaf's text, and
 * the map. Each one's drag and fling limits are checked too.
 */
package ralbebex.com.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens that the main screen's strips open, each reached from moharram.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static String Text(Cursor c, int row) {
		c.moveToPosition(row);
		// Column 3 holds the row's text, and column 1, read below, holds its title.
		return c.getString(3);
	}

	@Test
	public void fortyStationsSwipeAndShowTheirTexts() throws Exception {
		Activity a = Host.Open(0, 0);
		ChehelManzel v = (ChehelManzel) Host.Content(a);
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// the rows under 171 on pages 0 to 41, page 36 left without one
		Cursor c = Text_DataManager.GetData().GetRows(171);
		assertEquals(41, v.ll.getChildCount());
		for (int i = 0; i < 41; i++) {
			TextView t = (TextView) v.ll.getChildAt(i);
			assertEquals(BaseView.ChangeNums(Text(c, i)), t.getText().toString());
			// Each text has its own 1280-wide page. Row 35 is on page 35, but row 36 skips to page
			// 37.
			assertEquals(i < 36 ? i : i + 1, ((AbsoluteLayout.LayoutParams) t.getLayoutParams()).x / 1280);
		}

		// a short tap on the text shows it full screen; Back closes that, then the screen
		Host.Tap(v, 640, 500);
		assertEquals(View.VISIBLE, v.MasterTv.getVisibility());
		assertEquals(BaseView.ChangeNums(Text(c, 0)), v.MasterTv.getText().toString());
		a.onBackPressed();
		assertEquals(View.GONE, v.MasterTv.getVisibility());
		assertFalse(a.isFinishing());

		// a drag moves the pages with the finger, a fling carries them on, and the texts follow
		Host.Drag(v, 1000, 200, 400, 200, 10, true);
		// A slow drag of 600 units moves the pages exactly 600 to the left.
		assertEquals(-600, v.manzelx, 1);
		Host.Drag(v, 1000, 200, 600, 200, 4, false);
		// v is the pages' remaining speed. The wait ends once v is 0 and the trailing texts are
		// within one unit of the pages.
		assertTrue(Host.Until(() -> v.v == 0 && Math.abs(v.textx - v.manzelx) < 1, 5000));
		// Starting from -600, the fling must carry the pages more than two further.
		assertTrue(v.manzelx < -2 * 1280);

		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void timelineColumnHighlightsAndFadesInItsText() throws Exception {
		MashgheGeryeh v = (MashgheGeryeh) Host.Content(Host.Open(0, 1));
		Cursor c = Text_DataManager.GetData().GetRows(172);
		assertEquals(14, c.getCount());

		Host.Tap(v, 314, 300);
		// x 314 falls in column 3 of the timeline.
		assertEquals(3, v.curoption);
		Bitmap f = Host.Draw(v);
		// The chosen column's colour differs, while two columns that are not chosen match.
		assertFalse(f.getPixel(314, 100) == f.getPixel(500, 100));
		assertEquals(f.getPixel(500, 100), f.getPixel(700, 100));
		// A frame is drawn on every pass, as the text and its fade to opaque black are read after
		// drawing.
		assertTrue(Host.Until(() -> {
			Host.Draw(v);
			return v.textView.getText().toString().equals(Text(c, 3)) && v.textView.getCurrentTextColor() == 0xff000000;
		}, 8000));
	}

	@Test
	public void topicTreesShowTheirRowsOpenBranchesAndScroll() throws Exception {
		// Each entry is a page, a strip, and the Parentid the opened Tree must get.
		int[][] strips = { { 0, 2, 173 }, { 2, 0, 170 }, { 2, 1, 169 }, { 2, 2, 168 }, { 3, 0, 167 }, { 3, 1, 164 }, { 3, 2, 165 }, { 3, 3, 166 } };
		Tree v = null;
		for (int[] s : strips) {
			Activity a = Host.Open(s[0], s[1]);
			assertEquals(s[2], a.getIntent().getIntExtra("Parentid", 0));
			v = (Tree) Host.Content(a);
			// the rows under the parent, and under the first its children
			Cursor c = Text_DataManager.GetData().GetRows(s[2]);
			Tree.Block b = v.First;
			// The top level is a list linked by Next, in the same id order as the rows, ending in
			// null.
			while (c.moveToNext()) {
				assertEquals(c.getString(1), b.Title);
				b = b.Next;
			}
			assertEquals(null, b);
			c = Text_DataManager.GetData().GetRows(v.First.id);
			c.moveToFirst();
			assertEquals(c.getString(1), v.First.FirstChild.Title);
			if (s[2] == 173) {
				// a drag scrolls the tree, a fling carries it on, to its end at most
				Host.Draw(v);
				Host.Drag(v, 500, 700, 500, 600, 10, true);
				Host.Draw(v);
				assertEquals(-100, v.top, 1);
				Host.Drag(v, 500, 700, 500, 400, 4, false);
				Tree t = v;
				assertTrue(Host.Until(() -> {
					Host.Draw(t);
					// 800 - 16 * 70 = -320, so the content, 1120 high, stops when its bottom meets
					// the screen's.
					return t.top == 800 - 16 * 70;
				}, 4000));
				// a finger put down while it still runs slows it to a fifth
				float speed = t.curspeed;
				Host.Touch(t, MotionEvent.ACTION_DOWN, 500, 700, 0);
				assertEquals(speed / 5, t.curspeed, 5);
				Host.Touch(t, MotionEvent.ACTION_CANCEL, 500, 700, 10);
			}
		}
		// a tap opens a branch, and closes it
		Host.Draw(v);
		// After the loop, v is the tree for parent 166, and y 30 hits its first row.
		Host.Tap(v, 500, 30);
		assertTrue(v.First.opened);
		Host.Draw(v);
		// Once opened, the first child is laid out 70 units down, directly under its parent row.
		assertEquals(70, v.First.FirstChild.lasty, 0);
		Host.Tap(v, 500, 30);
		assertFalse(v.First.opened);
	}

	@Test
	public void treeLeafOpensItsTextWithPersianDigits() throws Exception {
		Tree v = (Tree) Host.Content(Host.Open(2, 0));
		Host.Draw(v);
		// y 100 falls in the second row, First.Next.
		Host.Tap(v, 500, 100);
		Host.Idle();
		Activity a = Host.Next();
		Cursor c = Text_DataManager.GetData().GetRowById(v.First.Next.id);
		String t = Text(c, 0);
		// The raw text, digits 170 included, goes out unchanged in the Txt extra. Only the
		// displayed text is converted.
		assertTrue(t.contains("170"));
		assertEquals(t, a.getIntent().getStringExtra("Txt"));
		assertEquals(170, a.getIntent().getIntExtra("parentid", 0));
		TextDisplay d = (TextDisplay) Host.Content(a);
		assertEquals(BaseView.ChangeNums(t), d.Tv.getText().toString());
		assertTrue(d.Tv.getText().toString().contains("\u06f1\u06f7\u06f0"));
	}

	@Test
	public void mapDragsAndFlingsAndAlwaysCoversTheView() throws Exception {
		Map v = (Map) Host.Content(Host.Open(4, 0));
		assertEquals(0, v.x, 0);
		assertEquals(-72, v.y, 0);
		Host.Drag(v, 800, 500, 500, 400, 10, true);
		assertEquals(-300, v.x, 1);
		// The slow drag moves the map by (-300, -100), so y goes from -72 to -172.
		assertEquals(-172, v.y, 1);

		// flings far past a corner stop with the map's corner on the view's
		Host.Drag(v, 900, 700, 300, 200, 4, false);
		// 1280 - 2000 = -720 and 800 - 1400 = -600, so the map is 2000 by 1400 and stops with its
		// far corner on the view's.
		assertTrue(Host.Until(() -> v.x == 1280 - 2000 && v.y == 800 - 1400, 5000));
		Host.Drag(v, 300, 200, 900, 700, 4, false);
		// Flung back, the map stops at (0, 0), so no gap opens at the top left.
		assertTrue(Host.Until(() -> v.x == 0 && v.y == 0, 5000));
	}
}
