/*
 * Settings screen for one widget instance, holding its team, style, 24-hour, Celsius and announcer
 * values in fields. readSettings fills the fields from intent extras, onCreate copies them into
 * preference controls stored in the "WallpaperPrefs" file, and edits to that file come back to the
 * fields through onSharedPreferenceChanged via the WallpaperPreferences relay. writeSettings puts
 * the fields into the result intent and sends one analytics event per setting. The team is not
 * edited by a control here: a picker row opens TeamPickerActivity, and a change to the shared
 * "pref_widgetron_team" key updates the team field.
 */
package syvavo.nhl.widgetron;

import airborne.nhlwp.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.view.Window;

import syvavo.nhl.market.TeamPickerActivity;
import syvavo.nhl.preference.WallpaperPreferences;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import valrarix._engine30.widget.ServiceBase;
import valrarix._engine30.widget.WidgetConfigurationActivity;

public class WidgetronConfigurationActivity extends WidgetConfigurationActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
		
	protected WallpaperPreferences preferences = null;
	
	protected TeamPickerClickListener teamPickerLauncher;
	
	protected String team = "nhl";
	protected String style;
	protected boolean use24Hour = false;
	protected boolean useCelsius = false;
	protected boolean useAnnouncer = true;
	/**
	 * Records that the team picker has been opened for this screen, and survives recreation
	 * through the saved instance state.
	 */
	protected boolean launchedTeamPicker = false;
	
	protected Tracker tracker = null;
	
	@Override
	protected Class<? extends ServiceBase> getServiceClass() {
		return WidgetronService.class;
	}

	@Override
	protected void readSettings(Intent intent) {
		Bundle bundle = intent.getExtras();
		if( bundle != null ) {
			// Missing boolean extras read as false, so an intent without "widgetronuseannouncer"
			// turns the announcer off despite the field's default of true.
			team = bundle.getString("widgetronTeam");
			style = bundle.getString("widgetronStyle");
			use24Hour = bundle.getBoolean("widgetron24hour");
			useCelsius = bundle.getBoolean("widgetronCelsius");
			useAnnouncer = bundle.getBoolean("widgetronuseannouncer");

			// A missing or empty team falls back to "nhl"; the style can stay null.
			if( TextUtils.isEmpty(team) ) {
				team = "nhl";
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.widgetron_settings_layout;
	}

	@Override
	protected void writeSettings(Intent intent) {
		intent.putExtra("widgetronTeam", team);
		intent.putExtra("widgetronStyle", style);
		intent.putExtra("widgetron24hour", use24Hour);
		intent.putExtra("widgetronCelsius", useCelsius);
        intent.putExtra("widgetronuseannouncer", useAnnouncer);
        // The tracker is assigned only in onCreate, so writeSettings needs onCreate to have run
        // first.
        tracker.sendEvent("WIDGET SETTINGS INTERACTION", "Widget Settings", "Select Team: " + team, 0l);
        tracker.sendEvent("WIDGET SETTINGS INTERACTION", "Widget Settings", "Select Style: " + style, 0l);
        tracker.sendEvent("WIDGET SETTINGS INTERACTION", "Widget Settings", "24 Hour Clock: " + use24Hour, 0l);
        tracker.sendEvent("WIDGET SETTINGS INTERACTION", "Widget Settings", "Use Celsius: " + useCelsius, 0l);
        tracker.sendEvent("WIDGET SETTINGS INTERACTION", "Widget Settings", "Enable Announcer: " + useAnnouncer, 0l);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-XXXXXXXX-X");
		
		// Points the preference controls at the same file that WallpaperPreferences watches, so
		// control edits reach onSharedPreferenceChanged; it must precede
		// addPreferencesFromResource.
		getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
		
		preferences = new WallpaperPreferences(this);
		// addListener calls back at once with an empty key, which matches no branch, so the fields
		// keep their values.
		preferences.addListener(this);
		
		addPreferencesFromResource(R.xml.widgetron_settings);
		
		teamPickerLauncher = new TeamPickerClickListener(this);
		getPreferenceScreen().findPreference("pref_widgetron_team_picker").setOnPreferenceClickListener(teamPickerLauncher);
		
		Preference prefTeam = getPreferenceScreen().findPreference("pref_widgetron_team");		
		// The plain team row is removed, but its key is still watched so the field tracks the
		// shared team value.
		getPreferenceScreen().removePreference(prefTeam);
		
		if (savedInstanceState != null) {
			// Restoring the flag keeps a recreated screen, for example after rotation, from
			// opening the picker a second time.
			launchedTeamPicker = savedInstanceState.getBoolean("save_launched_team_picker", false);
		}
		
		Intent intent = getIntent();
		boolean launchTeamPicker = false;
		Bundle extras = intent.getExtras();
		if (extras != null) {
			launchTeamPicker = extras.getBoolean("widgetronLaunchTeamPicker", false);
		}
		
		// Seeds the shared team key with this widget's team so the picker starts from it; the
		// commit fires the change callback with the same value.
		preferences.setWidgetTeam(team);
		
		ListPreference prefStyle = (ListPreference)getPreferenceScreen().findPreference(getString(R.string.pref_widgetron_style_key));
		prefStyle.setValue(style);
			
		CheckBoxPreference prefUse24Hour = (CheckBoxPreference)getPreferenceScreen().findPreference("pref_widgetron_24hour");
		prefUse24Hour.setChecked(use24Hour);
		
		CheckBoxPreference prefUseCelsius = (CheckBoxPreference)getPreferenceScreen().findPreference("pref_widgetron_usecelsius");
		prefUseCelsius.setChecked(useCelsius);
		
		CheckBoxPreference prefUseAnnouncer = (CheckBoxPreference)getPreferenceScreen().findPreference("pref_widgetron_announcer");
		prefUseAnnouncer.setChecked(useAnnouncer);
		
		// The picker opens only when the intent asks for it and it has not already been opened for
		// this screen.
		if (launchTeamPicker && !launchedTeamPicker) {
			launchedTeamPicker = true;
			Intent launchIntent = new Intent(this, TeamPickerActivity.class);
			launchIntent.putExtra("mode", 2);
			startActivity(launchIntent);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("save_launched_team_picker", launchedTeamPicker);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if( TextUtils.equals(key, "pref_widgetron_team") ) {
			// Each branch reloads one field from the file; other keys, including the empty key,
			// leave every field unchanged.
			team = sharedPreferences.getString(key, "nhl");
		} else if( TextUtils.equals(key, getString(R.string.pref_widgetron_style_key) ) ) {
			style = sharedPreferences.getString(key, getString(R.string.pref_widgetron_style_default));
		} else if( TextUtils.equals(key, "pref_widgetron_24hour") ) {
			use24Hour = sharedPreferences.getBoolean(key, false);
		} else if( TextUtils.equals(key, "pref_widgetron_usecelsius") ) {
			useCelsius = sharedPreferences.getBoolean(key, false);
		} else if( TextUtils.equals(key, "pref_widgetron_announcer") ) {
			useAnnouncer = sharedPreferences.getBoolean(key, false);
		}
	}
}
