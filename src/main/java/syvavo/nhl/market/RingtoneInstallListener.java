package syvavo.nhl.market;

import android.content.DialogInterface;

/**
 * OK of the install dialog: downloads the selected team's ringtone.
 */
class RingtoneInstallListener implements DialogInterface.OnClickListener {
	final RingtonePickerActivity activity;

	RingtoneInstallListener(RingtonePickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RingtonePickerActivity.downloadRingtone(activity, activity.selectedItem.getId());
	}
}
