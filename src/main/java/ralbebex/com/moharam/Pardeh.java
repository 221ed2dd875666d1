/*
 * A custom view that draws a background with a drifting cloud, a text panel that fades through
 * rows of a database cursor, six sliding pages, an animated flag, and a column of option strips
 * for the open page. A timer set up in init calls OnTimeTriggered, which advances all animation
 * state (Rights, Acc, curlevel, level, frameid, cx) and asks for a redraw; Draw only reads that
 * state. Touches open a closed page, drag or fling the current one, and a press on a strip starts
 * an activity through DoAction. When a strip collapse finishes, Collapsed either expands the new
 * current page's strips or hides them. An intro sound plays in a loop from a temporary copy until
 * Stop releases the player, closes the cursor and recycles the page bitmaps.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region.Op;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Six stacked pages slide right over a background; for each page, Rights is the x of its right
 * edge and Original is its closed x. The current page owns a column of option strips drawn at the
 * bottom right.
 */
public class Pardeh extends BaseView {

	/**
	 * Static, so it outlives this view; DoAction sets it, and init reopens that page when it is
	 * not -1.
	 */
	public static int lastpage = -1;
	/**
	 * Eighteen flag animation frames loaded from FlagAshoura/01 to 18, indexed by frameid.
	 */
	Bitmap[] flags = new Bitmap[18];
	Bitmap[] Pages = new Bitmap[6];
	/**
	 * The rightmost Labeh-wide slice of each page, drawn in place of the whole page while it is
	 * closed.
	 */
	Bitmap[] Edges = new Bitmap[6];

	float[] Rights = new float[6];
	/**
	 * Per-tick push added to the current page's Rights; it is damped by a tenth per tick only
	 * while touched.
	 */
	float[] Acc = new float[6];
	float[] Original = new float[6];
	/**
	 * Width of a closed page's visible slice; unscaled, with tagwidth 65, page 0 closes at x 160,
	 * page 1 at 255, page 2 at 350.
	 */
	int Labeh = HGetFiti(160 );

	int tagwidth = HGetFiti(65);

	int pageid = 0;
	int frameid = 0;
	/**
	 * Counts ticks so that frameid advances on every second tick.
	 */
	int delayframe = 0;
	int framedir = 1;
	Cursor hadith = null;
	/**
	 * Starts at 290 so the first text comes about 22 ticks in: level rises to 11 until tick passes
	 * 300, then falls back to 0.
	 */
	int tick = 290;
	float cx = CRM.Width() - HGetFImage("bg.jpg").getWidth() / 2;
	Bitmap TextHadith = null;
	/**
	 * Alpha of the text panel, 0 to 255.
	 */
	int level = 0;
	Paint TextPaint = new Paint();
	/**
	 * Step for curlevel while strips expand or collapse; it grows by 0.3 each tick, so motion
	 * accelerates.
	 */
	float speed = 0.5f;

	/**
	 * Index of the open or dragged page, or -1 when none is.
	 */
	int _curpage = -1;
	int flagdistance = HGetFiti(55);
	int animdistance = HGetFiti(15);
	/**
	 * Strip pressed in onDown, or -1; onUp runs its action and clears it.
	 */
	int curoption = -1;
	Paint TextPainter = null;
	/**
	 * Page whose strips are still drawn while they collapse after the current page changed.
	 */
	int preparcham = 0;
	/**
	 * Also 3 = hidden after a collapse with no page open, and -1 = left as is after a flag tap
	 * (neither branch in OnTimeTriggered runs).
	 */
	int parchammode = 1; // 0 none 1 expand 2 collapse
	/**
	 * Percent, 0 to 100, of each strip's width that is shown.
	 */
	float curlevel = 0;
	int pdistance = HGetFiti(10);
	int firstparcham = HGetFiti(300);
	int pright = HGetFiti(54);
	int pintersect = HGetFiti(25);

	/**
	 * One-based page whose strip images ap and bp are cached, so they are reloaded only when it
	 * changes.
	 */
	int curp = -1;
	Bitmap ap = null, bp = null;
	long presstime = 0;

	public Pardeh(Activity act) {
		super(act);

		init();
	}

	/**
	 * Runs after init, so defp replaces any page reopened from lastpage, opens it fully at once,
	 * and sets speed back from 15 to 0.5.
	 */
	public Pardeh(Activity act, int defp) {
		super(act);
		init();
		Setcurpage(defp);
		Rights[curpage()] = CRM.Width();
		speed = 0.5f;
	}

