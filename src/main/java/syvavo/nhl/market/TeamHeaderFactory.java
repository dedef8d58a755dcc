/*
 * Builds the section header views for the sectioned team list: each header is inflated fresh from
 * team_header, and its text view gets the section title when the layout has one.
 */
package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valrarix._engine30.BaseListAdapter;

class TeamHeaderFactory extends BaseListAdapter {
	
	final TeamPickerActivity activity;
	
	TeamHeaderFactory(TeamPickerActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected View getHeaderView(String title, int section, View convertView, ViewGroup parent) {
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
		View header = inflater.inflate(R.layout.team_header, null);
		TextView text = (TextView)header.findViewById(R.id.text);
		if(text != null)
			text.setText(title);
		
		return header;
	}

}
