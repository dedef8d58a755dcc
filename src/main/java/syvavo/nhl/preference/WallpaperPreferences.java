/*
 * Typed access to the "WallpaperPrefs" shared preferences file: the chosen team, purchase flags,
 * ringtone install lists, an installation id and per-widget settings whose keys end in "_" plus
 * the widget id. Every write opens an editor and commits at once. The object registers itself as a
 * change listener on the file and relays each change to listeners added through addListener.
 * Widget id 0 means no widget: its getters return defaults, and its setters and removers return
 * without writing.
 */
package syvavo.nhl.preference;

import airborne.nhlwp.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;

import syvavo.nhl.FirstRunTracker;

import com.syvavo.ads.BillingHelper;

import java.util.ArrayList;
import java.util.UUID;

public class WallpaperPreferences implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Listeners that receive every change relayed by onSharedPreferenceChanged; addListener keeps
     * out nulls and duplicates.
     */
    private ArrayList<OnSharedPreferenceChangeListener> listeners = new ArrayList<OnSharedPreferenceChangeListener>(); 
	
	private final Context context;
	
	public WallpaperPreferences(Context appContext) {
        // The application context is kept, so the instance does not hold on to the activity or
        // service that created it.
        context = appContext.getApplicationContext();
        
        SharedPreferences prefs = getPreferences();
        prefs.registerOnSharedPreferenceChangeListener(this);
        // The installation id is created here on first construction; getInstallationId repeats the
        // check if the stored value is later empty.
        String installationId = prefs.getString("pref_installation_id", "");
        if (TextUtils.isEmpty(installationId)) {
        	installationId = UUID.randomUUID().toString();
        	Editor e = prefs.edit();
        	e.putString("pref_installation_id", installationId);
        	e.commit();
        }
	}
	
	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("WallpaperPrefs", FirstRunTracker.SDK_FLAG);
	}
	
	public String getTeam() {
		return getPreferences().getString("pref_team", "nhl");
	}
	
	/**
	 * Per-widget keys append the id: widget 7 reads "pref_widgetron_team_7" and falls back to
	 * "nhl".
	 */
	public String getWidgetronTeam(int id) {
		if( id == 0 ) {
			return "nhl";
		} else {
			return getPreferences().getString("pref_widgetron_team_" + id, "nhl");
		}
	}
	
	public void setWidgetronTeam(int id, String team) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putString("pref_widgetron_team_" + id, team);
		e.commit();
	}
	
	public void setWidgetronUse24Hour(int id, boolean useTwentyFourHour) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putBoolean("pref_widgetron_24hour_" + id, useTwentyFourHour);
		e.commit();
	}
	
	public void addListener(OnSharedPreferenceChangeListener listener) {
		if( listener != null && !listeners.contains(listener) ) {
			listeners.add(listener);

			// Notify the new listener
			listener.onSharedPreferenceChanged(getPreferences(), "");
		}
	}
	
	public void setTeam(String team) {
		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putString("pref_team", team);
		e.commit();
	}
	
	public void setTeamPurchased(boolean purchased) {
		if (purchased) {
			// A purchase is reported only when the flag is set to true; clearing the flag is
			// stored without a report.
			BillingHelper.reportPurchase(context, "BILLING_INAPP");
		}
		
		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putBoolean("pref_team_purchased", purchased);
		e.commit();
	}
	
	/**
	 * Unlike the per-widget getters, this reads the unsuffixed key that the widget configuration
	 * screen uses as its working value.
	 */
	public String getWidgetTeam() {
		return getPreferences().getString("pref_widgetron_team", "nhl");
	}
	
	public void removeWidgetronTeam(int id) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.remove("pref_widgetron_team_" + id);
		e.commit();
	}
	
	public void setWidgetronStyle(int id, String style) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		// The style key comes from a string resource plus "_" and the id, so the getter and
		// remover must build it the same way.
		e.putString(context.getString(R.string.pref_widgetron_style_key) + "_" + id, style);
		e.commit();
	}
	
	public void setWidgetronUseCelsius(int id, boolean useCelsius) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putBoolean("pref_widgetron_usecelsius_" + id, useCelsius);
		e.commit();
	}
	
	public void setWidgetTeam(String team) {
		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putString("pref_widgetron_team", team);
		e.commit();
	}
	
	public void setUnlockAllPurchased(boolean purchased) {
		if (purchased) {
			BillingHelper.reportPurchase(context, "BILLING_INAPP");
		}
		
		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putBoolean("pref_unlock_all_purchased", purchased);
		e.commit();
	}
	
	public String getWidgetronStyle(int id) {
		// Id 0 and a missing value both fall back to the style default from the resources.
		String defaultStyle = context.getString(R.string.pref_widgetron_style_default);
		if( id == 0 ) {
			return defaultStyle;
		} else {
			return getPreferences().getString(context.getString(R.string.pref_widgetron_style_key) + "_" + id, defaultStyle);
		}
	}
	
	public void setWidgetronAnnouncer(int id, boolean useAnnouncer) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putBoolean("pref_widgetron_announcer_" + id, useAnnouncer);
		e.commit();
	}
	
	public void setRingtonesInstalling(String teams) {
		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putString("pref_ringtones_installing", teams);
		e.commit();
	}
	
	public boolean isTeamPurchased() {
		return getPreferences().getBoolean("pref_team_purchased", false);
	}
	
	public void removeWidgetronStyle(int id) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.remove(context.getString(R.string.pref_widgetron_style_key) + "_" + id);
		e.commit();
	}
	
	public void setRingtonesInstalled(String teams) {
		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.putString("pref_ringtones_installed", teams);
		e.commit();
	}
	
	public boolean isUnlockAllPurchased() {
		return getPreferences().getBoolean("pref_unlock_all_purchased", false);
	}
	
	public String getRingtonesInstalling() {
		return getPreferences().getString("pref_ringtones_installing", "");
	}
	
	/**
	 * Moves teams from the installing string to the installed string with plain substring
	 * replacement.
	 */
	public void markRingtonesInstalled(String teams) {
		SharedPreferences prefs = getPreferences();
		String installing = prefs.getString("pref_ringtones_installing", "");
		String installed = prefs.getString("pref_ringtones_installed", "");
		
		Editor e = prefs.edit();
		// Example: installing "XY" and teams "X" leave installing "Y"; every occurrence of "X" is
		// removed.
		e.putString("pref_ringtones_installing", installing.replace(teams, ""));
		// Removing before appending avoids a duplicate: installed "XZ" with teams "X" becomes
		// "ZX", and installed "Z" becomes "ZX".
		e.putString("pref_ringtones_installed", installed.replace(teams, "") + teams);
		e.commit();
	}
	
	public boolean isWidgetronUse24Hour(int id) {
		if( id == 0 ) {
			return false;
		} else {
			return getPreferences().getBoolean("pref_widgetron_24hour_" + id, false);
		}
	}
	
	public String getRingtonesInstalled() {
		return getPreferences().getString("pref_ringtones_installed", "");
	}
	
	public void removeWidgetronUse24Hour(int id) {
		if( id == 0 ) {
			return;
		}
		
		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.remove("pref_widgetron_24hour_" + id);
		e.commit();
	}
	
	public String getInstallationId() {
		SharedPreferences prefs = getPreferences();
		String installationId = prefs.getString("pref_installation_id", "");
		if (TextUtils.isEmpty(installationId)) {
			installationId = UUID.randomUUID().toString();
			Editor e = prefs.edit();
			e.putString("pref_installation_id", installationId);
			e.commit();
		}
		return installationId;
	}
	
	public boolean isWidgetronUseCelsius(int id) {
		if( id == 0 ) {
			return false;
		} else {
			return getPreferences().getBoolean("pref_widgetron_usecelsius_" + id, false);
		}
	}
	
	public void removeWidgetronUseCelsius(int id) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.remove("pref_widgetron_usecelsius_" + id);
		e.commit();
	}
	
	public boolean isWidgetronAnnouncer(int id) {
		if( id == 0 ) {
			return false;
		} else {
			// The announcer defaults to on, while the other per-widget flags default to off.
			return getPreferences().getBoolean("pref_widgetron_announcer_" + id, true);
		}
	}
	
	public void removeWidgetronAnnouncer(int id) {
		if( id == 0 ) {
			return;
		}

		SharedPreferences prefs = getPreferences();
		Editor e = prefs.edit();
		e.remove("pref_widgetron_announcer_" + id);
		e.commit();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Each relayed change reaches all registered listeners in the order they were added.
		for( OnSharedPreferenceChangeListener listener : listeners ) {
			if( listener != null ) {
				listener.onSharedPreferenceChanged(sharedPreferences, key);
			}
		}
	}
}
