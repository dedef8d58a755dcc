/*
 * Logs an analytics event when the Gmail notification switch changes, with the label "on" or
 * "off". It then accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class GmailNotificationPrefListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    GmailNotificationPrefListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Uses "on"/"off" rather than the "enable"/"disable" used by most other listeners, so
        // reports built on these labels must match.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Notification settings", "gmail notification+on/off: "+(((Boolean)newValue).booleanValue()? "on" : "off" ), 0l);
        
        return true;
    }
}
