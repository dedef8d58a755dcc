/*
 * Sends a Display Settings analytics event recording whether weather was turned on or off, then
 * accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class WeatherPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    WeatherPrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a non-null Boolean, or the cast and unboxing throw.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Display Settings", "Weather: " + (((Boolean)newValue).booleanValue() ? "enable" : "disable"), 0l);
        return true;
    }
}
