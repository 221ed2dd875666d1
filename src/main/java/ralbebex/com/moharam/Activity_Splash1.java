/*
 * Shows a splash1 view full screen unless the shared static flag moharram.Exit is set, in which
 * case the activity finishes as soon as it is created. Each restart builds a fresh view and checks
 * the same flag again.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Splash1 extends Activity {

	private splash1 contentView;


	@Override
	public void onCreate(Bundle icicle) {

		// super.onCreate is called in both branches because Android requires it on every path
		// through onCreate.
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

			contentView = new splash1(this);
			setContentView(contentView); 
		}


	}

	@Override
	public void onBackPressed() {
		finish();
		// Finishing comes before the view's Back.
		contentView.Back();
	}
	@Override
	protected void onRestart(){
		// A new view replaces the old one so the splash starts over; the Exit check comes after,
		// so the view is built even when the activity then finishes.
		contentView = new splash1(this);
		setContentView(contentView);
		super.onRestart();
		if(moharram.Exit)
			finish();
	}

}
