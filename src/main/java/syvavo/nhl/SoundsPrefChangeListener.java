/*
 * Sends an Extras Settings analytics event recording whether sounds were turned on or off, then
 * accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class SoundsPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    SoundsPrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a non-null Boolean, or the cast and unboxing throw.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Extras Settings", "Turn on Sounds: "+(((Boolean)newValue).booleanValue()?"enable" : "disable" ), 0l);
        return true;
    }
}
