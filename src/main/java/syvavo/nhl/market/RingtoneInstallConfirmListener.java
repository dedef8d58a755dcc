package syvavo.nhl.market;

import android.content.DialogInterface;

/**
 * Reinstall of the installed ringtone's dialog: opens the install dialog, which asks to reinstall.
 */
class RingtoneInstallConfirmListener implements DialogInterface.OnClickListener {
	final RingtonePickerActivity activity;

	RingtoneInstallConfirmListener(RingtonePickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.removeDialog(6);
		activity.showDialog(6);
	}
}
