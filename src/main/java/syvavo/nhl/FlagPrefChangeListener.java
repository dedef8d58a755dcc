/*
 * Sends a Display Settings analytics event recording whether the flag was shown or hidden. It then
 * accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class FlagPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    FlagPrefChangeListener (WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A non-Boolean newValue throws ClassCastException, and null throws NullPointerException.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Display Settings", "Show Flag: "+(((Boolean)newValue).booleanValue()? "enable" : "disable" ), 0l);
        return true;
    }
}
