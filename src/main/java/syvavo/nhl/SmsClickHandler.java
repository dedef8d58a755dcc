/*
 * Handles a billboard click by opening the messaging app through a main intent with the SMS/MMS
 * directory type. It then sends an analytics event and returns true.
 */
package syvavo.nhl;

import android.content.Context;
import android.content.Intent;

import syvavo.nhl.billboard.AdClickListener;
import syvavo.nhl.billboard.AdSpot;
import valrarix._engine30.AndroidResources;

class SmsClickHandler implements AdClickListener {
    final NhlWallpaperEngine owner;
    SmsClickHandler(NhlWallpaperEngine owner) {
        this.owner = owner;
    }

    @Override
    public boolean onAdClick(Context cxt, AdSpot spot) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("vnd.android-dir/mms-sms");
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set above.
        AndroidResources.getAppContext().startActivity(intent);

        owner.analyticsClient.sendEvent("LWP_INTERACTION", "Click",
                "Click SMS Billboard Clicked", 0L);

        return true;
    }
}
