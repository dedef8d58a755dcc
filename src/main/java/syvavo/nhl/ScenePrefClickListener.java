/*
 * Handles taps on the locked scene preference by opening the team picker. It marks the launch with
 * a boolean extra keyed to the scene.
 */
package syvavo.nhl;

import android.content.Intent;
import android.preference.Preference;

import syvavo.nhl.market.TeamPickerActivity;
import valrarix._syvavo.preference.UpsellHandler;

class ScenePrefClickListener implements UpsellHandler {

    final WallpaperSettings settings;
    
    ScenePrefClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onDisabledClick(Preference p)
    {
        Intent intent = new Intent(settings, TeamPickerActivity.class);
        // The extra key is the only thing that sets this launch apart from the other picker
        // launches.
        intent.putExtra("show_scene_toast", true);
        settings.startActivity(intent);        
    }
}
