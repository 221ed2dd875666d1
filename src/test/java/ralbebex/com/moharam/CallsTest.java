/*
 * Checks two static helpers directly, without launching a screen.
 */
package ralbebex.com.moharam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The public calls: Player.createmp and BaseView.ChangeNums.
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	@Test
	public void creatempPreparesAnAssetOrGivesNull() {
		// Gives every media source a length of 1000 ms, so the shadow player can prepare the clip.
		Host.Device();
		Application app = RuntimeEnvironment.getApplication();
		MediaPlayer mp = Player.createmp(app, "amr/001.amr");
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(mp).getState());
		// The talks run from 001 to 014, so a name past them yields null.
		assertNull(Player.createmp(app, "amr/015.amr"));
	}

	@Test
	public void changeNumsGivesPersianDigitsAndArabicYeh() {
		assertEquals("\u06f0\u06f1\u06f2\u06f3\u06f4\u06f5\u06f6\u06f7\u06f8\u06f9 \u0639\u0644\u064a", BaseView.ChangeNums("0123456789 \u0639\u0644\u06cc"));
		// Input made only of blanks comes back as an empty string.
		assertEquals("", BaseView.ChangeNums(" \t "));
	}
}
