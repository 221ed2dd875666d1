/*
 * Shows a Player view full screen with the screen kept on, and on Back finishes the activity and
 * then forwards Back to the view.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Player extends Activity {

	private Player contentView;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
		layout.screenBrightness = 100;
		getWindow().setAttributes(layout);


		
		contentView = new Player(this);
		setContentView(contentView);
		
	}

	@Override
	public void onBackPressed() {
		// The activity finishes first, then the view's Back runs.
		finish();
		contentView.Back();
	}
	
}
