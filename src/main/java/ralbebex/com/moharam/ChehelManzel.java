/*
 * Shows a horizontally paged screen 42 screen widths wide. The layers are a tiled parallax
 * background, a picture, block frame and icons for each page, and a layer of text boxes, one per
 * database row, that slides after the pages. Drags and flings move manzelx, kept within
 * [-41*Width, 0]. A 40 ms timer slows the fling and eases textx, the text layer's offset, toward
 * manzelx, and Draw places the layer at textx. A short tap on a text box opens its text in a
 * full-screen overlay, which Back closes before it stops the view and finishes the activity.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

class ChehelManzel extends BaseView {
	/**
	 * Horizontal scroll offset in pixels, zero or negative; the page shown is -manzelx/Width
	 * rounded down.
	 */
	float manzelx = 0;
    Typeface Tf = Typeface.createFromAsset(moharram.getactivity().getAssets(), "BNaznnBd.ttf");
    /**
     * Time of the last ACTION_DOWN on a text box, used to tell a tap from a drag.
     */
    long tvtime = 0;
    private final AbsoluteLayout.LayoutParams llparam;
    private TextView Ltv = null;
    AbsoluteLayout ll;
    /**
     * Per-tick speed of textx, the text layer's x offset, which trails manzelx.
     */
    float textv = 0;
    float textx = 0;
    TextView MasterTv;
    Paint p = new Paint();
    /**
     * Per-tick fling speed that the timer adds to manzelx.
     */
    float v = 0;
    private final View.OnTouchListener Te;
    public ChehelManzel(Activity activity) {
        super(activity);
        SetupTimer(40);
        ll = new AbsoluteLayout(moharram.getactivity());
        ll.setBackgroundColor(Color.TRANSPARENT);
        // The text layer is 42 screen widths wide, one width per page, so changing its x moves
        // every text box together.
        llparam=GetParams(0, CRM.VGetFiti(315),CRM.Width()*42, CRM.VGetFiti(435));
        addView(ll, llparam);
        Te = new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    tvtime = System.currentTimeMillis();
                }else if (event.getAction()==MotionEvent.ACTION_UP) {
                    // a short tap shows the text full screen
                    if (System.currentTimeMillis() - tvtime < 500) {
                        MasterTv.setVisibility(VISIBLE);

                        TextView T = (TextView) view;
                        MasterTv.setText(T.getText());
                    }
                }
                // Returning false leaves the event unconsumed here, so the text view's own touch
                // handling still runs.
                return false;
            }
        };
        Drawable bgd = new BitmapDrawable(VGetFImage("kadr.png"));
        Cursor c = Text_DataManager.GetData().GetRows(171);
        c.moveToFirst();
        // The first row always goes to page 0 and later rows fill pages 1 onward, skipping page
        // 36, which getblockbg also leaves without a frame.
        int i=1;
            AddManzel(0,bgd,c.getString(3));
            while (c.moveToNext()) {
                if (i==36)
                    i++;
                AddManzel(i,bgd,c.getString(3));
                i++;
            }
            c.close();
            MasterTv = new TextView(moharram.getactivity());
            MasterTv.setBackgroundColor(Color.TRANSPARENT);
            MasterTv.setTextColor(Color.BLACK);
            MasterTv.setBackgroundColor(0xaaffffff);
            MasterTv.setTextSize(CRM.VGetFiti(60));
            MasterTv.setPadding(CRM.VGetFiti(20), CRM.VGetFiti(20), CRM.VGetFiti(20), CRM.VGetFiti(20));
            MasterTv.setMovementMethod(new ScrollingMovementMethod());
            MasterTv.setTypeface(Tf);
            addView(MasterTv, GetParams(0, 0, CRM.Width(), CRM.Height()));
            MasterTv.setVisibility(GONE);
    }
    private void AddManzel(int i,Drawable bgd,String Text){
        TextView Tv = new TextView(moharram.getactivity());
        Tv.setText(ChangeNums(Text));
        Tv.setBackgroundColor(Color.TRANSPARENT);
        Tv.setTextColor(0xee000000);
        Tv.setBackgroundDrawable(bgd);
        Tv.setTextSize(CRM.VGetFiti(30));
        Tv.setPadding(CRM.VGetFiti(20), CRM.VGetFiti(20), CRM.VGetFiti(20), CRM.VGetFiti(20));
        Tv.setMovementMethod(new ScrollingMovementMethod());
        Tv.setTypeface(Tf);
        Tv.setOnTouchListener(Te);
        // Each box is centred in its page: x = Width*i + Width/2 - frameWidth/2; with Width 480
        // and a 300-px frame, page 2 starts at 960+240-150 = 1050.
        ll.addView(Tv, GetParams(CRM.Width()*i+CRM.Width()/2-VGetFImage("kadr.png").getWidth()/2,CRM.VGetFiti(90),
                VGetFImage("kadr.png").getWidth(),VGetFImage("kadr.png").getHeight()));
    }

    protected boolean onTouch(MotionEvent me){
        // Touches are passed straight to the text layer.
        return ll.onTouchEvent(me);
    }

	private void Setuptextspeed() {
		// Recomputed each tick while the page fling is slow, so the layer closes a tenth of its
		// gap per tick; a gap of -300 gives a step of -30.
		if (manzelx==textx) textv=0;
		if (manzelx!=textx) textv=(manzelx-textx)/10;
	}
	@Override
	protected void OnTimeTriggered() {
        // The fling speed is divided by 1.2 each tick and stops below 0.1; v=-300 moves -300, then
        // -250, then about -208.
        manzelx+=v;
        if (v!=0){
            v/=1.2F;
            if (Math.abs(v)<0.1F)
               v=0;
        }
        // The text layer only starts chasing manzelx once the page speed is below 5; until then it
        // keeps the speed set by onFling.
        if (Math.abs(v)<5){
            Setuptextspeed();
        }
        if (textv!=0){

            textx+=textv;
            textv/=1.2F;
            if (Math.abs(textv)<0.1F)
                textv=0;
        }
        if (manzelx>0)
            manzelx=0;
        if (manzelx<-CRM.Width()*41)
            manzelx=-CRM.Width()*41;
        postInvalidate();
	}

	@Override
	protected void Draw(Canvas canvas) {
        // The background moves at a tenth of the page offset for a parallax effect, and tiles are
        // drawn until one starts past the right edge.
        float bgl=manzelx/10;
        llparam.x=(int)textx;
        ll.setLayoutParams(llparam);
        // tile the background until past the right edge
        for (; ; ) {
            canvas.drawBitmap(VGetFImage("chmbg.png"), bgl, 0, null);
            if (bgl>CRM.Width())
                break;
            bgl+=VGetFImage("chmbg.png").getWidth();
        }
        int y1 = VGetFiti(306);
        int h = VGetFiti(10);
        // Width 480 and manzelx -1200 give id 2 and r -240, so page 2 is centred at 0 and page 3
        // at 480; the progress marker sits at 2.5*480/42, about 28, and is 480/41 wide.
        float mw = manzelx / CRM.Width();
        int id = (int) (-mw);
        double pages = -(double) manzelx / CRM.Width() ;
        int x = (int) (pages * (CRM.Width()/42.0));
        float w = CRM.Width()/41.0F;
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y1, x + w, y1 + h, p);
        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y1, x + w, y1 + h, p);
        float r = (manzelx + CRM.Width() * id);
        int yy=CRM.VGetFiti(220);
        DrawCenter(canvas, getblockbg(id), ((int) (CRM.Width()/2+r)), yy);
        // Icons cycle through 17 images by page, and a missing image is skipped.
        Bitmap micon=VGetFImage("manzelicon/" + id % 17 + ".png");
        if (micon!=null)
            canvas.drawBitmap(micon, r, getHeight() - micon.getHeight(), null);
        micon=VGetFImage("iconsup/" + id % 17 + ".png");
        if (micon!=null)
            canvas.drawBitmap(micon, r + CRM.Width(), 0, null);
        DrawCenter(canvas, VGetFImage("manzel/" + (id) + ".png"), (int) (CRM.Width()/2+r), yy);

        // the next page is partly visible
        if (r < 0) {
            DrawCenter(canvas, getblockbg(id + 1), ((int) (CRM.Width()/2 + r)) + CRM.Width(), yy);
            DrawCenter(canvas, VGetFImage("manzel/" + (id + 1) + ".png"), ((int) (CRM.Width()/2 + r)) + CRM.Width(), yy);
            micon=VGetFImage("manzelicon/" + ((id + 1) % 17) + ".png");
            if (micon!=null)
            canvas.drawBitmap(micon, r + CRM.Width(), getHeight() - micon.getHeight(), null);
            micon=VGetFImage("iconsup/" + ((id + 1) % 17) + ".png");
            if (micon!=null)
                canvas.drawBitmap(micon, r + CRM.Width()*2, 0, null);
        }
	}

    /**
     * Page 0 gets its own image and page 36 none; pages 1–26 and 27–35 use two block images, and
     * higher pages a third.
     */
    private Bitmap getblockbg(int i) {
        return (i == 0) ? VGetFImage("dibache.png") :
                        (i == 36) ? null :
                                (i <= 26) ? VGetFImage("manzelblock.png") : (i < 36) ? VGetFImage("manzelblock2.png") : VGetFImage("manzelblock3.png");
    }
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling sets the page speed and a text speed twice as large, which stands until the page
        // speed drops below 5.
        v=velocityX/10;
        textv=velocityX/5;
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    public boolean onDown(MotionEvent arg0) {
        // A new touch halts the page fling but not the text layer.
        v=0;
        return super.onDown(arg0);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Dragging moves the pages by the finger distance, with the same clamping as the timer.
        manzelx-=distanceX;
        if (manzelx>0)
            manzelx=0;
        if (manzelx<-CRM.Width()*41)
            manzelx=-CRM.Width()*41;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    @Override
    public void Back() {
        if (MasterTv.getVisibility()==VISIBLE)
            MasterTv.setVisibility(GONE);
        else {
            Stop();
            CurActivity.finish();
        }
    }
}
