/*
 * Shows a Tree view for the parent id in the "Parentid" intent extra, full screen with the screen
 * kept on. When the activity is restarted, it builds a new Tree from the same extra, so the view
 * starts again from that parent.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Activity_Tree extends Activity {

	private Tree contentView;


	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		layout.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
		layout.screenBrightness = 100;
		getWindow().setAttributes(layout);
		Intent i=getIntent();

		// A missing "Parentid" extra gives 0.
		contentView = new Tree(this,i.getIntExtra("Parentid", 0));
		
		setContentView(contentView);
	
	}

	@Override
	public void onBackPressed() {
		// The activity finishes first, then Back goes to the view.
		finish();
		contentView.Back();
	}
	/**
	 * Rebuilding from getIntent() means the restarted view always uses the id the activity was
	 * first launched with.
	 */
	protected void onRestart(){
		Intent i=getIntent();

		contentView = new Tree(this,i.getIntExtra("Parentid", 0));
		
		setContentView(contentView);
		super.onRestart();
	}
}
