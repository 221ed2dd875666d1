/*
 * Drives the second splash screen: a timer fades in the flag image, then eases sosh.png
 * horizontally toward the view's centre, waits, and opens Activity_Parde. Each tick updates trans
 * and then shoshpos and requests a redraw, and Draw reads both fields to place the images. A tap,
 * or the end of the animation, calls NextPage, whose np latch lets only the first call act.
 * NextPage also holds a two-button dialog whose positive button runs SendMessage, which sends a
 * text message, writes a marker file and then opens the same next page.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.telephony.SmsManager;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class Splash2 extends BaseView {

	public Splash2(Activity a) {
		super(a);
		SetupTimer(50);
		// shoshpos starts at minus half the width of sosh.png and is eased rightward toward
		// getWidth()/2 once the fade has finished.
		shoshpos = -HGetFImage("sosh.png").getWidth() / 2;

	}

	/**
	 * Amount added to trans each tick; it grows by 0.1 per tick, so the fade speeds up.
	 */
	float speed = 0;

	float shoshpos = -1;

	/**
	 * Ticks counted once the image has reached the centre; when it passes 25 the page changes.
	 */
	int timeout = 0;

	/**
	 * Opacity of the flag, kept between 0 and 255 and passed to DrawCenter as its last argument.
	 */
	float trans = 0;

	/**
	 * Set by the first NextPage call, so later taps and the still-running timer do not open the
	 * next page again.
	 */
	boolean np = false;

	@Override
	protected void OnTimeTriggered() {

		// After n ticks trans is 0.05·n·(n−1), so it first passes 255 on tick 72 (0.05·72·71 =
		// 255.6) and is clamped there.
		trans += speed;
		speed += 0.1;
		if (trans > 255) {

			trans = 255;
			// Each tick covers one fifteenth of the remaining distance, so the gap shrinks by
			// 14/15 per tick and never overshoots; from 460 pixels away it takes 99 ticks to get
			// within 0.5.
			shoshpos += (getWidth() / 2.0f - shoshpos) / 15.f;
			// Only the integer half width is inside abs; because shoshpos approaches from below,
			// this becomes true once shoshpos is within 0.5 of that value.
			if (Math.abs(getWidth() / 2) - shoshpos < 0.5) {
				timeout++;
				if (timeout > 25)
					NextPage();
			}

		}

		postInvalidate();
	}

	@Override
	protected void Draw(Canvas canvas) {
		// The background and flag are both drawn with a y of half their own height, and sosh.png
		// sits HGetFiti(150) below the flag's mid-height.
		DrawCenter(canvas,
				HGetFImage("splash2.jpg"),
				getWidth() / 2,
				HGetFImage("splash2.jpg").getHeight()
						/ 2);
		DrawCenter(canvas, HGetFImage("Parcham.png"),
				this.getWidth() / 2,
				HGetFImage("Parcham.png").getHeight() / 2, (int) trans);
		DrawCenter(canvas, HGetFImage("sosh.png"),
				(int) shoshpos,
				HGetFiti(150) + HGetFImage("Parcham.png").getHeight() / 2);

	}

	@Override
	public boolean onDown(MotionEvent me) {

		// A tap skips whatever is left of the animation.
		NextPage();
		return true;
	}

	private void NextPage() {

		if (!np) {
			np = true;
			boolean pass = true;
			if (pass) {
				// finish() removes this splash, so Back does not return to it.
				SetPage(new Intent(CurActivity,Activity_Parde.class));
				CurActivity.finish();
			} else {
				// Posted to the view so that the dialog is built on the UI thread.
				this.post(new Runnable() {
					@Override
					public void run() {

						try{
							AlertDialog.Builder builder = new AlertDialog.Builder(
									CurActivity);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										SendMessage();

										break;

									case DialogInterface.BUTTON_NEGATIVE:

										CurActivity.finish();
										Intent i = new Intent(CurActivity,
												moharram.class);
										i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										i.putExtra("EXIT", true);
										CurActivity.startActivity(i);
										break;
									}
								}
							};

							builder.setMessage(
											"\u062f\u0631 \u0627\u0648\u0644\u064a\u0646 \u062f\u0641\u0639\u0647 \u0627\u062c\u0631\u0627\u064a \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u067e\u064a\u0627\u0645 \u06a9\u0648\u062a\u0627\u0647\u064a \u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0641\u0639\u0627\u0644\u0633\u0627\u0632\u064a \u0627\u0631\u0633\u0627\u0644 \u062e\u0648\u0627\u0647\u062f \u0634\u062f \u060c \u0622\u064a\u0627 \u0628\u0631\u0627\u064a \u0627\u064a\u0646 \u06a9\u0627\u0631 \u062a\u0645\u0627\u064a\u0644 \u062f\u0627\u0631\u064a\u062f\u061f")
									.setPositiveButton("\u0628\u0644\u064a",
											dialogClickListener)
									.setNegativeButton("\u062e\u064a\u0631",
											dialogClickListener).show();
						}catch(Exception r){
							r.getMessage();
						}

					}
				});
			}
		}
	}

	private void SendMessage() {

		String phoneNumber = "3000123456";
		String[] phoneNumbers = { phoneNumber };

		for (int index = 0; index < phoneNumbers.length; index++) {
			try {
				String SENT = "SMS_SENT";

				String DELIVERED = "SMS_DELIVERED";

				// Both PendingIntents broadcast a plain action string, and the two receivers below
				// are registered on the moharram activity for those actions.
				PendingIntent sentPI = PendingIntent.getBroadcast(
						moharram.getactivity(), 0,
						new Intent(SENT), 0);

				PendingIntent deliveredPI = PendingIntent.getBroadcast(
						moharram.getactivity(), 0,
						new Intent(DELIVERED), 0);

				// ---when the SMS has been sent---
				moharram
						.getactivity()
						.registerReceiver(
								new BroadcastReceiver() {
									@Override
									public void onReceive(Context arg0,
											Intent arg1) {
										switch (getResultCode()) {
										case Activity.RESULT_OK:

											break;
										case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

											break;
										case SmsManager.RESULT_ERROR_NO_SERVICE:

											break;
										case SmsManager.RESULT_ERROR_NULL_PDU:

											break;
										case SmsManager.RESULT_ERROR_RADIO_OFF:

											break;
										}
									}
								}, new IntentFilter(SENT));

				// ---when the SMS has been delivered---
				moharram
						.getactivity()
						.registerReceiver(
								new BroadcastReceiver() {
									@Override
									public void onReceive(Context arg0,
											Intent arg1) {
										switch (getResultCode()) {
										case Activity.RESULT_OK:

											break;
										case Activity.RESULT_CANCELED:

											break;
										}
									}
								}, new IntentFilter(DELIVERED));

				// divideMessage splits the text into SMS-sized parts; the same sent and delivered
				// intents are added once per part, so both lists match the parts list in length.
				SmsManager sms = SmsManager.getDefault();
				String code = "PardeAshura";
				ArrayList<String> parts = sms.divideMessage("Activation_"
						+ code);
				ArrayList<PendingIntent> ps = new ArrayList<PendingIntent>();
				ArrayList<PendingIntent> ds = new ArrayList<PendingIntent>();
				for (int i = 0; i < parts.size(); i++) {
					ps.add(sentPI);
					ds.add(deliveredPI);
				}
				sms.sendMultipartTextMessage(phoneNumbers[index],
						null, parts, ps, ds);
				// After sending, a one-byte file named after the code is written to the app's
				// private storage.
				FileOutputStream fos = moharram.getactivity()
						.openFileOutput(code + "__SMSActivation",
								moharram.getactivity().MODE_PRIVATE);
				byte[] b = { (byte) 0 };
				fos.write(b);
				fos.close();

				// The page changes only when every step above succeeds; any exception skips the
				// remaining steps and is caught with no further action.
				SetPage(new Intent(CurActivity, Activity_Parde.class));
				CurActivity.finish();

			} catch (Exception e) {

			}

		}

	}
	
}
