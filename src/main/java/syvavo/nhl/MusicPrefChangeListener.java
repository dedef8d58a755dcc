/*
 * Sends an Extras Settings analytics event recording whether music on the settings page was turned
 * on or off. It then accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class MusicPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    MusicPrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a non-null Boolean for this cast.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Extras Settings", "Settings Page Music: "+(((Boolean)newValue).booleanValue()?"enable" : "disable" ), 0l);
        return true;   
    }
}
