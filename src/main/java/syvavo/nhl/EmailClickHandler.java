/*
 * Handles a billboard click by launching the mail app found by package name, if it is installed.
 * It then logs an analytics event and reports the click as handled.
 */
package syvavo.nhl;

import android.content.Context;
import android.content.Intent;

import syvavo.nhl.billboard.AdClickListener;
import syvavo.nhl.billboard.AdSpot;
import valrarix._engine30.AndroidResources;

class EmailClickHandler implements AdClickListener {
    final NhlWallpaperEngine owner;
    EmailClickHandler(NhlWallpaperEngine owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onAdClick(Context cxt, AdSpot spot) {
        Intent intent = AndroidResources.getAppContext().getPackageManager()
                .getLaunchIntentForPackage("com.google.android.gm");
        // The mail app may not be installed
        if (intent != null) {
            // The launch goes through the application context rather than an activity, which
            // Android requires this flag for.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AndroidResources.getAppContext().startActivity(intent);
        }

        // The event is sent even when no mail app was found.
        owner.analyticsClient.sendEvent("LWP_INTERACTION", "Click",
                "Click EMAIL Billboard Clicked", 0L);
        
        return true;
    }

}
