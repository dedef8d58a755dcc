package syvavo.nhl.market;

import android.content.DialogInterface;

/**
 * OK of the installed ringtone's dialog: sets it as the ringtone.
 */
class UnlockDialogListener implements DialogInterface.OnClickListener {
	final RingtonePickerActivity activity;

	UnlockDialogListener(RingtonePickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RingtonePickerActivity.applyRingtone(activity, activity.selectedItem.getId());
	}
}
