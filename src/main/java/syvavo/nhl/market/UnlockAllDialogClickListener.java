package syvavo.nhl.market;

import android.view.View;

/**
 * Handles the confirm button of the unlock-all dialog 5: it starts the "unlock_all_2013" purchase,
 * dismisses and removes the dialog, and logs an analytics event.
 */
class UnlockAllDialogClickListener implements android.view.View.OnClickListener {
	final TeamPickerActivity activity;
	
	UnlockAllDialogClickListener(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startPurchase("unlock_all_2013");
		activity.dismissDialog(5);
		activity.removeDialog(5);
		activity.analytics.sendEvent("E-Commerce", "Unlock-all Dialog", "Unlock all Clicked", Long.valueOf(0L));
	}
}
