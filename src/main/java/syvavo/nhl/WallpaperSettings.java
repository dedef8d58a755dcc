/*
 * The settings screen binds its preference rows to the "WallpaperPrefs" store that
 * NhlWallpaperEngine reads, so a change here reaches the wallpaper through that store's change
 * listeners. onCreate wires a change listener and, for lockable rows, an upsell listener to each
 * row, then registers the activity on the store so locks follow later changes. The launch extras
 * can open the team picker at once or ask for the photo picker. A posted ToggleBillboardsTask
 * applies the stored purchases after binding, and onDestroy removes the store listener that
 * onCreate added.
 */
package syvavo.nhl;

import airborne.nhlwp.R;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import syvavo.nhl.market.TeamCatalog;
import syvavo.nhl.market.TeamPickerActivity;
import syvavo.nhl.preference.UpsellPreferenceCustomImage;
import syvavo.nhl.preference.WallpaperPreferences;
import valrarix._engine30.AndroidResources;
import valrarix._engine30.ImageHostActivity;
import valrarix._engine30.RateDialog;
import valrarix._syvavo.preference.UpsellCheckBoxPreference;
import valrarix._syvavo.preference.UpsellListPreference;

/**
 * The wallpaper's settings, on the "WallpaperPrefs" store the wallpaper reads. Each preference
 * gets its listener here. The bought features stay locked until a purchase is stored (see
 * ToggleBillboardsTask); a locked row's click goes to its upsell handler.
 */
