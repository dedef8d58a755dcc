/*
 * Records an analytics event each time the custom-image hint preference changes, without reading
 * the new value.
 */
package syvavo.nhl;

import android.preference.Preference;

class BillboardImageHintClickListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    BillboardImageHintClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Ticker and Billboard Settings", "Tap here to select an imageClicked?",0l);
        // Returning true lets the preference store the new value.
        return true;
    }
}
