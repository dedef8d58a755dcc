package syvavo.nhl.market;

import android.content.DialogInterface;

/**
 * When dialog 4 is cancelled, removes it so that the next showDialog(4) builds a new one.
 */
class TeamUnlockDialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final TeamPickerActivity activity;
	
	TeamUnlockDialogCancelListener(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(4);
	}
}
