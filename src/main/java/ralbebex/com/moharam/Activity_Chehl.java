/*
 * Hosts a ChehelManzel view in an untitled, full-screen window that keeps the screen on while
 * shown, and passes the Back key to that view instead of finishing directly.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Chehl extends Activity {

	private ChehelManzel contentView;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature must run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
		layout.screenBrightness = 100;
		getWindow().setAttributes(layout);


		// The view is kept in a field so the Back key can be routed to it.
		contentView = new ChehelManzel(this);
		setContentView(contentView);
	}

	@Override
	public void onBackPressed() {
		// The view's Back closes a full-screen text first, and the screen only after that.
		contentView.Back();
	}

}
