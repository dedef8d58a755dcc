/*
 * Reloads the picker's state and then updates its screen: the unlock-all button is hidden while
 * the activity's unlockAllVisible flag is set and shown otherwise. The list view gets the
 * activity's current adapter, but only when both the adapter and the view exist.
 */
package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

class RefreshTeamListRunnable implements Runnable {
	
	final TeamPickerActivity activity;
	
	RefreshTeamListRunnable(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.reloadState();
		ImageButton imagebutton = (ImageButton)activity.findViewById(R.id.button_unlock_all);
		imagebutton.setVisibility(activity.unlockAllVisible ? View.GONE : View.VISIBLE);
		ListView listview = (ListView)activity.findViewById(R.id.listView);
		if(activity.listAdapter != null && listview != null)
			listview.setAdapter(activity.listAdapter);
	}

}
