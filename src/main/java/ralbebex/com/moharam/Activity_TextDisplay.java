/*
 * Shows a TextDisplay view full screen with the screen kept on, built from the "Txt" string extra
 * and the "parentid" integer extra of the launching intent.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Activity_TextDisplay extends Activity {

	private TextDisplay contentView;


	@Override
    public void onCreate(Bundle icicle) { 
		super.onCreate(icicle);
		// The intent is read once and its extras are passed to the view below.
		Intent i=getIntent();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        layout.screenBrightness = 100;
        getWindow().setAttributes(layout);
        
        // A missing "Txt" extra gives null and a missing "parentid" gives 0; intent keys are
        // case-sensitive, so "parentid" is a different key from "Parentid".
        contentView = new TextDisplay(this,i.getStringExtra("Txt"),i.getIntExtra("parentid", 0));
        setContentView(contentView);

    }
	@Override
	public void onBackPressed() {
		// Finishing comes before the view's Back call.
		finish();
		contentView.Back();
	}
	

}
