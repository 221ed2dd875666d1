/*
 * Shows a vertical list of blocks, each a text with its meaning loaded from Doa_DataManager, and
 * plays one sound file per block. The constructor links the blocks with cumulative tops, starts a
 * 50 ms timer and plays the first block. Scrolling changes top, which LockTop clamps. Draw finds
 * the block at top and draws blocks and their numbered icons down to the bottom of the view.
 * Tapping a block selects it and plays its audio, which is copied to a private temp file for
 * MediaPlayer. When a clip ends the next block is selected and played, so playback runs down the
 * list.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Vector;

public class Doatext extends BaseView {
    static int bid = 0;
    static float totalheight = 0;
    Rect B;
    /**
     * Block drawn in red and whose audio plays; the first block built until a tap or a finished
     * clip changes it.
     */
    Block Selected = null;
    /**
     * Width of the right-hand strip holding the block icons; text and backgrounds stay left of it.
     */
    int ww = HGetFImage("DoaLeft.png").getWidth();
    Block PreBlock = null;
    int paddings = CRM.VGetFiti(15);
    /**
     * All blocks in display order; each also links to its neighbours through Pre and Next.
     */
    Vector<Block> Bl = new Vector<Block>();
    /**
     * Audio folder number, one more than the id passed in.
     */
    int cd = 0;
    MediaPlayer mp;

    public Doatext(Activity activity, final int id) {
        super(activity);
        // For these two ids the audio file numbers start one higher, so block 0 plays 002 instead
        // of 001.
        if (id == 0 || id == 5)
            soundincrease = 1;
        cd = id + 1;
        B = new Rect();
        bw = CRM.Width() - HGetFImage("DoaLeft.png").getWidth();
        Pnt.setTextSize(CRM.GetFontSize(42));
        Pnt.setAntiAlias(true);
        Pnt.setTextAlign(Paint.Align.RIGHT);
        Pnt.setTypeface(Typeface.createFromAsset(moharram.getactivity().getAssets(), "Amiri.ttf"));
        FPnt.setTextSize(CRM.GetFontSize(30));
        FPnt.setAntiAlias(true);
        FPnt.setTextAlign(Paint.Align.RIGHT);
        FPnt.setTypeface(Typeface.createFromAsset(moharram.getactivity().getAssets(), "BNazanin.ttf"));
        NumPnt.setTextSize(CRM.GetFontSize(25));
        NumPnt.setAntiAlias(true);
        NumPnt.setTextAlign(Paint.Align.RIGHT);
        NumPnt.setTypeface(Typeface.createFromAsset(moharram.getactivity().getAssets(), "kufi.ttf"));
        // bid and totalheight are static, and each Block takes its number from bid. They must be
        // reset before building blocks, or numbering continues from the previous screen.
        bid = 0;
        totalheight = 0;

        // Column 1 holds a block's text and column 2 its meaning.
        Cursor c = Doa_DataManager.GetData().GetAllFaraz(id + 1);
        c.moveToFirst();
        String M = "";
        try {
            String V = c.getString(1);
            M = c.getString(2);
            // The first row is added as it is; later rows with null text are skipped, and a null
            // meaning becomes empty.
            Bladd(new Block(V, M));

            while (c.moveToNext()) {
                V = c.getString(1);
                M = c.getString(2);
                if (V != null) {
                    if (M == null)
                        M = "";
                    Bladd(new Block(V, M));
                }
            }
            SetupTimer(50);
            // An exception while reading rows is swallowed and can skip the timer setup and the
            // first playback.
            playFaraz(Selected.faraznumber);
        } catch (Exception e) {
            e.getMessage();
        }
        c.close();
    }

    /**
     * Places the block's top at the previous block's top plus height and links both ways, so the
     * tops run on without gaps or overlap.
     */
    private void Bladd(Block B) {
        if (PreBlock != null) {
            B.toptotaly = PreBlock.h + PreBlock.toptotaly;
            PreBlock.Next = B;
        }
        B.Pre = PreBlock;
        Bl.add(B);
        PreBlock = B;

    }

    Paint Pnt = new Paint();
    Paint FPnt = new Paint();
    Paint NumPnt = new Paint();

    /**
     * One row's text and meaning; the height is measured once at construction, and Bladd sets the
     * cumulative top.
     */
    class Block {
        float h = 0;
        public float toptotaly = 0;
        String Txt = "";
        String Mean = "";
        int faraznumber = 0;
        Block Pre = null;
        Block Next = null;
        int td = CRM.VGetFiti(10);

        public Block(String T, String M) {
            if (Selected == null)
                Selected = this;
            Mean = ChangeNums(M);
            Txt = ChangeNums(T);
            faraznumber = bid;
            // Height comes from a pass of GetBlock that draws nothing, plus 5 pixels for the
            // separator drawn at the bottom.
            h = GetBlock(null, 0) + 5;
            bid++;
        }

        private void Draw(Canvas canvas, float y) {
            // Blocks alternate between two background shades by number.
            if (faraznumber % 2 == 0)
                Pnt.setColor(0xffe5edb8);
            else
                Pnt.setColor(0xffdce5a9);
            canvas.drawRect(0, y, getWidth() - ww, h + y, Pnt);
            Pnt.setColor(Color.BLACK);
            if (Selected == this)
                Pnt.setColor(Color.RED);
            GetBlock(canvas, y);
            // Six one-pixel lines, from 5 pixels above the bottom edge down to it, draw a shaded
            // separator inside the 5 pixels added to h.
            int l = -5;
            Pnt.setColor(0xffeff4d4);
            canvas.drawLine(getWidth() - ww, h + y + l, 0, h + y + l, Pnt);
            l++;
            Pnt.setColor(0xfff5f8e3);
            canvas.drawLine(getWidth() - ww, h + y + l, 0, h + y + l, Pnt);
            l++;
            Pnt.setColor(0xfff5f8e3);
            canvas.drawLine(getWidth() - ww, h + y + l, 0, h + y + l, Pnt);
            l++;
            Pnt.setColor(0xffd3dab0);
            canvas.drawLine(getWidth() - ww, h + y + l, 0, h + y + l, Pnt);
            l++;
            Pnt.setColor(0xffb9c385);
            canvas.drawLine(getWidth() - ww, h + y + l, 0, h + y + l, Pnt);
            l++;
            Pnt.setColor(0xffc5ce93);
            canvas.drawLine(getWidth() - ww, h + y + l, 0, h + y + l, Pnt);
        }

        // Wraps the text and its meaning into lines; draws them when c is not null and returns the block height
        private int GetBlock(Canvas c, float y) {
            String pre = "";
            int th = 0;
            y += paddings;
            String[] V = Txt.split(" ");
            String T = V[0];
            pre = T;
            // Words are added until the line is wider than bw less both paddings. The line before
            // the last word is then drawn, and that word starts the next line; with bw 400 and
            // padding 15, a line breaks once it passes 370 pixels.
            for (int i = 1; i < V.length; i++) {
                pre = T;
                T += " " + V[i];
                T = T.trim();
                Pnt.getTextBounds(T, 0, T.length(), B);
                if (B.width() > bw - paddings * 2) {
                    if (c != null)
                        c.drawText(pre, getWidth() - paddings - ww, th + y + B.height() / 2 + td, Pnt);
                    th += B.height();
                    T = V[i];
                }
                if (i == V.length - 1)
                    pre = T;
            }
            // The last line is measured itself, as a single word is never measured in the loop.
            Pnt.getTextBounds(pre, 0, pre.length(), B);
            if (c != null)
                c.drawText(pre, getWidth() - paddings - ww, th + y + B.height() / 2 + td, Pnt);
            th += B.height();
            // Ten extra pixels separate the text from its meaning, and the returned height adds
            // the same 10.
            y += 10;
            pre = "";
            V = Mean.split(" ");
            T = V[0];
            pre = T;
            for (int i = 1; i < V.length; i++) {
                pre = T;
                T += " " + V[i];
                T = T.trim();
                FPnt.getTextBounds(T, 0, T.length(), B);
                if (B.width() > bw - paddings * 2) {
                    if (c != null)
                        c.drawText(pre, getWidth() - paddings - ww, th + y + B.height() / 2 + td, FPnt);
                    th += B.height();
                    T = V[i];
                }
                if (i == V.length - 1)
                    pre = T;
            }
            FPnt.getTextBounds(pre, 0, pre.length(), B);
            if (c != null)
                c.drawText(pre, getWidth() - paddings - ww, th + y + B.height() / 2 + td, FPnt);
            th += B.height();

            // Height = all line heights + top and bottom padding + the 10-pixel gap.
            return th + paddings * 2 + 10;
        }

        /**
         * Returns the icon's bottom so the next icon starts no higher. An icon whose block top is
         * above the view sticks at 0 until the block's bottom is nearer than the icon's height,
         * then rises with it: icon 60 high, y -100, h 130 puts its top at -30.
         */
        private float DrawIcon(Canvas canvas, float y, float lasticon) {
            float t = y;
            if (t < lasticon)
                t = lasticon;
            Bitmap Bmp = HGetFImage("doaicon.png");
            if (t < 0)
                if (h + y > Bmp.getHeight())
                    t = 0;
                else
                    t = h + y - Bmp.getHeight();
            int i = getWidth() - HGetFImage("DoaLeft.png").getWidth();
            int r = (HGetFImage("DoaLeft.png").getWidth() - Bmp.getWidth()) / 2;
            i += r;
            canvas.drawBitmap(Bmp, i, t, null);
            Pnt.setColor(Color.BLACK);
            String s = "" + (faraznumber + 1);
            s = ChangeNums(s);
            NumPnt.getTextBounds(s, 0, s.length(), B);
            NumPnt.setTextAlign(Paint.Align.CENTER);
            // The number is 1-based, centred on the icon and nudged by scaled offsets.
            canvas.drawText(s, Bmp.getWidth() / 2 + i + HGetFiti(10), Bmp.getHeight() / 2 + t + B.height() + HGetFiti(15), NumPnt);
            return Bmp.getHeight() + t;
        }

        /**
         * Selects and plays this block when the touch lies strictly between its top y and its
         * bottom.
         */
        private boolean Selected(MotionEvent me, float y) {
            boolean r = false;
            if (me.getY() > y && me.getY() < h + y) {
                Selected = this;
                playFaraz(faraznumber);
                r = true;
            }
            return r;
        }
    }

    /**
     * Linear search for the block whose [toptotaly, toptotaly+h) holds content position y; null
     * past the end.
     */
    Block GetBlockat(float y) {
        for (int i = 0; i < Bl.size(); i++)
            if (y >= Bl.elementAt(i).toptotaly && y < Bl.elementAt(i).toptotaly + Bl.elementAt(i).h)
                return Bl.elementAt(i);
        return null;
    }

    /**
     * Content y shown at the view's top edge.
     */
    float top = 0;
    int bw = 0;

    @Override
    public void Draw(Canvas canvas) {
        Block Gb = GetBlockat(top);
        if (Gb != null) {
            // The first block may start above the view, so y begins at zero or below; drawing
            // stops after the first block that reaches past the bottom.
            float y = Gb.toptotaly - top;
            float lasticon = y;
            canvas.drawBitmap(HGetFImage("DoaLeft.png"), getWidth() - HGetFImage("DoaLeft.png").getWidth(), 0, null);
            do {
                Gb.Draw(canvas, y);
                lasticon = Gb.DrawIcon(canvas, y, lasticon);
                y += Gb.h;
                Gb = Gb.Next;
                if (Gb == null)
                    break;
            } while (y <= getHeight());
        }
    }

    float curspeed = 0;

    @Override
    protected void OnTimeTriggered() {
        // Speed falls by 1 per tick toward zero; a speed of 100 moves 100+99+...+1 = 5050 pixels
        // over 100 ticks, less any clamping by LockTop.
        if (curspeed != 0) {
            top += curspeed;
            LockTop();
            if (curspeed > 0) {
                curspeed -= 1;
                if (curspeed < 0)
                    curspeed = 0;
            } else {
                curspeed += 1;
                if (curspeed > 0)
                    curspeed = 0;
            }
        }
        postInvalidate();
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // An upward fling has negative velocityY and here raises top, moving later blocks into
        // view; -2000 gives a speed of 100.
        curspeed = -velocityY / 20;

        return true;
    }

    public boolean onDown(MotionEvent arg0) {
        if (curspeed != 0) curspeed = 0;
        return super.onDown(arg0);
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
        // Walks the visible blocks from the one at top, using the same y positions as Draw, until
        // one takes the press.
        Block Gb = GetBlockat(top);
        if (Gb != null) {
            float y = Gb.toptotaly - top;
            do {
                if (Gb.Selected(arg0, y))
                    break;
                y += Gb.h;
                Gb = Gb.Next;
                if (Gb == null)
                    break;
            } while (y <= getHeight());
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        curspeed = 0;
        // Dragging moves top by the finger distance and cancels any fling.
        top += distanceY;
        LockTop();
        return true;
    }

    private void LockTop() {
        // The end is clamped first, so content shorter than the view stays at 0.
        float t = Bl.lastElement().toptotaly + Bl.lastElement().h;
        if (top > t - getHeight())
            top = t - getHeight();
        if (top < 0)
            top = 0;
    }

    @Override
    public void Back() {
        Stop();
        CurActivity.finish();
    }

    /**
     * Audio is stopped and released, and its copy deleted, before the paints and blocks are
     * released, and super.Stop() runs last.
     */
    protected void Stop() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (convertedFile != null)
            convertedFile.delete();
        Pnt = null;
        NumPnt = null;
        B = null;
        Selected = null;
        PreBlock = null;
        if (Bl != null)
            Bl.clear();
        super.Stop();
    }

    private void playFaraz(int faraznumber) {
        try {

            // The previous player is released first, so only one clip plays at a time.
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
            // The name is the 1-based block number plus soundincrease, padded to three digits;
            // faraznumber 4 with soundincrease 1 gives Doa/cd/006.amr.
            String f = "" + (faraznumber + 1 + soundincrease);
            while (f.length() < 3)
                f = "0" + f;
            InputStream is = CRM.GetStream(moharram.getactivity(), "Doa/" + (cd) + "/" + f + ".amr");
            takeInputStream(is);
        } catch (Exception e) {

        }
    }

    FileOutputStream out;

    // copies the sound stream to a temporary file so MediaPlayer can play it
    public void takeInputStream(InputStream is) {
        try {

            Thread.sleep(100);
            // The copy goes to a new temp file in the app's private "filez" directory, and the
            // copy of the block played before is deleted.
            if (convertedFile != null)
                convertedFile.delete();
            convertedFile = File.createTempFile("convertedFile", ".dat", moharram.getactivity().getDir("filez", Context.MODE_PRIVATE));

            out = new FileOutputStream(convertedFile);

            // Copies in 16 KB chunks until read returns -1.
            byte[] buffer = new byte[16384];

            int count = 0;

            while ((count = is.read(buffer)) != -1) {

                out.write(buffer, 0, count);

            }

            out.close();
            // The temp file stays until the next copy or Stop deletes it.
            is.close();
            playFile();
        } catch (Exception e) {
            // A failed copy closes its file too.
            try {
                out.close();
            } catch (Exception x) {
            }
        }
    }

    File convertedFile;

    public void playFile() {

        try {

            mp = new MediaPlayer();

            final FileInputStream fis = new FileInputStream(convertedFile);
            mp.setDataSource(fis.getFD());
            fis.close();

            // prepare() loads the clip synchronously on the calling thread.
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // move on to the next block when playback finishes
                    if (System.currentTimeMillis() - presstime >= 5) {
                        Selected = Selected.Next;
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                        if (Selected != null)
                            playFaraz(Selected.faraznumber);
                    }
                }
            });
            presstime = System.currentTimeMillis();
            mp.start();
            mp.setVolume(10.0f, 10.0f);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Time of the last mp.start().
     */
    long presstime = 0;
    int soundincrease = 0;
}