public class WallpaperSettings extends ImageHostActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

	Tracker tracker;
	UpsellCheckBoxPreference tickerPref;
	UpsellCheckBoxPreference gameDataPref;
	UpsellCheckBoxPreference gmailPref;
	UpsellCheckBoxPreference smsPref;
	UpsellCheckBoxPreference customBillboardPref;
	UpsellListPreference scenePref;
	UpsellCheckBoxPreference victoryDisplayPref;
	UpsellPreferenceCustomImage customImagePref;
	/** Set by the launch_custom_image_picker extra; ToggleBillboardsTask handles it once. */
	boolean launchCustomImagePicker = false;

	private UpsellListPreference modePref;
	private UpsellCheckBoxPreference flagPref;
	private UpsellCheckBoxPreference tutorialBillboardsPref;
	private UpsellCheckBoxPreference shootingPuckPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AndroidResources.init(this);
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-XXXXXXXX-X");

		// The store's name and mode must be set before addPreferencesFromResource; rows inflated
		// earlier would read and write the default store, which the wallpaper never reads.
		getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
		getPreferenceManager().setSharedPreferencesMode(FirstRunTracker.SDK_FLAG);
		addPreferencesFromResource(R.xml.wallpaper_settings);

		findPreference("pref_team_picker").setOnPreferenceClickListener(new TeamPickerPrefClickListener(this));
		// These casts assume the XML declares each key with the matching upsell type; a missing
		// key gives null and fails on the next call.
		scenePref = (UpsellListPreference) findPreference("pref_scene");
		scenePref.setUpsellListener(new ScenePrefClickListener(this));

		modePref = (UpsellListPreference) findPreference("pref_mode");
		// A lockable row takes two listeners: the change listener for a normal toggle and the
		// upsell listener for a click while it is locked.
		modePref.setOnPreferenceChangeListener(new ModePrefChangeListener(this));
		modePref.setUpsellListener(new BlendHelpToastListener(this));
		flagPref = (UpsellCheckBoxPreference) findPreference("pref_flag");
		flagPref.setOnPreferenceChangeListener(new FlagPrefChangeListener(this));
		flagPref.setUpsellListener(new BannerDisabledToastListener(this));
		findPreference("pref_flag_style").setOnPreferenceChangeListener(new FlagStylePrefChangeListener(this));
		findPreference("pref_weather").setOnPreferenceChangeListener(new WeatherPrefChangeListener(this));
		findPreference("pref_new_features").setOnPreferenceClickListener(new NewFeaturesClickListener(this));

		tickerPref = (UpsellCheckBoxPreference) findPreference("pref_showticker");
		tickerPref.setOnPreferenceChangeListener(new NewsTickerPrefChangeListener(this));
		tickerPref.setUpsellListener(new TickerToastListener(this));
		gameDataPref = (UpsellCheckBoxPreference) findPreference("pref_gamedata");
		gameDataPref.setUpsellListener(new GameDataPrefClickListener(this));
		findPreference("pref_game_reminders").setOnPreferenceChangeListener(new GameRemindersPrefChangeListener(this));
		tutorialBillboardsPref = (UpsellCheckBoxPreference) findPreference("pref_tutorial_billboards");
		tutorialBillboardsPref.setOnPreferenceChangeListener(new TutorialBillboardsPrefChangeListener(this));
		tutorialBillboardsPref.setUpsellListener(new BillboardsDisabledToastListener(this));
		customBillboardPref = (UpsellCheckBoxPreference) findPreference("pref_usecustombillboard");
		customBillboardPref.setOnPreferenceChangeListener(new PhotoBillboardPrefChangeListener(this));
		customBillboardPref.setUpsellListener(new CustomBillboardToastListener(this));
		customImagePref = (UpsellPreferenceCustomImage) findPreference("pref_custombillboard_image");
		// Despite its name, BillboardImageHintClickListener is attached as a change listener on
		// the photo row.
		customImagePref.setOnPreferenceChangeListener(new BillboardImageHintClickListener(this));
		customImagePref.setUpsellListener(new CustomBillboardHelpToastListener(this));
		victoryDisplayPref = (UpsellCheckBoxPreference) findPreference("pref_fireworks");
		victoryDisplayPref.setOnPreferenceChangeListener(new FireworksPrefChangeListener(this));
		victoryDisplayPref.setUpsellListener(new FireworksToastListener(this));

		gmailPref = (UpsellCheckBoxPreference) findPreference("pref_gmail_notifications");
		gmailPref.setOnPreferenceChangeListener(new GmailNotificationPrefListener(this));
		// The Gmail and SMS rows each get their own NotificationsToastListener instance, so they
		// show the same upsell.
		gmailPref.setUpsellListener(new NotificationsToastListener(this));
		smsPref = (UpsellCheckBoxPreference) findPreference("pref_sms_notifications");
		smsPref.setOnPreferenceChangeListener(new SmsNotificationPrefListener(this));
		smsPref.setUpsellListener(new NotificationsToastListener(this));

		findPreference("pref_music").setOnPreferenceChangeListener(new MusicPrefChangeListener(this));
		findPreference("pref_sounds").setOnPreferenceChangeListener(new SoundsPrefChangeListener(this));
		shootingPuckPref = (UpsellCheckBoxPreference) findPreference("pref_use_shootingpuck_popup");
		shootingPuckPref.setOnPreferenceChangeListener(new ShootPuckTutorialClickListener(this));
		shootingPuckPref.setUpsellListener(new ShootingPuckPopupToastListener(this));
		findPreference("pref_ringtones").setOnPreferenceClickListener(new RingtonePrefClickListener(this));
		// The activity itself handles the rate row; onPreferenceClick does not check which row was
		// clicked, so it must stay attached only to this one.
		findPreference("pref_rate").setOnPreferenceClickListener(this);
		findPreference("pref_terms").setOnPreferenceClickListener(new TermsClickListener(this));
		findPreference("pref_privacy").setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));

		// The listener fires only on later changes, so the row locks are first applied once
		// something in the store changes.
		getWallpaperPrefs().registerOnSharedPreferenceChangeListener(this);

		Bundle extras = getIntent().getExtras();
		// Extras are null when the screen is opened without any, and each flag defaults to false.
		if (extras != null) {
			launchCustomImagePicker = extras.getBoolean("launch_custom_image_picker", false);
			if (extras.getBoolean("launch_team_picker", false)) {
				// The team picker opens on top of the settings screen, which stays underneath it.
				startActivity(new Intent(this, TeamPickerActivity.class));
			}
		}

		// The purchases the billing flow stored decide whether the bought features unlock. Posted,
		// so it runs once the screen has bound its preferences (the photo row has its request code).
		WallpaperPreferences preferences = new WallpaperPreferences(this);
		// The purchase state is read once here; a purchase stored after this point is not seen by
		// this task.
		new Handler(getMainLooper()).post(new ToggleBillboardsTask(this, preferences.isUnlockAllPurchased() || preferences.isTeamPurchased()));
	}

	@Override
	protected void onDestroy() {
		// This removes the registration made in onCreate, so the store no longer calls into a
		// destroyed activity.
		getWallpaperPrefs().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	SharedPreferences getWallpaperPrefs() {
		// The same name and mode as the preference manager uses, so the listener sees the writes
		// of these rows.
		return getSharedPreferences("WallpaperPrefs", FirstRunTracker.SDK_FLAG);
	}

	/**
	 * Rows that follow other settings: the photo row picks a photo only while the photo billboard
	 * is on, and where TeamCatalog disables features for the team the flag, mode, tutorial
	 * billboards and shooting puck rows say so instead of changing.
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The photo row unlocks only while the photo billboard is checked; with the key absent it
		// stays locked.
		customImagePref.setLocked(!prefs.getBoolean("pref_usecustombillboard", false));
		// The team check runs once per change, and its result is applied to all four
		// team-dependent rows.
		boolean disabled = TeamCatalog.isFeatureDisabled(this);
		modePref.setLocked(disabled);
		flagPref.setLocked(disabled);
		tutorialBillboardsPref.setLocked(disabled);
		shootingPuckPref.setLocked(disabled);
	}

	/**
	 * The rate row opens the rate dialog, which reports the answer through RateDialogListener.
	 */
	public boolean onPreferenceClick(Preference preference) {
		RateDialog.show(this, new RateDialogListener(this));
		// Returning true marks the click as handled.
		return true;
	}
}