	private void Setcurpage(int page) {
		_curpage = page;
	}

	private void init() {

		// Takes the shared counter moharram.pid as this view's id and advances it.
		pageid = moharram.pid;
		moharram.pid++;
		for (int i = 0; i < flags.length; i++) {
			// Zero-padded to two digits, e.g. i 0 gives 01 and i 17 gives 18.
			String ff = "" + (i + 1);
			if (ff.length() == 1) {
				ff = "0" + ff;
			}
			flags[i] = HGetFImage("FlagAshoura/" + ff);
		}

		setBackgroundColor(Color.WHITE);
		
		try {
 			// Each page's closed edge lies Labeh - tagwidth right of the previous one, so
 			// neighbouring pages overlap by tagwidth.
 			int x = Labeh;
			for (int i = 0; i < Pages.length; i++) {
				Pages[i] = HGetFImage((i + 1) + ".png");
				Edges[i] = GetEdge(Pages[i]);
				Rights[i] = x;
				Original[i] = x;
				x += Labeh - tagwidth;
			}
		} catch (Exception e) {
			// A failure here leaves later pages, edges and closed x values unset.
			e.getMessage();
		}
		SetupTimer(50);

		// The constructor waits for this copy, including the 100 ms sleep in takeInputStream,
		// before playback starts.
		InputStream is = CRM.GetStream(moharram.getactivity(),
				"Intro.mp3");
		takeInputStream(is);

		try {
			if (lastpage != -1) {
				Setcurpage(lastpage);
				speed = 15;
				Acc[curpage()] = 15f;
				// The +1 keeps Rights from equalling Original; otherwise the next tick would treat
				// the page as closed and drop it. The Acc of 15 then pushes it open.
				Rights[curpage()] = Original[curpage()] + 1;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Renders text right-aligned into a fresh bitmap and resets level to 0 so the new text fades
	 * in; the Paint is built once on first use.
	 */
	private void TextChanged(String text) {
		if (TextPainter == null) {
			TextPainter = new Paint();
			Typeface tf = Typeface.createFromAsset(moharram.getactivity()
					.getAssets(), "BNaznnBd.ttf");
			TextPainter.setTypeface(tf);
			TextPainter.setColor(Color.BLACK);
			TextPainter.setTextSize(CRM.GetFontSize(27));
			TextPainter.setTextAlign(Paint.Align.RIGHT);
			TextPainter.setAntiAlias(true);
		}

		int w = HGetFiti(283 + 2);

		int h = HGetFiti(367 - 3);

		TextHadith = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		Canvas canvas = new Canvas(TextHadith);

		CRM.Drawmultiline(text, canvas, 0, 10, w, TextPainter,
				HGetFiti(5));
		level = 0;
	}

	@Override
	protected void OnTimeTriggered() {
		
		// Each text fades in over 255 ticks, holds until tick passes 300, then fades out one step
		// per tick before the next row replaces it.
		if (tick > 300) {
			level--;
			if (level <= 0) {
				level = 0;
				if (hadith == null) {
					// The cursor is fetched on first need; column 3 holds the text, and the cursor
					// wraps to the first row after the last.
					hadith = Hadith_DataManager.GetData().GetHadiths();
					hadith.moveToFirst();
				}
				TextChanged(hadith.getString(3));
				if (!hadith.moveToNext()) {
					hadith.moveToFirst();
				}
				tick = 0;
			}
		} else {
			if (level < 255) {
				level++;
			}
		}
		tick++;
		cx -= 0.2f;// cloud speed
		// bgl is the background's left x; once the cloud's right end passes it, the cloud jumps
		// right by its own width, and Draw fills the gap with a second copy.
		int bgl = (getWidth() - HGetFImage("bg.jpg").getWidth());
		if ((cx + HGetFImage("cloud.png").getWidth() < bgl)) {
			cx += HGetFImage("cloud.png").getWidth();
		}

		delayframe++;
		if (delayframe == 2) {
			delayframe = 0;
			// framedir only ever holds 1 here, so frames run 0 to 17 and restart.
			frameid += framedir;
			if (frameid >= flags.length) {
				framedir = 1;
				frameid = 0;
			}
		}

		try {
			// From speed 0.5 the strips grow by 0.5, 0.8, 1.1 per tick; after a tap sets speed 15,
			// a collapse from 100 ends within seven ticks.
			if (parchammode == 1) {
				curlevel += speed;
				speed += 0.3f;
				if (curlevel >= 100) {
					parchammode = 0;
					curlevel = 100;
				}
			} else if (parchammode == 2) {
				curlevel -= speed;
				speed += 0.3f;
				if (curlevel <= 0) {
					parchammode = 0;
					curlevel = 0;
					Collapsed();
				}
			}

			// Before the first layout there is no width to open a page to, so the pages wait.
			if (getWidth() == 0)
				return;

			for (int i = 0; i < Pages.length; i++) {
				if (i == curpage()) {
					// A current page dragged back to its closed x gives up being current and its
					// strips collapse; the return skips the redraw request for this tick.
					if (Rights[i] == Original[i]) {
						preparcham = curpage();
						Setcurpage(-1);
						parchammode = 2;
						return;
					}
					// Untouched, Acc is applied undamped, so the page keeps moving until clamped
					// at the view width or its closed x; a leftward fling closes it.
					if (!touched) {
						Rights[i] += Acc[i];
						if (Rights[i] > getWidth()) {
							Rights[i] = getWidth();
						}
						if (Rights[i] < Original[i]) {
							Rights[i] = Original[i];
						}
					} else {
						// While touched the push decays by a tenth per tick, e.g. 15, 13.5, 12.15.
						if (Acc[i] != 0) {
							Rights[i] += Acc[i];
							if (Rights[i] > getWidth()) {
								Rights[i] = getWidth();
							}
							if (Rights[i] < Original[i]) {
								Rights[i] = Original[i];
							}
							Acc[i] += -(Acc[i] / 10.0);
						}
					}
				} else {
					if (Original[i] != Rights[i]) {
						// Non-current pages ease closed by a tenth of the gap per tick, e.g. 100,
						// 90, 81, and land on their closed x within a pixel of it, so a tap can
						// open them again.
						Rights[i] += (Original[i] - Rights[i]) / 10;
						if (Math.abs(Original[i] - Rights[i]) < 1)
							Rights[i] = Original[i];
					}
				}
			}

			postInvalidate();
		} catch (Exception e) {
		}

	}

	private int curpage() {
		return _curpage;
	}

	/**
	 * Page i's tab band is HGetFiti(125) high, counted up from the bottom with page 0 lowest; a
	 * point hits a page left of its right edge inside its band, or left of its right edge minus
	 * tagwidth anywhere. Lower indexes are checked first, so page 0 wins overlaps; -1 means no
	 * page.
	 */
	private int GetPage(float x, float y) {
		for (int i = 0; i < Pages.length; i++) {

			int th = HGetFiti(125);
			int y1 = i * th;
			y1 = getHeight() - y1;
			int y2 = y1 - th;

			if ((x < Rights[i] && y > y2 && y < y1)
					|| (x < Rights[i] - tagwidth)) {
				return i;
			}
		}

		return -1;
	}

	@Override
	protected void Draw(Canvas canvas) {

		try {
			// bg
			canvas.drawBitmap(HGetFImage("bg.jpg"), getWidth()
					- HGetFImage("bg.jpg").getWidth(), 0, null);
			// abr
			canvas.drawBitmap(HGetFImage("cloud.png"), cx, 0, null);
			if ((cx + HGetFImage("cloud.png").getWidth() < getWidth())) {
				canvas.drawBitmap(HGetFImage("cloud.png"),
						cx + HGetFImage("cloud.png").getWidth(), 0, null);
			}

			// hkdr
			int l = HGetFiti(603);
			int t = HGetFiti(190);
			canvas.drawBitmap(HGetFImage("hkadr.png"), l, t, null);
			if (TextHadith != null) {
				if (level >= 0 && level <= 255) {
					TextPaint.setAlpha(level);
				}

				canvas.drawBitmap(TextHadith, l + HGetFiti(25), t
						+ HGetFiti(163), TextPaint);

			}
			// parda
			for (int i = Pages.length - 1; i >= 0; i--) {
				if (Rights[i] == Original[i]) {
					canvas.drawBitmap(Edges[i], Rights[i] - Edges[i].getWidth(), 0, null);
				} else {
					canvas
							.drawBitmap(Pages[i],
									Rights[i] - Pages[i].getWidth(), 0, null);
				}
			}

			// flag
			canvas.drawBitmap(HGetFImage("flag.png"), getWidth()
					- HGetFImage("flag.png").getWidth() - flagdistance,
					getHeight() - HGetFImage("flag.png").getHeight(), null);

			// The animated frame sits animdistance to the right of the static flag and
			// HGetFiti(70) above it.
			canvas.drawBitmap(flags[frameid], getWidth()
					- flags[frameid].getWidth() - flagdistance + animdistance,
					getHeight() - HGetFImage("flag.png").getHeight()
							- HGetFiti(70) , null);
			
			//parcham
			
				firstparcham = (getHeight()
				- HGetFImage("flag.png").getHeight()
				+ flags[0].getHeight()- HGetFiti(40));
			int y = firstparcham;
			if (parchammode != 3) {
				for (int i = 0; i < GetParchamCount(); i++) {
					DrawParcham(canvas, (int) curlevel, y, i);
					y += pdistance + HGetFImage("pjoin.png").getHeight();
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * The strip's tail is clipped to a width proportional to level and slides out left from the
	 * join image. bp is shifted up by HGetFiti(70) per strip, so strip i shows the part of bp that
	 * starts that far from its top; ap overlays it while the strip is pressed.
	 */
	private void DrawParcham(Canvas canvas, int level, int y, int i) {
		int p;
		if (parchammode == 2) {
			p = preparcham;
		} else {
			p = curpage();
		}

		// Image names are one-based, e.g. page 0 loads 1a and 1b.
		p += 1;

		if (curp != p) {
			curp = p;
			ap = HGetFImage(p + "a");
			bp = HGetFImage(p + "b");

		}

		// E.g. level 50 with a 200-pixel tail gives w 100.
		int w = (int) (HGetFImage("ptail.png").getWidth() / 100.0 * level);
		int l = getWidth() - pright - HGetFImage("pjoin.png").getWidth() - w
				+ pintersect;
		canvas.clipRect(l, y, l + w, HGetFImage("ptail.png").getHeight() + y);
		canvas.drawBitmap(HGetFImage("ptail.png"), l, y, null);
		canvas.drawBitmap(bp, l
				+ (HGetFImage("ptail.png").getWidth() - bp.getWidth()) / 2, y
				- HGetFiti(70) * i, null);

		if (i == curoption) {
			if (touched) {
				canvas.drawBitmap(ap, l
						+ (HGetFImage("ptail.png").getWidth() - bp.getWidth())
						/ 2, y - HGetFiti(70) * i, null);
			}
		}

		// REPLACE resets the clip so the join is drawn right of l; the last call restores the full
		// view so later draws are not clipped.
		canvas.clipRect(l, y, this.getWidth(), this.getHeight(),
				Op.REPLACE);
		canvas.drawBitmap(HGetFImage("pjoin.png"), getWidth() - pright
				- HGetFImage("pjoin.png").getWidth(), y, null);

		canvas.clipRect(0, 0, getWidth(), getHeight(),
				Op.REPLACE);

	}

	/**
	 * Strip count for each page; DoAction maps every page and strip pair below these counts, and
	 * an unknown id gives no strips.
	 */
	private int Pcount(int id) {
		switch (id) {
		case 0:
			return 3;
		case 1:
			return 2;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 1;
		case 5:
			return 6;
		}
		return 0;
	}

	/**
	 * During a collapse the strips of the page being left are counted.
	 */
	private int GetParchamCount() {
		if (parchammode == 2) {
			return Pcount(preparcham);
		} else {
			if (curpage() == -1)
				return 0;
			else {
				return Pcount(curpage());
			}
		}
	}

	/**
	 * Cuts the page's rightmost Labeh pixels; the page must be at least Labeh wide or createBitmap
	 * throws.
	 */
	private Bitmap GetEdge(Bitmap map) {

		return Bitmap.createBitmap(map, map.getWidth() - Labeh, 0, Labeh, map.getHeight(), null, false);
	}

	/**
	 * After a collapse, the strips of a newly current page expand from a slow start; with no
	 * current page they are hidden.
	 */
	private void Collapsed() {
		curoption = -1;
		if (curpage() == -1) {
			parchammode = 3;
		} else {
			parchammode = 1;
			speed = 0.5f;
		}

	}

	/**
	 * Checks, in order, the flag, then a closed page to open, then a strip to press.
	 */
	@Override
	public boolean onDown(MotionEvent e) {

		// flag
		if ((e.getX() > getWidth() - HGetFImage("flag.png").getWidth()
				- flagdistance + CRM.HGetFit(98.0))
				&& (e.getX() < getWidth() - flagdistance)) {
			if ((e.getY() > getHeight() - HGetFImage("flag.png").getHeight())
					&& (e.getY() < getHeight()
							- HGetFImage("flag.png").getHeight() + CRM
							.HGetFit(210.0))) {
				// A flag tap leaves no current page, so the strip count drops to 0 at once and the
				// page eases closed as a non-current one.
				preparcham = curpage();
				Setcurpage(-1);
				parchammode = -1;
				return true;
			}
		}

		// Pages with a higher index than the current one lie under it, so only lower-index pages
		// can be opened by a tap; with none open, all six can.
		int c = curpage();
		if (curpage() == -1) {
			c = Pages.length - 1;
		}
		int pg = GetPage(e.getX(), e.getY());

		if (pg != curpage()) {

			for (int i = 0; i <= c; i++) {
				// Only a closed page opens on tap. touched is cleared so the undamped push in
				// OnTimeTriggered carries it fully open.
				if (i == pg && Rights[i] == Original[i]) {
					preparcham = curpage();
					Setcurpage(i);
					Rights[curpage()] = Original[i] + 1;
					// Mode 2 collapses the old page's strips fast at speed 15; Collapsed then
					// expands the new page's strips.
					parchammode = 2;
					speed = 15f;
					Acc[i] = 15f;
					touched = false;
					return true;
				}
			}
		}

		// Mirrors DrawParcham's geometry using curlevel, so partly shown strips give a narrower
		// target; each row's height includes pdistance.
		int y = firstparcham;
		int w = (int) (HGetFImage("ptail.png").getWidth() / 100.0 * curlevel);
		int l = getWidth() - pright - HGetFImage("pjoin.png").getWidth() - w
				+ pintersect;
		for (int i = 0; i < GetParchamCount(); i++) {

			if (e.getX() > l && e.getX() < l + w && e.getY() > y
					&& e.getY() < y + HGetFImage("pjoin.png").getHeight()
							+ pdistance) {
				curoption = i;
				return super.onDown(e);
			}
			y += pdistance + HGetFImage("pjoin.png").getHeight();
		}

		return super.onDown(e);
	}

	/**
	 * Drags the page under the start point, or else under the current point; taking a new page
	 * starts a collapse of the old page's strips. distanceX is the previous x minus the current
	 * one, so dragging right raises Rights, clamped to the closed x and the view width.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		try {
			int p1 = GetPage(e1.getX(), e1.getY());
			if (p1 == -1) {
				p1 = GetPage(e2.getX(), e2.getY());
				if (p1 == -1) {
					return true;
				}
			}

			if (p1 != curpage()) {
				preparcham = curpage();
				parchammode = 2;
				speed = 0.5f;
			}

			Setcurpage(p1);

			Rights[p1] -= distanceX;
			if (Rights[p1] > getWidth()) {
				Rights[p1] = getWidth();
			}
			if (Rights[p1] < Original[p1]) {
				Rights[p1] = Original[p1];
			}

			return true;
		} catch (Exception e) {
			e.getMessage();
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		if (curpage() != -1) {
			// E.g. a fling at 1500 pixels per second pushes the page 30 pixels per tick.
			Acc[curpage()] = velocityX / 50;
		}

		return true;
	}

	@Override
	public void onUp(MotionEvent e) {

		// The action runs wherever the finger lifts, as long as a strip was pressed on down.
		if (curoption != -1) {
			DoAction(curpage(), curoption);
		}

		curoption = -1;

	}

	private void DoAction(int p, int s) {
		// remember the open page so it is reopened when this view is created again
		lastpage = curpage();

		if (p == 5) {
			Intent d = new Intent(CurActivity, Activity_Doa.class);

			// Strips 3, 4 and 5 map to ids 4, 5 and 3; strips 0 to 2 pass unchanged.
			if (s == 3) {
				s = 4;
			} else if (s == 4) {
				s = 5;
			} else if (s == 5) {
				s = 3;
			}

			d.putExtra("Doaid", s);
			SetPage(d);
		} else if (p == 4) {
			Intent d = new Intent(CurActivity, Activity_Map.class);

			SetPage(d);

		} else if (p == 3) {
			// A strip outside 0 to 3 leaves pid at 0.
			int pid = 0;

			switch (s) {
			case 0:
				pid = 167;
				break;
			case 1:
				pid = 164;
				break;
			case 2:
				pid = 165;
				break;
			case 3:
				pid = 166;
				break;
			}
			Intent i = new Intent(CurActivity, Activity_Tree.class);
			i.putExtra("Parentid", pid);
			SetPage(i);

		} else if (p == 2) {
			int pid = 0;
			switch (s) {
			case 0:
				pid = 170;
				break;

			case 1:
				pid = 169;
				break;

			case 2:
				pid = 168;
				break;
			}

			Intent i = new Intent(CurActivity, Activity_Tree.class);
			i.putExtra("Parentid", pid);
			SetPage(i);

		} else if (p == 1) {

			switch (s) {

			case 0:
				Intent si = new Intent(CurActivity, Activity_Sms.class);
				SetPage(si);
				break;
			case 1:
				Intent sia = new Intent(CurActivity, Activity_Player.class);

				SetPage(sia);
				break;
			}

		} else if (p == 0) {

			switch (s) {
			case 0:
				Intent d = new Intent(CurActivity, Activity_Chehl.class);
				SetPage(d);
				break;

			case 1:
				Intent mashgh = new Intent(CurActivity,
						Activity_Mashghegerye.class);
				SetPage(mashgh);
				break;

			case 2:
				Intent i = new Intent(CurActivity, Activity_Tree.class);
				i.putExtra("Parentid", 173);
				SetPage(i);
				break;

			}

		}
	}

	/**
	 * Asks for confirmation; the positive button stops this view and finishes the activity.
	 */
	@Override
	public void Back() {

		AlertDialog.Builder builder = new AlertDialog.Builder(CurActivity);
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					Stop();
					CurActivity.finish();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		builder
				.setMessage("جهت خروج از نرم افزار اطمینان دارید؟")
				.setPositiveButton("بلی", dialogClickListener)
				.setNegativeButton("خیر", dialogClickListener).show();
	}

	MediaPlayer mp;
	File convertedFile;
	FileOutputStream out;

	/**
	 * Copies the stream in 16 KB chunks into a temporary file in the app's private filez
	 * directory, then plays it; any exception ends it silently.
	 */
	public void takeInputStream(InputStream is) {

		try {
			Thread.sleep(100);
			convertedFile = File.createTempFile("convertedFile", ".dat",
					moharram.getactivity().getDir("filez", Context.MODE_PRIVATE));

			out = new FileOutputStream(convertedFile);
			int length = -1;
			byte[] buffer = new byte[16384];
			while ((length = is.read(buffer)) != -1) {

				out.write(buffer, 0, length);
			}

			out.close();
			is.close();

			playFile();

		} catch (Exception e) {
		}

	}

	/**
	 * Plays the copied file through its file descriptor and records the start time; on completion
	 * it builds a new player.
	 */
	public void playFile() {

		try {

			mp = new MediaPlayer();
			FileInputStream fis = new FileInputStream(convertedFile);
			mp.setDataSource(fis.getFD());
			fis.close();
			mp.prepare();
			mp.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {

					if (Pardeh.this.mp != null) {
						Pardeh.this.mp.stop();
						Pardeh.this.mp.release();
						Pardeh.this.mp = null;
					}
					// On completion, the player is released and a new one is built, so the sound
					// loops.
					playFile();

				}
			});

			presstime = System.currentTimeMillis();
			mp.start();
			mp.setVolume(10f, 10f);

		} catch (Exception e) {
			e.getMessage();
		}

	}

	@Override
	protected void Stop() {

		// Afterwards the arrays are null; any later tick or draw throws inside its catch and does
		// nothing. The player is released and the copy of the intro deleted.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
			convertedFile.delete();
			convertedFile = null;
			out = null;
		}
		super.Stop();
		if (hadith != null)
			hadith.close();

		if (Pages != null) {
			for (int i = 0; i < Pages.length; i++) {
				Pages[i].recycle();
				Edges[i].recycle();

				Pages[i] = null;
				Edges[i] = null;
			}
		}

		if (flags != null) {
			for (int i = 0; i < flags.length; i++) {
				flags[i] = null;
			}
		}

		flags = null;
		Pages = null;
		Edges = null;
		Rights = null;
		Acc = null;
		Original = null;
	}
}
