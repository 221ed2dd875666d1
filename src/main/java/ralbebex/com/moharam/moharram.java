/*
 * Entry activity that stores itself in the static moh, which getactivity() returns, sets up a
 * full-screen window that keeps the screen on, then starts Activity_Splash1 and finishes. When the
 * static Exit flag is true it finishes at once and starts nothing.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class moharram extends Activity {
	public static int pid = 0;
	
	private static moharram moh;

	static boolean started=false;
		
	public static moharram getactivity(){
		return moh;
	}
	
	
	public static boolean Exit=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		if(Exit){
			super.onCreate(savedInstanceState);
			finish();
			
		}else{
			// moh still points at this instance after finish(); the other views use it as the
			// Context for assets, files and broadcasts.
			moh=this;	
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
			params.screenBrightness = 100;
			this.getWindow().setAttributes(params);
			
			
			LinearLayout LL=new LinearLayout(this);
			ViewGroup.LayoutParams newpams=new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			LL.setLayoutParams(newpams);
			LL.setBackgroundColor(Color.BLACK);			
			Intent i = new Intent(this,Activity_Splash1.class);			
			startActivity(i);
			this.finish();
		}
		
	}

}
