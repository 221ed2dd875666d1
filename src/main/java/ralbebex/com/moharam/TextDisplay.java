/*
 * Shows a block of text in a scrollable, right-aligned TextView placed over the txtbg.jpg
 * background, which Draw paints at the top-left corner. Refresh replaces the text after passing it
 * through ChangeNums.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

class TextDisplay extends BaseView
{
	
	
	Typeface Tf=Typeface.createFromAsset(moharram.getactivity().getAssets(), "BNazanin.ttf");
	
	TextView Tv;
	int pid=0;
	public TextDisplay(Activity ac,String string,int Parentid)
	{
		super(ac);
		pid=Parentid;
		Tv=new TextView(moharram.getactivity());
		
		Tv.setText("");
		Tv.setBackgroundColor(Color.TRANSPARENT);				
		Tv.setGravity(Gravity.RIGHT);
		Tv.setTextColor(Color.BLACK);
		Tv.setTextSize(CRM.GetFontSize(30));
		Tv.setPadding(CRM.VGetFiti(10.0), CRM.VGetFiti(10.0), CRM.VGetFiti(10.0), CRM.VGetFiti(10.0));
		// ScrollingMovementMethod lets long text scroll inside the TextView's fixed box.
		Tv.setMovementMethod(new ScrollingMovementMethod());
		Tv.setTypeface(Tf);
		
		// The box is set from HGetFiti-scaled values 63, 33, 1198 and 705.
		this.addView(Tv,GetParams(HGetFiti(63),HGetFiti(33), HGetFiti(1198), HGetFiti(705)));
		Refresh(string);
	}
	
	
	
	public void Refresh(String t)
	{
		Tv.setText(ChangeNums(t));
	}
	
	@Override
	protected void Draw(Canvas canvas)
	{
		canvas.drawBitmap(HGetFImage("txtbg.jpg"), 0, 0, null);
	}
	
	@Override
	protected void Stop()
	{
		// Tv is null after Stop, so Refresh must not be called afterwards.
		Tv=null;
	
		super.Stop();
	}

	@Override
	public void Back()
	{
		Stop();
		CurActivity.finish();
	}
	
	
}
