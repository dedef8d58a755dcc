package syvavo.nhl.market;

import android.content.DialogInterface;

class UnlockAllDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final TeamPickerActivity activity;
	
	UnlockAllDialogCancelListener(TeamPickerActivity teampickeractivity)
	{
		super();
		activity = teampickeractivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(5);
	}
}
