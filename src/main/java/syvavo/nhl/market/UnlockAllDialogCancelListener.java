package syvavo.nhl.market;

import android.content.DialogInterface;

/**
 * When the unlock-all dialog 5 is cancelled, removes it so that the next showDialog(5) builds a
 * new one.
 */
class UnlockAllDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final TeamPickerActivity activity;
	
	UnlockAllDialogCancelListener(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(5);
	}
}
