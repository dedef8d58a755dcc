/*
 * Handles a tap on a team in the purchase list. If purchases are disabled it shows dialog 2.
 * Otherwise the unlock-all entry opens dialog 5, a restricted team is stored as selectedItem and
 * dialog 4 opens, and any other team starts the purchase of its bundle.
 */
package syvavo.nhl.market;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import valrarix._engine30.ItemClickCallback;

class TeamItemClickListener2 implements ItemClickCallback {
	final TeamPickerActivity activity;
	
	TeamItemClickListener2(TeamPickerActivity teampickeractivity)
	{
		super();
		activity = teampickeractivity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, Adapter adapter, int i, int j, long l) {
		// The row is looked up by the section-relative index j, not by i.
		Team teamitem = (Team)adapter.getItem(j);
        if(teamitem != null)
        {
            String s = activity.getItemKey(teamitem);
            if(activity.purchasesEnabled)
                if(TeamCatalog.isUnlockAll(s))
                {
                    activity.showDialog(5);
                } else
                if(activity.isRestricted(teamitem))
                {
                    // TeamUnlockClickListener reads selectedItem when dialog 4's button is
                    // pressed, so it must be set before that dialog is shown.
                    activity.selectedItem = teamitem;
                    activity.showDialog(4);
                } else
                {
                	activity.startPurchase(teamitem.getBundleName());
                }
            else
                activity.showDialog(2);
        }
	}

}
