/*
 * Records a tap on the new features tutorial preference as an analytics event.
 */
package syvavo.nhl;

import android.preference.Preference;

class NewFeaturesClickListener implements Preference.OnPreferenceClickListener {

    final WallpaperSettings settings;
    
    NewFeaturesClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference) {
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Display Settings", "New Features TutorialClicked",0l);
        // Returning false leaves the click unhandled, so the preference's default click handling
        // still runs.
        return false;
    }
}
