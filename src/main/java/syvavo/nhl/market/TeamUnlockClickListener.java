package syvavo.nhl.market;

import android.view.View;

/**
 * Handles the team button of dialog 4: it buys the bundle of the selectedItem that
 * TeamItemClickListener2 stored, closes and removes the dialog, and logs the click.
 */
class TeamUnlockClickListener implements android.view.View.OnClickListener {
	final TeamPickerActivity activity;
	
	TeamUnlockClickListener(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startPurchase(activity.selectedItem.getBundleName());
		activity.dismissDialog(4);
		activity.removeDialog(4);
		activity.analytics.sendEvent("E-Commerce", "Team unlock Dialog", "Team unlock Clicked", Long.valueOf(0L));
	}

}
