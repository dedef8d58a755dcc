/*
 * Sends an analytics event recording whether game reminders were turned on or off. It then lets
 * the preference keep the new value.
 */
package syvavo.nhl;

import android.preference.Preference;

class GameRemindersPrefChangeListener implements Preference.OnPreferenceChangeListener {
    
    final WallpaperSettings settings;
    
    GameRemindersPrefChangeListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Requires a Boolean newValue; true is logged as "enable" and false as "disable".
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Ticker and Billboard Settings", "Show game reminders: "+(((Boolean)newValue).booleanValue()? "enable" : "disable" ), 0l);
        return true;
    }
}
