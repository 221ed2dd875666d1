/*
 * Provides a base for full-screen custom views: it routes touch events through a GestureDetector
 * into overridable hooks, runs an optional repeating timer, and caches scaled bitmaps per file
 * name. Subclasses override Draw, onTouch, the gesture hooks and OnTimeTriggered. Stop sets the
 * Disabled flag, which silences drawing, touch and timer callbacks, and frees the timer and cached
 * bitmaps. SetPage stops the view and starts another activity on the UI thread.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Subclasses draw in Draw, and the layout also lets them place child views at absolute positions.
 */
public class BaseView extends AbsoluteLayout {
	protected Activity CurActivity=null;
	/**
	 * Set on ACTION_DOWN and cleared after onUp on ACTION_UP, so it is true while a finger is down
	 * on this view.
	 */
	boolean touched=false;
	Timer Tm=null;
	
	// caches of scaled bitmaps, keyed by file name
	Vector<BitmapBundle> VB=new Vector<BitmapBundle>();
	/**
	 * HB is filled by HGetFImage and VB by VGetFImage; Stop recycles and drops both.
	 */
	Vector<BitmapBundle> HB=new Vector<BitmapBundle>();
	

	/**
	 * A single Paint is created lazily and reused by the DrawCenter overloads.
	 */
	public Paint T = null;
	/**
	 * Once Stop sets this flag, nothing clears it, so the view stops drawing, consuming touches
	 * and running timer work for the rest of its life.
	 */
	boolean  Disabled=false;
	

