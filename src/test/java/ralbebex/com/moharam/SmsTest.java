/*
 * Opens the SMS list through page 1, strip 0, and checks its rows, which have three views each
 * with the text first. It then follows the second row's send button into SendSMS, whose layout
 * holds the text, a number field and a send button.
 */
package ralbebex.com.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The SMS texts, and sending one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	@Test
	public void smsTextsEachWithASendButtonScrollUnderAWavingFlag() throws Exception {
		Sms v = (Sms) Host.Content(Host.Open(1, 0));
		Cursor c = Text_DataManager.GetData().GetRows(174);
		// Each Text row under parent 174 adds three children, so row i's text view is child 3i.
		assertEquals(3 * c.getCount(), v.ll.getChildCount());
		for (int i = 0; c.moveToNext(); i++)
			assertEquals(BaseView.ChangeNums(c.getString(3).trim()), ((TextView) v.ll.getChildAt(3 * i)).getText().toString());

		Host.Drag(v, 640, 700, 640, 400, 10, true);
		assertEquals(-300, v.top, 1);
		Host.Drag(v, 640, 700, 640, 500, 4, false);
		// From -300 the fling carries the list past -600, and the wait ends once its speed is
		// under 1.
		assertTrue(Host.Until(() -> v.top < -600 && Math.abs(v.speed) < 1, 5000));

		int frame = v.frameid;
		assertTrue(Host.Until(() -> v.frameid != frame, 1000));
	}

	// the send button of the second text, then SendSMS with a number typed in
	static Activity Send(String number) throws Exception {
		Sms v = (Sms) Host.Content(Host.Open(1, 0));
		// Child 4 is row 1's second view, its send button.
		v.ll.getChildAt(4).performClick();
		Activity a = Host.Next();
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup ll = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		Cursor c = Text_DataManager.GetData().GetRows(174);
		c.moveToPosition(1);
		// SendSMS.TEXT keeps the trimmed raw text, and only its label shows the converted digits.
		assertEquals(c.getString(3).trim(), SendSMS.TEXT);
		assertEquals(BaseView.ChangeNums(SendSMS.TEXT), ((TextView) ll.getChildAt(0)).getText().toString());
		((EditText) ll.getChildAt(1)).setText(number);
		ll.getChildAt(2).performClick();
		// Idle runs whatever the click posted before the checks.
		Host.Idle();
		return a;
	}

	@Test
	public void aNumberSendsTheTextAndCloses() throws Exception {
		Activity a = Send("09121234567");
		// The parts of the multipart send must join back into the whole text, with one sent intent
		// per part.
		ShadowSmsManager.TextMultipartParams p = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("09121234567", p.getDestinationAddress());
		assertEquals(SendSMS.TEXT, String.join("", p.getParts()));
		assertEquals(p.getParts().size(), p.getSentIntents().size());
		assertTrue(a.isFinishing());
	}

	@Test
	public void aNumberWithALetterWarnsAndSendsNothing() throws Exception {
		Activity a = Send("0912a34567");
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(d);
		// Null means no multipart send was recorded.
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams());
		assertFalse(a.isFinishing());

		// with no number the send fails, and the screen says so and stays
		ViewGroup ll = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) ll.getChildAt(1)).setText("");
		ll.getChildAt(2).performClick();
		Host.Idle();
		// A dialog other than the first must show for the empty number.
		assertNotSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(a.isFinishing());
	}
}
