/*
 * Plays the bundled recordings from a list of titles drawn over a background image, with previous,
 * next and play/pause buttons and a seek bar. Touches in onDown choose a track index sel and open
 * the matching "amr/NNN.amr" stream; takeInputStream copies it to a temp file, and playFile hands
 * that file to a new MediaPlayer held in mp. On each timer tick, OnTimeTriggered copies the
 * player's position and duration into fields. Draw uses those fields for the progress bar and the
 * play or pause icon. Every path that changes track stops and releases mp first, and Back also
 * deletes the temp copy.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

class Player extends BaseView {
    /**
     * Refreshed from mp on each timer tick; Draw divides position by duration to size the progress
     * bar.
     */
    long duration;
    long position;
    /**
     * One entry per recording: index i plays the asset amr/ file numbered i+1 and padded to three
     * digits, so the first title plays amr/001.amr.
     */
    String[] titles = {
            " پيام کربلا- امام خميني(ره)",
            " اهميت واقعه - مقام معظم رهبري",
            " اهميت تبليغ - مقام معظم رهبري",
            " بصيرت - مقام معظم رهبري",
            " اگر الگو بگيرند - مقام معظم رهبري",
            " راه بندگي يکي است - آيت الله بهجت",
            " آرزوي مومن پس از مرگ - آيت الله بهجت",
            "گريه بر امام حسين (ع)- علامه جعفري",
            " شهيد آيت الله دستغيب آداب بندگي",
            " محبت خدا به ما - حجت الاسلام پناهيان",
            " امتحان ترس - حجت الاسلام پناهيان",
            " هديه امام حسين(ع) - حجت الاسلام پناهيان",
            " نماز- حجت الاسلام پناهيان",
            " فرج را جدي بگيريم- حجت الاسلام پناهيان"};
    /**
     * Index of the selected title, or -1 when none is selected. Draw paints it red, and a
     * completion more than 10 seconds after start sets it back to -1.
     */
    int sel = -1;

    public Player(Activity CurActivity) {
        super(CurActivity);
        SetupTimer(50);
    }

    @Override
    protected void Draw(Canvas canvas) {
        canvas.drawBitmap(HGetFImage("player.jpg"), 0, 0, null);
        float y = HGetFiti(50);
        // The paint is built on the first draw only, so later frames reuse it and its typeface.
        if (T == null) {
            T = new Paint();
            T.setColor(Color.BLACK);
            T.setAntiAlias(true);
            T.setStyle(Paint.Style.FILL);
            T.setTypeface(Typeface.createFromAsset(moharram.getactivity().getAssets(), "BNazanin.ttf"));
            T.setTextSize(CRM.GetFontSize(20));
            T.setTextAlign(Paint.Align.RIGHT);
        }
        // Titles are right-aligned at HGetFiti(1239), the first baseline at 50 and each next one
        // 50 lower. onDown's list hit test uses the same 50 spacing.
        for (int i = 0; i < titles.length; i++) {
            if (sel == i)
                T.setColor(Color.RED);
            else
                T.setColor(Color.BLACK);
            canvas.drawText(titles[i], HGetFiti(1239), y, T);
            y += HGetFiti(50);
        }
        if (mp != null) {
            int w = HGetFiti(675);
            // Bar width is position over duration times w: at 30 s of a 120 s track with w 675,
            // the bar is 0.25 * 675 = 168.75, cut to 168.
            int ww = (int) ((double) position / duration * w);
            T.setColor(Color.RED);
            canvas.drawRect(HGetFiti(150), HGetFiti(675), HGetFiti(150) + ww, HGetFiti(685), T);
        }
        // Shows pause while playing and play otherwise. Neither icon is drawn while no player is
        // loaded.
        if (mp != null) {
            if (mp.isPlaying())
                DrawCenter(canvas, HGetFImage("pause.png"), HGetFiti(476), HGetFiti(613));
            else
                DrawCenter(canvas, HGetFImage("play.png"), HGetFiti(476), HGetFiti(613));
        }
        super.Draw(canvas);
    }

    @Override
    protected void OnTimeTriggered() {
        // Copies the player state into fields so that Draw reads them without querying mp. The
        // redraw is requested even when nothing is loaded.
        if (mp != null) {
            position = mp.getCurrentPosition();
            duration = mp.getDuration();
        }
        postInvalidate();
    }

    File convertedFile;
    FileOutputStream out;

    @Override
    public boolean onDown(MotionEvent e) {
        String sa;
        // Play/pause button area. It acts only while a player exists.
        if (e.getX() > HGetFiti(423) && e.getX() < HGetFiti(513) && e.getY() > HGetFiti(572) && e.getY() < HGetFiti(653) && mp!=null) {
            if (mp.isPlaying())
                mp.pause();
            else
                mp.start();
        } else if (e.getX() > HGetFiti(336) && e.getX() < HGetFiti(396) && e.getY() > HGetFiti(582) && e.getY() < HGetFiti(644)) {
            // The old player is stopped and released before the next file is loaded, so two never
            // play at once.
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
            sel--;
            // Stepping back from the first title, or from none, wraps to the last.
            if (sel < 0)
                sel = titles.length - 1;
            // The track number is sel+1, left-padded with zeros to three digits: sel 4 gives "5",
            // then "005", so amr/005.amr is opened.
            sa = "" + (sel + 1);
            while (sa.length() < 3) sa = "0" + sa;
            InputStream is = CRM.GetStream(moharram.getactivity(), "amr/" + sa + ".amr");
            takeInputStream(is);
        } else if (e.getX() > HGetFiti(560) && e.getX() < HGetFiti(615) && e.getY() > HGetFiti(582) && e.getY() < HGetFiti(644)) {
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }
            sel++;
            if (sel == titles.length)
                sel = 0;
            sa = "" + (sel + 1);
            while (sa.length() < 3) sa = "0" + sa;
            InputStream is = CRM.GetStream(moharram.getactivity(), "amr/" + sa + ".amr");
            takeInputStream(is);
        } else if (e.getY() > HGetFiti(655) && e.getY() < HGetFiti(695) && e.getX() > HGetFiti(150) && e.getX() < HGetFiti(1350)) {
            if (mp != null) {
                float w=HGetFiti(675);
                float r=e.getX()-HGetFiti(150);
                // Tap offset over bar width, scaled to the duration: a tap 337.5 scaled units
                // right of the bar start seeks to duration/2, and one past its end to the end.
                int p=(int)(Math.min(r,w)/w*duration);
                mp.seekTo(p);
            }
        } else {
            // Otherwise the tap picks a title by row: row i is hit when y is below 24 plus 50
            // times (i+1). A tap at 100 misses row 0 (limit 74) and lands in row 1 (limit 124).
            float y = HGetFiti(24);
            for (int i = 0; i < titles.length; i++) {
                if (sel == i)
                    T.setColor(Color.RED);
                else
                    T.setColor(Color.BLACK);
                y += HGetFiti(50);
                if (e.getY() < y) {
                    // Tapping the title that is already selected does nothing, so the track is not
                    // restarted.
                    if (sel != i) {
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                        sel = i;
                        sa = "" + (sel + 1);
                        while (sa.length() < 3) sa = "0" + sa;
                        InputStream is = CRM.GetStream(moharram.getactivity(), "amr/" + sa + ".amr");
                        takeInputStream(is);
                    }
                    return true;
                }
            }
            // Taps outside every button and below the last row go to the base handler.
            return super.onDown(e);
        }
        return true;
    }

    /**
     * Opens an asset by file descriptor and prepares a player for it without starting it. It
     * returns null if opening, setting the source or preparing throws. The descriptor is closed
     * once setDataSource has been given it.
     */
    public static MediaPlayer createmp(Context context, String file) {
        MediaPlayer mp;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(file);
            if (afd == null) return null;
            mp = new MediaPlayer();
            mp.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mp.prepare();
        } catch (Exception exception) {
            return null;
        }
        return mp;
    }

    /**
     * Copies the stream into a new temp file in the private "filez" directory, deleting the copy
     * played before, then plays that file. Any failure is swallowed and nothing plays.
     */
    public void takeInputStream(InputStream is) {
        try {
            Thread.sleep(100);
            if (convertedFile != null)
                convertedFile.delete();
            convertedFile = File.createTempFile("convertedFile", ".dat", moharram.getactivity().getDir("filez", Context.MODE_PRIVATE));
            out = new FileOutputStream(convertedFile);
            byte[] buf = new byte[16384];
            // Reads in 16 KB chunks until read returns -1 at end of stream, writing only the
            // numread bytes from each chunk.
            do {
                int numread = is.read(buf);

                if (numread == -1) {
                    break;
                }
                out.write(buf, 0, numread);
            } while (true);
            out.close();
            is.close();
            // playFile reads convertedFile, so it runs only after out is closed and the copy is
            // complete.
            playFile();
        } catch (Exception e) {
            // A failed copy closes its file too.
            try {
                out.close();
            } catch (Exception x) {
            }
        }
    }

    MediaPlayer mp;
    long presstime = 0;

    /**
     * Builds a new player on convertedFile and starts it. Callers stop and release the previous mp
     * before reaching here, since this assignment replaces it.
     */
    public void playFile() {
        try {
            mp = new MediaPlayer();
            FileInputStream fis = new FileInputStream(convertedFile);
            mp.setDataSource(fis.getFD());
            fis.close();
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // A completion within 10 seconds of the start is ignored and the player kept.
                    // A track finishing four minutes after it started clears the selection and
                    // releases the player, which hides the bar and the icon.
                    if (System.currentTimeMillis() - presstime >= 10000) {
                        sel = -1;
                        if (mp != null) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                    }
                }
            });
            presstime = System.currentTimeMillis();
            mp.start();
            mp.setVolume(10, 10);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void Back() {
        // Stops and releases the audio, and deletes its copy, before the activity finishes, so
        // playback does not outlive the screen.
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
        if (convertedFile != null)
            convertedFile.delete();
        Stop();
        CurActivity.finish();
    }
}
