/*
 * Records the chosen flag style as an analytics event, then accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class FlagStylePrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    FlagStylePrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast needs a String or null; null is logged as "Flag Style: null", and another type
        // throws ClassCastException.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Display Settings", "Flag Style: " + (String) newValue,  0l);
        return true;
    }
}
