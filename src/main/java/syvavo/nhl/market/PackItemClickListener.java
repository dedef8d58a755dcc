package syvavo.nhl.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import valrarix._engine30.ItemClickCallback;

/**
 * A ringtone being installed: asks whether to stop installing it.
 */
class PackItemClickListener implements ItemClickCallback {
	final RingtonePickerActivity activity;

	PackItemClickListener(RingtonePickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, Adapter adapter, int position, int sectionPosition, long id) {
		Team team = (Team) adapter.getItem(sectionPosition);
		if (team != null) {
			// The dialog names the team, so it is made again for each one.
			activity.selectedItem = team;
			activity.removeDialog(RingtonePickerActivity.CANCEL_DIALOG);
			activity.showDialog(RingtonePickerActivity.CANCEL_DIALOG);
		}
	}
}
