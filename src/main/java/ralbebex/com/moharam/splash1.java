/*
 * Runs the first splash screen: it fades in the logo over splash1.jpg and, after a hold or on a
 * tap, opens Activity_Splash2 and finishes.
 */
package ralbebex.com.moharam;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class splash1 extends BaseView {

	public splash1(Activity a) {
		super(a);
		SetupTimer(50);
	}

	float speed = 0;

	int timeout = 0;

	float trans = 0;

	@Override
	protected void OnTimeTriggered() {

		trans += speed;
		speed += 0.1;
		// As in Splash2, trans reaches 255 on tick 72; timeout passes 100 on tick 172, and
		// NextPage runs then.
		if (trans > 255) {

			trans = 255;
			timeout++;
			if (timeout > 100)
				NextPage();

		}

		postInvalidate();
	}

	@Override
	protected void Draw(Canvas canvas) {
		DrawCenter(canvas, HGetFImage("splash1.jpg"), getWidth()/2,getHeight()/2);
		DrawCenter(canvas, VGetFImage("splash1logo"), getWidth() / 2,
				getHeight() / 2, (int) trans);


	}

	@Override
	public boolean onDown(MotionEvent me) {
		NextPage();
		return true;
	}

	private void NextPage() {
		SetPage(new Intent(CurActivity,Activity_Splash2.class));
		CurActivity.finish();

	}
	
}
