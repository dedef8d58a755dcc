/*
 * Handles a tap in the team list by passing the id of the tapped team to the activity's
 * performItemClick, and does nothing when the adapter has no item there.
 */
package syvavo.nhl.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import valrarix._engine30.ItemClickCallback;

class TeamSelectListener implements ItemClickCallback {
	
	final TeamPickerActivity activity;
	
	TeamSelectListener(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, Adapter adapter, int position, int sectionPosition, long id) {
		// The item is fetched by its index within its section, not by its overall list position.
		Team team = (Team) adapter.getItem(sectionPosition);
		if (team != null) {
			activity.performItemClick(team.getId());
		}
	}

}
