/*
 * On a tap, logs an analytics event, then opens the terms and conditions address in whatever app
 * handles a view intent. The address is read from Config under a fixed key.
 */
package syvavo.nhl;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import valrarix._engine30.Config;

class TermsClickListener implements Preference.OnPreferenceClickListener {
    
    final WallpaperSettings settings;
    
    TermsClickListener(WallpaperSettings settings) {
        this.settings = settings;
    }

    public boolean onPreferenceClick(Preference preference) {
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Extras Settings", "Terms and Conditions: Clicked", 0l);
        
        // The address is not stored here; changing it means changing the Config entry.
        String url = Config.getString("pref_terms_and_conditions_url");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        settings.startActivity(intent);
        
        // Returning true marks the click as handled, so no default click action follows.
        return true;
    }
}
