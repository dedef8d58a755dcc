/*
 * Handles a billboard click by opening WallpaperSettings with the team picker flag and sending an
 * analytics event.
 */
package syvavo.nhl;

import android.content.Context;
import android.content.Intent;

import syvavo.nhl.billboard.AdClickListener;
import syvavo.nhl.billboard.AdSpot;

class UnlockClickHandler implements AdClickListener {
    final NhlWallpaperEngine owner;
    UnlockClickHandler(NhlWallpaperEngine owner) {
        this.owner = owner;
    }

    @Override
    public boolean onAdClick(Context cxt, AdSpot spot) {
        // With a null context nothing is launched or logged, yet the click is still reported as
        // handled.
        if (cxt != null) {
            Intent i = new Intent(cxt, WallpaperSettings.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("launch_team_picker", true);
            cxt.startActivity(i);
            
            owner.analyticsClient.sendEvent("LWP_INTERACTION", "Click",
                    "Unlock all billboard Clicked", 0L);
        }
        return true;
    }

}
