/*
 * Handles a billboard click by opening WallpaperSettings with the custom image picker flag,
 * sending an analytics event, and reporting the click as handled.
 */
package syvavo.nhl;

import android.content.Context;
import android.content.Intent;

import syvavo.nhl.billboard.AdClickListener;
import syvavo.nhl.billboard.AdSpot;

class UploadClickHandler implements AdClickListener {
    final NhlWallpaperEngine owner;
    UploadClickHandler(NhlWallpaperEngine owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onAdClick(Context cxt, AdSpot spot) {
        // The context is used without a null check, so callers must pass a non-null one.
        Intent i = new Intent(cxt, WallpaperSettings.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("launch_custom_image_picker", true);
        cxt.startActivity(i);
        
        owner.analyticsClient.sendEvent("LWP_INTERACTION", "Click",
                "Click Upload Photo billboard Clicked", 0L);
        
        return true;
    }

}
