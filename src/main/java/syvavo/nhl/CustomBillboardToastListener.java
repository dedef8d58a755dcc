/*
 * Handles taps on the locked custom billboard preference. Unless TeamCatalog reports the feature
 * disabled, it opens the team picker with a boolean extra naming the custom billboard. Otherwise
 * it shows a long, centred toast explaining that the feature is disabled.
 */
package syvavo.nhl;

import airborne.nhlwp.R;

import android.content.Intent;
import android.preference.Preference;
import android.view.Gravity;
import android.widget.Toast;

import syvavo.nhl.market.TeamCatalog;
import syvavo.nhl.market.TeamPickerActivity;
import valrarix._syvavo.preference.UpsellHandler;

class CustomBillboardToastListener implements UpsellHandler {

    final WallpaperSettings settings;
    
    CustomBillboardToastListener(WallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onDisabledClick(Preference p)
    {
        // The screen itself is passed to TeamCatalog, so the check uses the settings screen's
        // context.
        if (!TeamCatalog.isFeatureDisabled(settings))
        {      
            Intent intent = new Intent(settings, TeamPickerActivity.class);
            intent.putExtra("show_custom_billboard_toast", true);
            settings.startActivity(intent);
        }
        else
        {
            // In the disabled case no screen opens; only this toast appears.
            final Toast toast = Toast.makeText(settings, settings.getString(R.string.pref_custombillboard_disabled), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, (toast.getXOffset() / 2), 200);
            toast.show();
        }
    }
}
