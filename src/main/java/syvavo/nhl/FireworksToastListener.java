/*
 * Handles taps on the locked fireworks preference by opening the team picker. It marks the launch
 * with a boolean extra keyed to fireworks.
 */
package syvavo.nhl;

import android.content.Intent;
import android.preference.Preference;

import syvavo.nhl.market.TeamPickerActivity;
import valrarix._syvavo.preference.UpsellHandler;

class FireworksToastListener implements UpsellHandler {

    final WallpaperSettings settings;
        
    FireworksToastListener(WallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onDisabledClick(Preference p)
    {
        Intent intent = new Intent(settings, TeamPickerActivity.class);
        // The extra is the only thing that sets this launch apart from the other listeners that
        // open the same picker.
        intent.putExtra("show_fireworks_toast", true);
        settings.startActivity(intent);        
    }
}
