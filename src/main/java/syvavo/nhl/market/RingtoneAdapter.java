/*
 * Draws the rows of the ringtone picker by overriding the per-row hook that TeamAdapter.getView
 * calls. Each row shows the team's icon and title, and it is dimmed unless purchases are enabled
 * on the activity or the team's ringtone counts as unlocked.
 */
package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RingtoneAdapter extends TeamAdapter {
	public RingtoneAdapter(RingtonePickerActivity activity, Context context, int textViewResourceId, java.util.List items) {
		super(activity, context, textViewResourceId, items);
	}

	@Override
	protected View inflateItemView(Team item, View convertView, LayoutInflater inflater) {
		View v = null;
		if (item != null && item.isRingtoneUnlocked()) {
			v = inflater.inflate(R.layout.team_locked, null);
		} else {
			v = inflater.inflate(R.layout.team_locked, null);
		}

        // A null item gets the inflated row back with no icon or text set.
        if (item != null) {
            // The row looks unlocked when either flag is true, and the same flag drives both the
            // alpha and the text colour below.
            boolean unlocked = (activity.purchasesEnabled || item.isRingtoneUnlocked());

            ImageView icon = (ImageView)v.findViewById(R.id.icon);
            TextView text = (TextView)v.findViewById(R.id.text_label);
            if (icon != null) {
                // The icon is looked up by name in the package's drawables, so team id "abc" needs
                // a drawable named "icon_abc".
                icon.setImageResource(activity.getResources().getIdentifier(item.getIconName(),
                    "drawable",
                    activity.getPackageName()));
                // Locked rows draw the icon at 160 of 255 alpha and the label in grey (0xff666666)
                // rather than white.
                icon.setAlpha(unlocked ? 255 : 160);
            }

            if (text != null) {
                text.setText(item.getTitle());
                text.setTextColor(unlocked ? 0xffffffff : 0xff666666);
            }
        }
	
		return v;
	}
}
