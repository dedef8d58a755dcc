/*
 * Drives a RingtonePreviewDialog shown over a Robolectric activity. The preview button toggles the
 * dialog's player between playing and paused and swaps its label between Pause and Preview.
 * Closing the dialog, either with the done button or by a touch outside it, hides the dialog and
 * leaves the player in Robolectric's END state, which a released player reaches.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import airborne.nhlwp.R;

@RunWith(RobolectricTestRunner.class)
public class RingtonePreviewDialogTest {

	private static RingtonePreviewDialog show() {
		// Robolectric's player decodes nothing: every sound counts as one second long.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		// setup() runs the activity through create, start and resume, so the dialog has a live
		// window to show over.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RingtonePreviewDialog dialog = new RingtonePreviewDialog(activity, "NHL - NHL", R.drawable.icon,
				R.string.ringtone_preview, R.string.app_name_ringtones);
		dialog.show();
		return dialog;
	}

	@Test
	public void previewPlaysPausesAndIsReleasedOnDone() {
		RingtonePreviewDialog dialog = show();
		Button preview = (Button) dialog.findViewById(IdRes.ringtone_preview_btn);

		// The first click starts playback and the second pauses it; the label follows each state.
		preview.performClick();
		assertTrue(dialog.player.isPlaying());
		assertEquals("Pause", preview.getText().toString());
		preview.performClick();
		assertFalse(dialog.player.isPlaying());
		assertEquals("Preview", preview.getText().toString());

		// Done is pressed while the player is paused, not playing, and it still has to end in END.
		dialog.findViewById(IdRes.ringtone_done_btn).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(dialog.player).getState());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aTapOutsideClosesTheDialogAndReleasesThePlayer() {
		RingtonePreviewDialog dialog = show();
		// The player is started first, so closing from outside must also release a playing player.
		dialog.findViewById(IdRes.ringtone_preview_btn).performClick();
		// ACTION_OUTSIDE with every coordinate at zero; the true result means the dialog handled
		// the touch itself.
		assertTrue(dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0)));
		assertFalse(dialog.isShowing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(dialog.player).getState());
	}
}
