package syvavo.nhl.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import valrarix._engine30.ItemClickCallback;

class TeamSelectListener implements ItemClickCallback {
	
	final TeamPickerActivity activity;
	
	TeamSelectListener(TeamPickerActivity teampickeractivity)
	{
		super();
		activity = teampickeractivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, Adapter adapter, int i, int j, long l) {
		Team teamitem = (Team) adapter.getItem(j);
		if (teamitem != null) {
			activity.performItemClick(teamitem.getId());
		}
	}

}
