/*
 * Shows custom billboard help text as a long, centred toast when a locked preference is tapped.
 * The settings screen supplies both the context and the string.
 */
package syvavo.nhl;

import airborne.nhlwp.R;

import android.preference.Preference;
import android.view.Gravity;
import android.widget.Toast;

import valrarix._syvavo.preference.UpsellHandler;

class CustomBillboardHelpToastListener implements UpsellHandler {

    final WallpaperSettings settings;
    
    CustomBillboardHelpToastListener(WallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onDisabledClick(Preference p)
    {
        final Toast toast = Toast.makeText(settings, settings.getString(R.string.pref_custombillboard_help), Toast.LENGTH_LONG);
        // Offsets are relative to the centre: half the toast's default x offset, and 200 on y.
        toast.setGravity(Gravity.CENTER, (toast.getXOffset() / 2), 200);
        toast.show();
    }
}
