/*
 * A Runnable that locks or unlocks seven settings preferences together according to one flag. It
 * then runs the settings screen's change handler for the scene key. If the screen asked for the
 * custom image picker, it either turns on the custom billboard and opens the chooser, or sends the
 * user to the team picker. It then clears the request, so the request acts only once.
 */
package syvavo.nhl;

import android.content.Intent;
import android.content.SharedPreferences;

import syvavo.nhl.market.TeamPickerActivity;

class ToggleBillboardsTask implements Runnable {
    
    final WallpaperSettings settings;
    private final boolean enabled;
    
    ToggleBillboardsTask(WallpaperSettings settings, boolean enabled) {
        this.settings = settings;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        settings.tickerPref.setLocked(!enabled);
        settings.gameDataPref.setLocked(!enabled);
        settings.gmailPref.setLocked(!enabled);
        settings.smsPref.setLocked(!enabled);
        settings.customBillboardPref.setLocked(!enabled);
        settings.scenePref.setLocked(!enabled);
        settings.victoryDisplayPref.setLocked(!enabled);                                            

        // Calls the screen's own change handler for "pref_scene", as if that preference had just
        // changed.
        settings.onSharedPreferenceChanged(settings.getWallpaperPrefs(), "pref_scene");
        
        if (settings.launchCustomImagePicker)
        {
            if (enabled) {
                SharedPreferences.Editor editor = settings.getWallpaperPrefs().edit();
                // The flag is committed before the checkbox is set and the chooser is launched.
                editor.putBoolean("pref_usecustombillboard", true);
                editor.commit();
                settings.customBillboardPref.setChecked(true);
                
                settings.customImagePref.launchChooser();
            } else {
                Intent intent = new Intent(settings, TeamPickerActivity.class);
                intent.putExtra("show_custom_billboard_toast", true);
                settings.startActivity(intent);
            }
            
            // Cleared in both branches, so a later run of this task won't repeat the launch.
            settings.launchCustomImagePicker = false;
        }
    }

}
