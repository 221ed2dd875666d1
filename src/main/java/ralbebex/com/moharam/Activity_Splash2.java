/*
 * Shows a Splash2 view full screen unless the shared flag moharram.Exit is set, and rebuilds that
 * view on every restart. On restart, Exit is checked after the rebuild, so a set flag closes the
 * screen when the user comes back to it.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Splash2 extends Activity {

	private Splash2 contentView;


	@Override
	public void onCreate(Bundle icicle) {
		// super.onCreate runs on both paths, as Android requires it before onCreate returns.
		if(moharram.Exit){
			super.onCreate(icicle);
			finish();
		}else{

			super.onCreate(icicle);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
			layout.screenBrightness = 100;
			getWindow().setAttributes(layout);
			contentView = new Splash2(this);
			setContentView(contentView);
		}



	}

	@Override
	public void onBackPressed() {
		// Unlike most screens here, Back does not finish the activity itself; what happens is left
		// to the view's Back.
		contentView.Back();
	}

	@Override
	protected void onResume() {
		// Adds nothing beyond the base behaviour.
		super.onResume();

	}
	@Override
	protected void onRestart(){
		// Any exception while building the new view is ignored, so super.onRestart and the Exit
		// check still run.
		try{
			contentView = new Splash2(this);
			setContentView(contentView);
		}catch (Exception ex){

		}
		super.onRestart();
		if(moharram.Exit)
			finish();
	}

}
