package syvavo.nhl.market;

import android.content.DialogInterface;

/**
 * OK of the cancel dialog: stops waiting for the selected team's ringtone.
 */
class ExtendedUnlockListener implements DialogInterface.OnClickListener {
	final RingtonePickerActivity activity;

	ExtendedUnlockListener(RingtonePickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RingtonePickerActivity.cancelInstall(activity, activity.selectedItem.getId());
	}
}
