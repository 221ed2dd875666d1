/*
 * Widths scale by screen width over 1280 and heights by screen height over 800, and the display
 * metrics are read again on every call. Pictures are decoded from the assets and resized by one of
 * those factors. Drawmultiline measures words with the caller's paint to wrap them.
 */
package ralbebex.com.moharam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.InputStream;

/**
 * Fits the 1280x800 design coordinates and pictures to the screen, and reads the assets. The
 * screen and assets are those of moharram.getactivity().
 */
public class CRM {

	public static int Width() {
		return moharram.getactivity().getResources().getDisplayMetrics().widthPixels;
	}

	public static int Height() {
		return moharram.getactivity().getResources().getDisplayMetrics().heightPixels;
	}

	public static double HGetFit(double v) {
		// On a 1920-pixel-wide screen, 640 becomes 640 * 1920 / 1280 = 960.
		return v * Width() / 1280.0;
	}

	public static int HGetFiti(double v) {
		return (int) HGetFit(v);
	}

	public static int VGetFiti(double v) {
		return (int) (v * Height() / 800.0);
	}

	public static float GetFontSize(int s) {
		return (float) HGetFit(s);
	}

	// the asset's stream, or null when it can't be opened
	public static InputStream GetStream(Context c, String name) {
		try {
			return c.getAssets().open(name);
		} catch (Exception e) {
			// Any failure to open, a missing asset included, gives null, so callers must check.
			return null;
		}
	}

	// the asset's picture as it is, or null
	public static Bitmap GetImage(Context c, String name) {
		InputStream is = GetStream(c, name);
		if (is == null)
			return null;
		Bitmap b = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (Exception e) {
		}
		return b;
	}

	public static Bitmap HGetFitImage(String name) {
		return GetFitImage(name, Width() / 1280.0);
	}

	public static Bitmap VGetFitImage(String name) {
		return GetFitImage(name, Height() / 800.0);
	}

	private static Bitmap GetFitImage(String name, double f) {
		Bitmap b = GetImage(moharram.getactivity(), name);
		// A factor of exactly 1.0 skips the copy, and a picture that could not be read stays null.
		if (b == null || f == 1.0)
			return b;
		// Both sides are truncated, so a 100x50 picture at 1.5 becomes 150x75, with filtering on.
		return Bitmap.createScaledBitmap(b, (int) (b.getWidth() * f), (int) (b.getHeight() * f), true);
	}

	/**
	 * Wraps the words of text into lines no wider than w and draws them from y down, space apart,
	 * placed in x..x+w by the paint's alignment.
	 */
	public static void Drawmultiline(String text, Canvas c, int x, int y, int w, Paint p, int space) {
		Paint.FontMetrics fm = p.getFontMetrics();
		float lh = fm.descent - fm.ascent;
		float lx = x;
		if (p.getTextAlign() == Paint.Align.RIGHT)
			lx = x + w;
		else if (p.getTextAlign() == Paint.Align.CENTER)
			lx = x + w / 2f;
		// ascent is negative, so moving the first baseline down by -ascent puts the top of the
		// first line at y.
		float ly = y - fm.ascent;
		String line = "";
		for (String word : text.trim().split("\\s+")) {
			String t = line.length() == 0 ? word : line + " " + word;
			// The line.length() > 0 check lets a word wider than w still take a line of its own.
			if (line.length() > 0 && p.measureText(t) > w) {
				c.drawText(line, lx, ly, p);
				ly += lh + space;
				line = word;
			} else
				line = t;
		}
		// The last line is drawn after the loop. Blank text splits into one empty word, so one
		// empty line is drawn.
		c.drawText(line, lx, ly, p);
	}
}
