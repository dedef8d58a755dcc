/*
 * Listens for value changes rather than clicks; each change logs an event for the shoot puck
 * tutorial and is accepted.
 */
package syvavo.nhl;

import android.preference.Preference;

class ShootPuckTutorialClickListener implements Preference.OnPreferenceChangeListener {

    final WallpaperSettings settings;
    
    ShootPuckTutorialClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }
    
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Extras settings", "Shoot Puck TutorialClicked",0l);
        return true; 
    }
}
