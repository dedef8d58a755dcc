package syvavo.nhl.market;

import android.content.DialogInterface;

/**
 * OK of the cancel dialog: stops waiting for the selected team's ringtone.
 */
class ExtendedUnlockListener implements DialogInterface.OnClickListener {
	final RingtonePickerActivity activity;

	ExtendedUnlockListener(RingtonePickerActivity ringtonepickeractivity)
	{
		super();
		activity = ringtonepickeractivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RingtonePickerActivity.cancelInstall(activity, activity.selectedItem.getId());
	}
}
