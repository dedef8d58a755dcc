/*
 * Click listener that ignores every billboard click and returns false, launching nothing and
 * sending no event.
 */
package syvavo.nhl;

import android.content.Context;

import syvavo.nhl.billboard.AdClickListener;
import syvavo.nhl.billboard.AdSpot;

class NoOpClickHandler implements AdClickListener {
    final NhlWallpaperEngine owner;
    NoOpClickHandler(NhlWallpaperEngine owner) {
        this.owner = owner;
    }
    
    // Noop
    @Override
    public boolean onAdClick(Context cxt, AdSpot spot) { return false; }
}
