package syvavo.nhl.market;

import android.view.View;

/**
 * Handles the unlock-all button of the per-team dialog 4: it starts the "unlock_all_2013"
 * purchase, dismisses and removes dialog 4, and logs an analytics event.
 */
class TeamUnlockAllClickListener implements android.view.View.OnClickListener {
	final TeamPickerActivity activity;
	
	TeamUnlockAllClickListener(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startPurchase("unlock_all_2013");
		activity.dismissDialog(4);
		activity.removeDialog(4);
		activity.analytics.sendEvent("E-Commerce", "Team unlock Dialog", "Unlock all Clicked", Long.valueOf(0L));
	}
}