	public BaseView(Activity A){
		super(A);
		
		CurActivity=A;

		// AbsoluteLayout.LayoutParams takes width, height, x and y in that order, so CRM.Width()
		// and CRM.Height() are passed here as the x and y position.
		setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,CRM.Width(),CRM.Height()) );

		setBackgroundColor(Color.TRANSPARENT);

		// ViewGroups skip onDraw by default; without this, onDraw and Draw would never be called.
		this.setWillNotDraw(false);

		try {
			

			// Each gesture callback is forwarded to an overridable method on this view, so
			// subclasses react to gestures by overriding those methods.
			GD = new GestureDetector(new GestureDetector.OnGestureListener() {
				@Override
				public boolean onDown(MotionEvent me) {
					return BaseView.this.onDown(me);
				}

				@Override
				public void onShowPress(MotionEvent me) {
					BaseView.this.onShowPress(me);
				}

				@Override
				public boolean onSingleTapUp(MotionEvent me) {
					return BaseView.this.onSingleTapUp(me);
				}

				@Override
				public boolean onScroll(MotionEvent me, MotionEvent me2, float dx, float dy) {
					return BaseView.this.onScroll(me, me2, dx, dy);
				}

				@Override
				public void onLongPress(MotionEvent me) {
					BaseView.this.onLongPress(me);
				}

				@Override
				public boolean onFling(MotionEvent me, MotionEvent me2, float vx, float vy) {
					return BaseView.this.onFling(me, me2, vx, vy);
				}
			});
		}
		catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Returning true here makes onTouchEvent return false at once, without updating touched,
	 * calling onUp or running gesture detection.
	 */
	protected boolean onTouch(MotionEvent me) {
		return false;
	}

	GestureDetector GD;

	/**
	 * While Disabled, every event is consumed and ignored. Otherwise the result comes from onTouch
	 * or from the gesture detector, and under Android's dispatch rules, returning false for
	 * ACTION_DOWN means no further events of that gesture reach this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!Disabled)
			if (onTouch(event)){
				return false;
			}else {

				if (event.getAction()==MotionEvent.ACTION_DOWN){
					touched = true;
				}

				// onUp runs before touched is cleared, so an override still sees touched as true.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					onUp(event);
					touched = false;
				}


				// The default onDown returns true, which keeps the remaining events of a gesture
				// coming to this view.
				return GD.onTouchEvent(event);
			}

		return true;
	}

	/**
	 * Tasks run on the Timer thread, not the UI thread, so OnTimeTriggered must not change views
	 * directly.
	 */
	protected void SetupTimer(int d) {
		// The task first runs d milliseconds after scheduling and then every d milliseconds;
		// java.util.Timer rejects a delay below 0 or a period of 0 or less with an
		// IllegalArgumentException.
		if(!Disabled){
			Tm = new Timer();

			TimerTask task = new TimerTask() {
				public void run() {

					// Disabled is checked again at each tick, because Stop may run between
					// scheduling and a later tick.
					if(!Disabled)
						OnTimeTriggered();
				}
			};
			Tm.schedule(task, d, d);
		}
	}

	protected void OnTimeTriggered() {
	}

	public boolean onDown(MotionEvent me) {
		return true;
	}
	
	/**
	 * Hook for subclasses; onDraw calls it before the base drawing, so children are drawn on top
	 * of whatever is drawn here.
	 */
	protected void Draw(Canvas c) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(!Disabled){
			Draw(canvas);
			super.onDraw(canvas);
		}
	}

	public void onUp(MotionEvent me) {
	}

	public boolean onScroll(MotionEvent me, MotionEvent me2, float dx, float dy) {
		return true;
	}

	public boolean onFling(MotionEvent me, MotionEvent me2, float vx, float vy) {
		return true;
	}

	protected int VGetFiti(int v){
		return CRM.VGetFiti(v);
	}
	protected int HGetFiti(int v){
		return CRM.HGetFiti(v);
	}
	/**
	 * The cache is searched in order by name; on a miss, the image is loaded through CRM and
	 * stored. For example, a first call for "a.png" loads and caches it, and a second call returns
	 * the same Bitmap. Null results are not cached, so a failed load is tried again on the next
	 * call.
	 */
	protected Bitmap VGetFImage(String f){
		for(int i=0;i<VB.size();i++)
			if(VB.elementAt(i).filename.equals(f))
				return VB.elementAt(i).data;

		Bitmap R=CRM.VGetFitImage(f);

		if(R!=null)
			VB.add(new BitmapBundle(R,f));

		return R;
	}
	protected Bitmap HGetFImage(String f){
		for(int i=0;i<HB.size();i++)
			if(HB.elementAt(i).filename.equals(f))
				return HB.elementAt(i).data;

		Bitmap R=CRM.HGetFitImage(f);

		if(R!=null)
			HB.add(new BitmapBundle(R,f));

		return R;
	}
	/**
	 * B is centred on (x, y): a 100x60 bitmap at (200, 150) is drawn from (150, 120). The bitmap
	 * is drawn with a null Paint, so it is fully opaque whatever T holds.
	 */
	protected void DrawCenter(Canvas c, Bitmap B,int x,int y){
		if(B!=null && !Disabled) {
			if(T==null)
				T = new Paint();

			T.setAlpha(255);
			T.setAntiAlias(true);
			
			c.drawBitmap(B,x-B.getWidth()/2,y-B.getHeight()/2,null);
		}
	}
	/**
	 * Trans is the alpha from 0 to 255; at 0 nothing is drawn. For example, 128 draws the bitmap
	 * about half transparent, centred the same way as the other overload.
	 */
	protected void DrawCenter(Canvas c, Bitmap B,int x,int y,int Trans){
		if(!Disabled && Trans!=0){
			if(T==null)
				T=new Paint();
			T.setAlpha(Trans);
			T.setAntiAlias(true);
			c.drawBitmap(B,x-B.getWidth()/2,y-B.getHeight()/2,T);
		}
	}
	/**
	 * Disabled is set first so that pending timer ticks and draws become no-ops. After Stop, the
	 * bitmaps the caches handed out are recycled, so they must not be drawn again.
	 */
	protected void Stop(){
		Disabled=true;
		if(this.Tm!=null){
			Tm.cancel();
			Tm=null;
		}
		
		if(VB!=null){
			for(int i=0;i<VB.size(); i++)
				VB.elementAt(i).Stop();
			VB.clear();
			VB=null;
		}
		if(HB!=null){
			for(int i=0;i<HB.size(); i++)
				HB.elementAt(i).Stop();
			HB.clear();
			HB=null;
		}
		T=null;
		GD=null;
	}
	
	/**
	 * The work is posted to the UI thread, so this can be called from the timer thread; the new
	 * activity is started from moharram.getactivity(), not from CurActivity.
	 */
	protected void SetPage(final Intent in){
		this.post(new Runnable(){
			@Override
			public void run() {
				if(!Disabled)
					Stop();

				moharram.getactivity().startActivity(in);
			}
		});
	}
	/**
	 * Subclasses override this to handle Back in their own way; by default it finishes the host
	 * activity.
	 */
	public void Back(){
		CurActivity.finish();
	}
	
	public boolean onSingleTapUp(MotionEvent me) {
		
		
		return true;
	}
	public void onShowPress(MotionEvent me) {
	
	}

	public void onLongPress(MotionEvent me) {
		
	}
	
	/**
	 * Reorders the arguments to left, top, width and height: GetParams(10, 20, 100, 50) places a
	 * 100x50 child at (10, 20).
	 */
	protected AbsoluteLayout.LayoutParams GetParams(int l,int t,int w,int h){
		return new AbsoluteLayout.LayoutParams(w, h,l,t);
	}

	// replaces Persian yeh with Arabic yeh and Latin digits with Persian digits
	public static String ChangeNums(String t){
		if(t.trim().equals(""))
			return "";
		else{
			t=	t.replace("\u06cc", "\u064a").replace("0", "\u06f0").replace("1", "\u06f1").replace("2", "\u06f2").replace("3", "\u06f3");
			t=	t.replace("4", "\u06f4").replace("5", "\u06f5").replace("6", "\u06f6").replace("7", "\u06f7").replace("8", "\u06f8");
			t= t.replace("9", "\u06f9");

			return t;
		}
	}

	/**
	 * Pairs a cached bitmap with the file name it was loaded for.
	 */
	class BitmapBundle{
		public Bitmap data;
		public String filename="";
		public BitmapBundle(Bitmap data,String t){
			this.data=data;
			filename=t;
		}
		/**
		 * Recycling frees the bitmap's pixel memory; data is then null, so this bundle cannot be
		 * used again.
		 */
		private void Stop(){
			data.recycle();
			data=null;
		}
	}
}
