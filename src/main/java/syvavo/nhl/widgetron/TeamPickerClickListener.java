package syvavo.nhl.widgetron;

import android.content.Intent;
import android.preference.Preference;

import syvavo.nhl.market.TeamPickerActivity;

/**
 * The configuration's team entry: opens the team picker in its widget mode (2), which saves the
 * chosen team as the widget team that the configuration listens to.
 */
public class TeamPickerClickListener implements Preference.OnPreferenceClickListener {
	protected final WidgetronConfigurationActivity activity;

	public TeamPickerClickListener(WidgetronConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(activity, TeamPickerActivity.class);
		intent.putExtra("mode", 2);
		activity.startActivity(intent);
		return true;
	}
}
