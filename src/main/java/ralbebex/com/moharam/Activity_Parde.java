package ralbebex.com.moharam;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Parde extends Activity {

	private Pardeh contentView;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
        layout.screenBrightness = 100;
        getWindow().setAttributes(layout);
		
		
		contentView = new Pardeh(this);
		setContentView(contentView);
		
		
	}

	@Override
	public void onBackPressed() {
		
		// Unlike most screens this does not call finish() itself; whether the activity closes
		// depends on the view's Back.
		contentView.Back();
	}
	
	
	 /**
	  * Each time the activity comes back to the front, a new view replaces the old one, which is
	  * stopped, and starts from its initial state.
	  */
	 protected void onRestart(){
		 contentView.Stop();
		 contentView = new Pardeh(this);
			setContentView(contentView);
		super.onRestart();
	 }
}
