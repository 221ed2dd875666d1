/*
 * Shows a background image with a row of fourteen tappable columns above a scrollable,
 * right-aligned text box, and cross-fades both the text and the selected column's artwork. The
 * constructor styles the TextView, adds it to the view and loads one string per column from column
 * index 3 of the rows GetRows(172) returns. A tap in the column row picks a string and restarts
 * the fades. The 40 ms timer advances both alpha values, and Draw swaps in the picked string once
 * the text alpha reaches zero.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class MashgheGeryeh extends BaseView {
	String defaultText = "\u0632\u0645\u0627\u0646 \u0647\u0627\u064a \u0645\u0634\u062e\u0635 \u0634\u062f\u0647 \u062a\u062e\u0645\u064a\u0646\u064a \u0627\u0633\u062a \u06a9\u0647 \u0628\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0646\u0642\u0644 \u0645\u0646\u0627\u0628\u0639 \u062a\u0627\u0631\u064a\u062e\u064a \u062f\u0631 \u0645\u0648\u0631\u062f \u0648\u0642\u0627\u064a\u0639 \u0631\u0648\u0632 \u0639\u0627\u0634\u0648\u0631\u0627 \u0648 \u0647\u0645\u0686\u0646\u064a\u0646 \u062a\u0637\u0628\u064a\u0642 \u062a\u0642\u0648\u064a\u0645 \u0647\u062c\u0631\u064a \u0642\u0631\u0627\u0631\u062f\u0627\u062f\u064a \u0628\u0627 \u0645\u064a\u0644\u0627\u062f\u064a \u0628\u0647 \u06a9\u0645\u06a9 \u0628\u0631\u062e\u064a \u0646\u0631\u0645\u200c\u0627\u0641\u0632\u0627\u0631\u0647\u0627 \u0645\u0634\u062e\u0635 \u0634\u062f\u0647 \u0627\u0633\u062a( \u0631\u0648\u0632 \u0639\u0627\u0634\u0648\u0631\u0627\u064a \u0645\u062d\u0631\u0645 61 \u0647\u062c\u0631\u064a \u0642\u0645\u0631\u064a \u0645\u0642\u0627\u0631\u0646 \u0628\u0627 10 \u0627\u06a9\u062a\u0628\u0631 680 \u0645\u064a\u0644\u0627\u062f\u064a \u0648 \u0628\u0631\u0627\u0628\u0631 \u0628\u0627 \u0631\u0648\u0632 \u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647 21 \u0645\u0647\u0631 59 \u0647\u062c\u0631\u064a \u0634\u0645\u0633\u064a \u0627\u0633\u062a)";
	Typeface typeface = Typeface.createFromAsset(moharram.getactivity().getAssets(),  "BNaznnBd.ttf");
	String[] texts = new String[14];

	public MashgheGeryeh(Activity cActivity) {
		super(cActivity);
		
		textView.setText(ChangeNums(defaultText));
		
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setGravity(Gravity.RIGHT);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(CRM.GetFontSize(30));		
		
		
		textView.setPadding(CRM.VGetFiti(10.0), CRM.VGetFiti(10.0), CRM.VGetFiti(10.0), CRM.VGetFiti(10.0));
		textView.setMovementMethod(new ScrollingMovementMethod());
		
		textView.setTypeface(typeface);
		
		int h1 = HGetFiti(20);
		// h2 is the height left after HGetFiti(550) and a HGetFiti(20) margin; if that is under
		// HGetFiti(398), the margin drops to HGetFiti(10).
		int h2 = CRM.Height() - h1 - HGetFiti(550);
		
		if(h2 < HGetFiti(398))
			h2 = CRM.Height() - HGetFiti(550) - HGetFiti(10);

		this.addView(textView, GetParams(HGetFiti(255), HGetFiti(550), HGetFiti(780), h2));
		
		SetupTimer(40);
		
		Cursor c = Text_DataManager.GetData().GetRows(172);
		// Rows are copied in cursor order into texts, so row n becomes the string for column n.
		c.moveToFirst();
		texts[0] = c.getString(3);
		int i = 1;
		
		while(c.moveToNext()){
			texts[i] = c.getString(3);
			i++;
		}
		c.close();
		
	}
	

	float textlevel = 255;
	float textdir = -0.5f;
	int opalevel = 0;
	int curoption = 0;
	String newtext = BaseView.ChangeNums(defaultText);
	TextView textView = new TextView(moharram.getactivity());
	/**
	 * opalevel climbs by 2 per tick up to 255, which takes about 128 ticks. textlevel moves by
	 * textdir, whose size grows 10% per tick (0.5, 0.55, 0.605...), so each fade speeds up.
	 * Reaching 0 turns the fade around to fade in, and reaching 255 sets textdir to 0 and holds
	 * the text there.
	 */
	protected void OnTimeTriggered() {
		if(opalevel < 255)
			opalevel +=2;
		if(opalevel > 255)
			opalevel = 255;
		
		textlevel += textdir;
		textdir *= 1.1;
		if(textlevel>=255){
			textlevel = 255;
			textdir = 0;
		}
		
		if(textlevel <= 0){
			textlevel = 0;
			textdir = 0.5f;
		}
		
		this.postInvalidate();
		
	}
	

	
	protected void Draw(Canvas C) {
		// Shifting the alpha into the top byte gives black at that opacity, e.g. textlevel 128
		// gives 0x80000000; values below 1 truncate to 0 and trigger the swap.
		int level = (int)textlevel << 24;
		
		// Swap in the pending text once it has fully faded out.
		if (level == 0) {
			textView.setText(newtext);
			textView.scrollTo(0, 0);
			textView.computeScroll();
		}

		textView.setTextColor(level);
		
		DrawCenter(C, HGetFImage("mashghegeryeh.png"), this.getWidth() / 2, HGetFImage("mashghegeryeh.png").getHeight() / 2);
		int w = HGetFiti(GetBeginx(curoption));
		int w1 = HGetFiti(GetBeginx(curoption + 1));
		
		// REPLACE sets the clip to this rectangle instead of intersecting it, so melayer.png shows
		// only inside the selected column.
		C.clipRect(w, 0, w1, this.getHeight(), Region.Op.REPLACE);
		C.drawBitmap(HGetFImage("melayer.png"), w, 0, null);
		C.clipRect(0, 0, this.getWidth(), this.getHeight(), Region.Op.REPLACE);
		
		
		DrawCenter(C, HGetFImage("metext.png"), this.getWidth() / 2, this.getHeight() / 2);
		

		// Outside the selected column metime1 is drawn fully opaque, while inside it metime1 fades
		// out as metime2 fades in with opalevel.
		C.clipRect(0, 0, w, this.getHeight(), Region.Op.REPLACE);
		DrawCenter(C, HGetFImage("metime1.png"), this.getWidth() / 2, this.getHeight() / 2);
		C.clipRect(w1, 0, this.getWidth(), this.getHeight(), Region.Op.REPLACE);
		DrawCenter(C, HGetFImage("metime1.png"), this.getWidth() / 2, this.getHeight() / 2);
		C.clipRect(w, 0, w1, this.getHeight(), Region.Op.REPLACE);
		DrawCenter(C, HGetFImage("metime1.png"), this.getWidth() / 2, this.getHeight() / 2, 255 - opalevel);
		DrawCenter(C, HGetFImage("metime2.png"), this.getWidth() / 2, this.getHeight() / 2, opalevel);

		// Restores a full-view clip for any drawing after this.
		C.clipRect(0, 0, this.getWidth(), this.getHeight(), Region.Op.REPLACE);
	}
	
	

	// Left edge of each time column, in unscaled image pixels.
	private int GetBeginx(int n){
		int x = 0;
		switch(n){
		case 1:
			x = 87;
			break;
		case 2:
			x = 180;
			break;
		case 3:
			x = 268;
			break;
		case 4:
			x = 360;
			break;
		case 5:
			x = 454;
			break;
		case 6:
			x = 547;
			break;
		case 7:
			x = 637;
			break;
		case 8:
			x = 732;
			break;
		case 9:
			x = 823;
			break;
		case 10:
			x = 914;
			break;
		case 11:
			x = 1005;
			break;
		case 12:
			x = 1098;
			break;
		case 13:
			x = 1190;
			break;
		case 14:
			x = 1280;
			break;
	}
		return x;
	}
	public boolean onDown(MotionEvent event) {
		
		// Only touches with y not beyond VGetFiti(520) can select a column, and lower touches are
		// consumed by returning true.
		if(!(event.getY() > CRM.VGetFiti(520.0))) {
			for(int i = 0; i < texts.length; i++){
				// Column i spans GetBeginx(i) to GetBeginx(i+1), and GetBeginx(0) falls through to
				// 0; e.g. an unscaled x of 100 lies between 87 and 180, so it selects column 1.
				if(event.getX() > HGetFiti(GetBeginx(i)) && event.getX() < HGetFiti(GetBeginx(i + 1))){
					curoption = i;
					// Resetting opalevel and textdir starts a fade-out from the current text
					// alpha, and Draw applies newtext when that alpha reaches 0.
					opalevel = 0;
					newtext = texts[curoption];
					textdir = -0.5f;
					return true;
				}
			}
			
			return super.onDown(event);
		}
		
		return true;
	}
	@Override
	protected void Stop() {
		
		typeface = null;
		textView = null;
		
		if(texts != null){
			for(int i = 0; i < texts.length; i++)
				texts[i] = null;
		
			texts = null;
		}
		
		newtext = null;
		
		super.Stop();
	}
	
	public void Back() {

		// Stop clears the view's references before the activity is finished.
		Stop();
		CurActivity.finish();
	}
}
