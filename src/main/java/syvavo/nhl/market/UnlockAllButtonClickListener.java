package syvavo.nhl.market;

import android.view.View;

/**
 * Opens the unlock-all dialog (id 5) when the unlock-all button is tapped.
 */
class UnlockAllButtonClickListener implements android.view.View.OnClickListener {
	final TeamPickerActivity activity;
	
	UnlockAllButtonClickListener(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showDialog(5);
	}

}
