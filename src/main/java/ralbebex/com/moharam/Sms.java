/*
 * Scrollable list of SMS texts read from the text database, each with a button that opens SendSMS
 * with that text, over a background with an animated flag. The constructor loads 18 flag frames,
 * reads the rows from GetRows(174) and places each row at a fixed vertical step inside an absolute
 * layout. Scroll and fling gestures change top. Each timer tick applies the decaying fling speed
 * to top, and cons clamps it. Draw moves the layout to top before painting the background and the
 * current flag frame.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class Sms extends BaseView {
    float top=0;
    /**
     * Frames FlagAshoura/01 to FlagAshoura/18; the constructor pads i+1 to two digits to build
     * each name.
     */
    Bitmap[] flags = new Bitmap[18];
    int frameid = 0;
    int delayframe = 0;
    /**
     * Only ever 1, so frames always advance and then wrap back to 0.
     */
    int framedir=1;
    float speed=0;
    int flagdistance=HGetFiti(55);
    int animdistance=HGetFiti(15);
    Typeface Tf= Typeface.createFromAsset(moharram.getactivity().getAssets(), "BNazanin.ttf");
    AbsoluteLayout ll;
    AbsoluteLayout.LayoutParams llparam;
    StateListDrawable states;
    Drawable bgd;
    public Sms(Activity CurActivity) {
        super(CurActivity);
        for (int i=0;i<flags.length;i++) {
            String ff=""+(i+1);
            if (ff.length()==1) ff="0"+ff;
            flags[i] = HGetFImage("FlagAshoura/" + ff);
        }
        SetupTimer(50);
        ll=new AbsoluteLayout(moharram.getactivity());
        ll.setBackgroundColor(Color.TRANSPARENT);
        // Sized for 35 rows of HGetFiti(230) each; cons uses the same height for its scroll limit.
        llparam=GetParams(0, 0, CRM.Width(), HGetFiti(230)*35);
        addView(ll, llparam);
        Cursor c = Text_DataManager.GetData().GetRows(174);
        // moveToFirst plus Add(c,0) handles the first row and moveToNext loops over the rest, so
        // row pos sits HGetFiti(230)*pos down.
        c.moveToFirst();
        states = new StateListDrawable();
        // A focused button shows smsbut2, any other state smsbut1. The empty state set matches
        // every state, so it is added after the focused one.
        states.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(HGetFImage("smsbut2.png")));
        states.addState(new int[]{}, new BitmapDrawable(HGetFImage("smsbut1.png")));
        bgd=new BitmapDrawable(VGetFImage("smstxt.png"));
        Add(c,0);
        int i=1;
        while (c.moveToNext()) {
            Add(c,i);
            i++;
        }
        c.close();
    }

    @Override
    protected void OnTimeTriggered() {
        delayframe++;
        // Frames advance on every second tick. From frame 17 the next step reaches 18, which wraps
        // to 0.
        if (delayframe == 2) {
            delayframe = 0;
            frameid += framedir;
            if (frameid >=flags.length) {
                framedir=1;
                frameid=0;
            }
        }
        // Fling momentum: each tick moves top by speed, then divides speed by 1.2. A speed of 120
        // moves 120, then 100, then about 83.
        if (speed!=0) {
            top+=speed;
            cons();
            speed=(speed/1.2f);
        }
        postInvalidate();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Dragging up gives a positive distanceY, which lowers top and moves the list up.
        top-=distanceY;
        cons();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A tenth of the fling velocity becomes the first per-tick step.
        speed=velocityY/10;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    protected void Draw(Canvas canvas) {
        // Setting the layout's y from top on every draw moves all rows together.
        llparam.y=(int)top;
        ll.setLayoutParams(llparam);
        canvas.drawBitmap(HGetFImage("bgsms.jpg"), 0, 0, null);
        canvas.drawBitmap(HGetFImage("flag.png"), getWidth() - HGetFImage("flag.png").getWidth() - flagdistance, getHeight() - HGetFImage("flag.png").getHeight(), null);
        // The animated frame sits animdistance to the right of the static flag and HGetFiti(70)
        // higher.
        canvas.drawBitmap(flags[frameid], getWidth() - flags[frameid].getWidth() - flagdistance + animdistance, getHeight() - HGetFImage("flag.png").getHeight() - HGetFiti(70), null);
        super.Draw(canvas);
    }

    private void Add(Cursor c,int pos) {
        final String s=c.getString(3).trim();
        final TextView Tv = new TextView(moharram.getactivity());
        Tv.setText(BaseView.ChangeNums(s));
        Tv.setBackgroundColor(Color.TRANSPARENT);
        Tv.setTextColor(0xEE000000);
        Tv.setBackgroundDrawable(bgd);
        Tv.setTextSize(CRM.VGetFiti(30.0));
        Tv.setPadding(CRM.VGetFiti(20.0), CRM.VGetFiti(20.0), CRM.VGetFiti(20.0), CRM.VGetFiti(20.0));
        Tv.setMovementMethod(new ScrollingMovementMethod());
        Tv.setTypeface(Tf);
        // Within row pos, the text sits at offset 30, its button at 171 and the divider at 225,
        // each added to HGetFiti(230)*pos. Row 2's text starts at HGetFiti(230)*2 + HGetFiti(30).
        ll.addView(Tv, GetParams(HGetFiti(70), HGetFiti(230) * pos + HGetFiti(30), VGetFImage("smstxt.png").getWidth(), VGetFImage("smstxt.png").getHeight()));
        ImageButton ib=new ImageButton(moharram.getactivity());
        ib.setBackgroundColor(Color.TRANSPARENT);
        ib.setBackgroundDrawable(states);
        ll.addView(ib, GetParams(HGetFiti(70), HGetFiti(230) * pos + HGetFiti(171), HGetFImage("smsbut2.png").getWidth(), HGetFImage("smsbut2.png").getHeight()));
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(moharram.getactivity(), SendSMS.class);
                // The text reaches SendSMS through its static TEXT field, set just before the
                // activity starts.
                SendSMS.TEXT=s;
                moharram.getactivity().startActivityForResult(intent, 0);
            }
        });
        ImageView iw=new ImageView(moharram.getactivity());
        iw.setImageBitmap(HGetFImage("smsdelim.png"));
        ll.addView(iw, GetParams(HGetFiti(70), HGetFiti(230) * pos + HGetFiti(225), HGetFImage("smsdelim.png").getWidth(), HGetFImage("smsdelim.png").getHeight()));
    }

    @Override
    protected void Stop() {
        // Drops the frames, layout and drawables before the base Stop runs.
        if (flags!=null) {
            for (int i=0;i<flags.length;i++)
                flags[i]=null;
        }
        flags=null;
        llparam=null;
        bgd=null;
        Tf=null;
        states=null;
        ll=null;
        super.Stop();
    }

    private void cons() {
        // Keeps top between 0 and getHeight() minus the full list height, so the list never
        // scrolls past its first or last row. A height of 800 and a list height of 8050 give a
        // range of -7250 to 0.
        if (top>0) top=0;
        if (top<getHeight()-HGetFiti(230)*35) top=getHeight()-HGetFiti(230)*35;
    }

    @Override
    public void Back() {
        Stop();
        CurActivity.finish();
    }
}
