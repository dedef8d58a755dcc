package valrarix._engine30;

import android.view.View;

/**
 * The preview's install button: adds the previewed sound to the device's ringtones under the
 * dialog's label, in the album named by its extra string, then closes like Done.
 */
class RingtoneInstallListener implements View.OnClickListener {
	final RingtonePreviewDialog owner;

	RingtoneInstallListener(RingtonePreviewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			BufferUtil.installRingtone(owner.context, owner.label + ".mp3",
					owner.context.getResources().openRawResource(owner.ringtoneResId), owner.label,
					owner.context.getString(owner.extraResId));
		} catch (Exception e) {
			Log2.log("ERROR: Couldn't install ringtone " + owner.label);
		}
		owner.player.release();
		owner.dismiss();
	}
}
