/*
 * Logs an analytics event when the SMS notification switch changes, with the label "on" or "off".
 * It then accepts the change.
 */
package syvavo.nhl;

import android.preference.Preference;

class SmsNotificationPrefListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    SmsNotificationPrefListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a non-null Boolean, or the cast and unboxing throw.
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Notification settings", "sms notification+on/off: "+(((Boolean)newValue).booleanValue()? "on" : "off" ), 0l);
       return true;
    }
}
