/*
 * Shows a bitmap loaded from map.jpg as a pannable image. Scroll gestures move its draw offset
 * directly, while fling gestures set a velocity that the 50 ms timer applies and decays. After
 * each timer step the offset is clamped and a redraw is posted. Back releases the bitmap through
 * Stop and then finishes the activity.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class Map extends BaseView {
	Bitmap mapBitmap = null ;
	
	public Map(Activity cActivity) {
		super(cActivity);
		
		mapBitmap = CRM.GetImage(moharram.getactivity(), "map.jpg");
		
		SetupTimer(50);
		
		int w = CRM.Width() / 2;
		int h = CRM.Height() / 2;
		
		// Aligns bitmap pixel (191, 472) with half of CRM.Width() and CRM.Height(), and a positive
		// offset is reset to 0.
		x = w - 191;
		y = h - 472;
		
		if(x > 0)
			x = 0;
		if(y > 0)
			y = 0;
	}
	
	float velocityX = 0;
	float velocityY = 0;
	
	float x = 0;
	float y = 0;
	protected void OnTimeTriggered() {
		

		x += velocityX;
		y += velocityY; 
		
		// The fling velocity shrinks geometrically each tick, e.g. 30 becomes 25, then about 20.8.
		velocityX /= 1.2f;
		velocityY /= 1.2f;
		
		cons();
		
		this.postInvalidate();
		
	}
	
	protected void Stop() {
		
		if(mapBitmap != null)
			mapBitmap.recycle();
		mapBitmap = null;
		

		super.Stop();
	}
	
	protected void Draw(Canvas C) {
		
		C.drawBitmap(mapBitmap, x, y, null);
		
		super.Draw(C);
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		x -= distanceX;
		y -= distanceY;
		
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	// Keeps the map covering the whole view.
	private void cons() {
		
		if(x > 0)
			x = 0;
		if(y > 0)
			y = 0;
		
		if(x < this.getWidth() - mapBitmap.getWidth())
			x = this.getWidth() - mapBitmap.getWidth();
		if(y < this.getHeight() - mapBitmap.getHeight())
			y = this.getHeight() - mapBitmap.getHeight();
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float X, float Y) {
		
		velocityX = (X / 10);
		velocityY = (Y / 10);
		
		return super.onFling(e1, e2, X, Y);
	}
	
	public void Back() {
		Stop();
		CurActivity.finish();
	}
}
