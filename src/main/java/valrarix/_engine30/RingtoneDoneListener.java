/*
 * Done button: releases the dialog's media player, then dismisses the dialog.
 */
package valrarix._engine30;

import android.view.View;

class RingtoneDoneListener implements View.OnClickListener {
	final RingtonePreviewDialog owner;

	RingtoneDoneListener(RingtonePreviewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.player.release();
		owner.dismiss();
	}
}
