/*
 * Handles taps on the locked game data preference by opening the team picker. It marks the launch
 * with a boolean extra keyed to game data.
 */
package syvavo.nhl;

import android.content.Intent;
import android.preference.Preference;

import syvavo.nhl.market.TeamPickerActivity;
import valrarix._syvavo.preference.UpsellHandler;

class GameDataPrefClickListener implements UpsellHandler {

    final WallpaperSettings settings;
    
    GameDataPrefClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onDisabledClick(Preference p)
    {
        Intent intent = new Intent(settings, TeamPickerActivity.class);
        // The extra key is the only thing that sets this launch apart from the other picker
        // launches.
        intent.putExtra("show_gamedata_toast", true);
        settings.startActivity(intent);        
    }
}
