/*
 * Sends an analytics event recording whether the photo billboard was turned on or off, then lets
 * the preference keep the new value.
 */
package syvavo.nhl;

import android.preference.Preference;

class PhotoBillboardPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    PhotoBillboardPrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a non-null Boolean, or the cast and unboxing throw.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Ticker and Billboard Settings", "My Photo Billboard: "+(((Boolean)newValue).booleanValue()? "enable" : "disable" ), 0l);
        return true;
    }
}
