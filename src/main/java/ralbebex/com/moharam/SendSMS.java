/*
 * Screen that shows the message in TEXT and sends it as an SMS to a number the user types.
 * onCreate builds a full-screen black vertical layout in code: a scrolling text view for the
 * message, an edit field for the number, and a send button. The button checks that the number
 * holds only digits, then registers receivers for the sent and delivered broadcasts. It splits
 * TEXT into parts and sends them as one multipart message. The screen then closes on success or
 * shows an alert on failure.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SendSMS extends Activity {
    /**
     * Static, so the caller sets it before starting this activity; onCreate reads it to show it,
     * and the button sends it.
     */
    public static String TEXT = "";
    /**
     * Loaded when the activity is constructed, from the main activity's assets.
     */
    Typeface Tf = Typeface.createFromAsset(moharram.getactivity().getAssets(), "BNazanin.ttf");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this precedes the
        // setContentView call at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Keeps the screen on while this activity is showing.
        lp.flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.screenBrightness = 100; /* [0-1] 1 is full bright */
        getWindow().setAttributes(lp);
        final LinearLayout ll = new LinearLayout(moharram.getactivity());
        // The panel is half the screen in each direction, and the message view takes half the
        // width and a third of the height.
        ll.setLayoutParams(new ViewGroup.LayoutParams(CRM.Width() / 2, CRM.Height() / 2));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.TOP);
        ll.setBackgroundColor(Color.BLACK);
        final TextView Tv = new TextView(moharram.getactivity());
        Tv.setLayoutParams(new ViewGroup.LayoutParams(CRM.Width() / 2, CRM.Height() / 3));
        Tv.setText(BaseView.ChangeNums(TEXT));
        Tv.setBackgroundColor(Color.WHITE);
        Tv.setTextColor(Color.BLACK);
        Tv.setTextSize(CRM.VGetFiti(40.0));
        Tv.setPadding(CRM.VGetFiti(20.0), CRM.VGetFiti(20.0), CRM.VGetFiti(20.0), CRM.VGetFiti(20.0));
        // Lets a message longer than the fixed view scroll inside it.
        Tv.setMovementMethod(new ScrollingMovementMethod());
        Tv.setTypeface(Tf);
        ll.addView(Tv);
        final EditText editText = new EditText(moharram.getactivity());
        editText.setText("");
        ll.addView(editText);
        Button b = new Button(moharram.getactivity());
        b.setText("ارسال");
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i;
                String v = "" + editText.getText();
                boolean ok = true;
                // Digits-only check: "0912" passes, while "+98912" or "09 12" fails. An empty
                // field also passes, since the loop has no character to reject.
                for (i = 0; i < v.length(); i++)
                    if (v.charAt(i) < '0' || v.charAt(i) > '9') {
                        ok = false;
                        break;
                    }
                if (!ok)
                    new AlertDialog.Builder(SendSMS.this).setMessage("شماره مخاطب مورد تایید نمیباشد").setPositiveButton("تاييد", null).show();
                else {
                    // A one-element array, so the loop below runs once. The variable i is reused
                    // for the parts loop inside it.
                    String[] phoneNumbers = new String[]{"" + editText.getText()};
                    int g;
                    for (g = 0; g < phoneNumbers.length; g++) {
                        try {
                            String SENT = "SMS_SENT";
                            String DELIVERED = "SMS_DELIVERED";
                            // Each PendingIntent carries its own action, SMS_SENT or
                            // SMS_DELIVERED, so the two reports reach separate receivers.
                            PendingIntent sentPI = PendingIntent.getBroadcast(moharram.getactivity(), 0,
                                    new Intent(SENT), 0);
                            PendingIntent deliveredPI = PendingIntent.getBroadcast(moharram.getactivity(), 0,
                                    new Intent(DELIVERED), 0);
                            // Registered before the send, so the first report arrives at a
                            // listening receiver.
                            moharram.getactivity().registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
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
                                    // Each receiver hears one report, then goes.
                                    context.unregisterReceiver(this);
                                }
                            }, new IntentFilter(SENT));
                            moharram.getactivity().registerReceiver(new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    switch (getResultCode()) {
                                        case Activity.RESULT_OK:
                                            break;
                                        case Activity.RESULT_CANCELED:
                                            break;
                                    }
                                    context.unregisterReceiver(this);
                                }
                            }, new IntentFilter(DELIVERED));
                            SmsManager sms = SmsManager.getDefault();
                            // divideMessage splits TEXT into parts that each fit one SMS. The
                            // lists below hold one sent intent and one delivered intent per part,
                            // matching the parts list.
                            ArrayList<String> parts = sms.divideMessage(TEXT);
                            ArrayList<PendingIntent> sentList = new ArrayList<PendingIntent>();
                            ArrayList<PendingIntent> deliveredList = new ArrayList<PendingIntent>();
                            for (i = 0; i < parts.size(); i++) {
                                sentList.add(sentPI);
                                deliveredList.add(deliveredPI);
                            }
                            // A null service-centre address sends through the default one.
                            sms.sendMultipartTextMessage(phoneNumbers[g], null, parts, sentList, deliveredList);
                        } catch (Exception e) {
                            ok = false;
                        }
                    }
                    // The screen closes once the text is sent; a send that threw warns and stays.
                    if (ok)
                        finish();
                    else
                        new AlertDialog.Builder(SendSMS.this).setMessage("پیامک ارسال نشد").setPositiveButton("تاييد", null).show();
                }
            }
        });
        ll.addView(b);
        setContentView(ll);
    }
}
