package syvavo.nhl.market;

import android.view.View;

class UnlockAllButtonClickListener implements android.view.View.OnClickListener {
	final TeamPickerActivity activity;
	
	UnlockAllButtonClickListener(TeamPickerActivity teampickeractivity)
	{
		super();
		activity = teampickeractivity;
	}

	@Override
	public void onClick(View view) {
		activity.showDialog(5);
	}

}
