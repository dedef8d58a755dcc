/*
 * Toggles preview playback. Pausing keeps the position, so the next press resumes, and the button
 * text switches between ringtone_preview and ringtone_stop.
 */
package valrarix._engine30;

import android.view.View;
import android.widget.Button;

class RingtonePreviewButtonListener implements View.OnClickListener {
	final RingtonePreviewDialog owner;

	RingtonePreviewButtonListener(RingtonePreviewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Button btn = (Button) v;
		if (owner.player.isPlaying()) {
			btn.setText(StringRes.ringtone_preview);
			owner.player.pause();
		} else {
			btn.setText(StringRes.ringtone_stop);
			owner.player.start();
		}
	}
}
