/*
 * Builds the activity intent opened for the marketing launch action: the result is a
 * TeamPickerActivity intent, with the received payload attached as "launch_intent_payload" when it
 * is not empty.
 */
package syvavo.nhl.tracking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import syvavo.nhl.market.TeamPickerActivity;

import valrarix._syvavo.tracking.BaseLaunchReceiver;

public class CFLaunchReceiver extends BaseLaunchReceiver {
	
	@Override
	protected Intent createLaunchIntent(Context context, Intent receivedIntent, String payload) {
        String page = receivedIntent.getStringExtra("storepage");
        Intent launchIntent = null; 
        if (page != null) {
        	// These store pages leave launchIntent null, so they fall through to the same team
        	// picker intent as any other page.
        	if (page.contentEquals("Ultimate Discount") || page.contentEquals("Ultimate Pack")) {
        		// Store pages open the default team picker as well
        	} 
        }
        if (launchIntent == null) {
        	launchIntent = new Intent(context, TeamPickerActivity.class);

	        // An empty or null payload adds no extra.
	        if (! TextUtils.isEmpty(payload)) {
				launchIntent.putExtra("launch_intent_payload", payload);
	        }
        }
        
        return launchIntent;
	}

	@Override
	protected String getIntentAction() {
		return "syvavo.nhl2014.Marketing_Intent";
	}
}
