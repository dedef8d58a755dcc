package syvavo.nhl.market;

import airborne.nhlwp.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import valrarix._engine30.BaseListAdapter;

class TeamHeaderFactory extends BaseListAdapter {
	
	final TeamPickerActivity activity;
	
	TeamHeaderFactory(TeamPickerActivity teampickeractivity)
	{
		super();
		activity = teampickeractivity;
	}

	@Override
	protected View getHeaderView(String s, int i, View view, ViewGroup viewgroup) {
		LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
		View view1 = layoutinflater.inflate(R.layout.team_header, null);
		TextView textview1 = (TextView)view1.findViewById(R.id.text);
		if(textview1 != null)
			textview1.setText(s);
		
		return view1;
	}

}
