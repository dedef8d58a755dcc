/*
 * Records the display mode the user chose as an analytics event, then accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class ModePrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    ModePrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Uses toString, so any non-null value type works, but null throws NullPointerException.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Display settings", "Choose Mode: " + newValue.toString(), 0l);
        return true;
    }
}
