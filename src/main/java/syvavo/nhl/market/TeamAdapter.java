/*
 * Supplies the rows of the team list: getView looks up the Team at a position in the list given at
 * construction and passes it to inflateItemView, which subclasses such as RingtoneAdapter
 * override. The default row uses the unlocked or locked layout according to the activity's
 * isItemAvailable, dims unavailable rows unless purchases are enabled, and ticks the radio button
 * of the team currently chosen in preferences.
 */
package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class TeamAdapter extends ArrayAdapter<Team> {
    /**
     * The constructor casts the list to ArrayList, so callers must pass an ArrayList or
     * construction fails with ClassCastException.
     */
    private ArrayList<Team> teams;

    public TeamAdapter(TeamPickerActivity activity, Context context,
    				int textViewResourceId, 
    				java.util.List items) {
    	super(context, textViewResourceId, items);
    	this.activity = activity;
            this.teams = (ArrayList<Team>)items;
    }

    /**
     * A new view is inflated on every call, and convertView is ignored.
     */
    protected View inflateItemView(Team item, View convertView, LayoutInflater inflater) {
        View v;
        if (item != null && activity.isItemAvailable(item)) {
            v = inflater.inflate(R.layout.team_unlocked, null);
        } else {
            v = inflater.inflate(R.layout.team_locked, null);            
        }

        String selectedTeam;
        // Mode 2 compares rows with the widget's team; any other mode uses the main team
        // preference.
        switch (activity.mode) {
            case 2:
                selectedTeam = activity.preferences.getWidgetTeam();
                break;
            default:
                selectedTeam = activity.preferences.getTeam();
                break;
        }

        if (item != null) {
            // Styling follows the same rule as in RingtoneAdapter, but it uses isItemAvailable
            // instead of the ringtone flag.
            boolean unlocked = (activity.purchasesEnabled || activity.isItemAvailable(item));

            ImageView icon = (ImageView)v.findViewById(R.id.icon);
            TextView text = (TextView)v.findViewById(R.id.text_label);
            RadioButton rb = (RadioButton)v.findViewById(R.id.radiobutton);

            if (icon != null) {
                icon.setImageResource(activity.getResources().getIdentifier(item.getIconName(),
                                                                          "drawable",
                                                                          activity.getPackageName()));
                icon.setAlpha(unlocked ? 255 : 160);
            }

            if (text != null) {
                text.setText(item.getTitle());
                text.setTextColor(unlocked ? 0xffffffff : 0xff666666);
            }

            if (rb != null) {
                // TextUtils.equals treats two nulls as equal and a single null as different, so no
                // team is ticked when nothing is stored.
                rb.setChecked(TextUtils.equals(selectedTeam, item.getId()));
            }
        }

        return v;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        Team item = teams.get(pos);
        // The inflater is fetched from the activity on each call rather than cached.
        LayoutInflater inflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        return inflateItemView(item, convertView, inflater);
    }
    
	final TeamPickerActivity activity;
    
}
