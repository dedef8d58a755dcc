/*
 * Sends a settings analytics event that records whether fireworks were turned on or off, and
 * always accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class FireworksPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    FireworksPrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean; any other type throws ClassCastException, and null throws
        // NullPointerException.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Ticker and Billboard Settings", "Fireworks: "+(((Boolean)newValue).booleanValue()? "enable" : "disable" ), 0l);
        return true;
    }
}
