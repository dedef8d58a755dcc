/*
 * Sends an analytics event recording whether the tutorial billboards were shown or hidden, then
 * accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class TutorialBillboardsPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    TutorialBillboardsPrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Logs "on"/"off", not "enable"/"disable"; newValue must be a non-null Boolean.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Ticker and Billboard Settings", "Show Tutorial Billboards: "+(((Boolean)newValue).booleanValue()? "on" : "off" ), 0l);
        return true;
    }
}
