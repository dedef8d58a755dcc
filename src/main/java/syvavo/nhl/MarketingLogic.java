package syvavo.nhl;

import android.content.Context;

import com.syvavo.ads.config.CampaignFilter;

import syvavo.nhl.preference.WallpaperPreferences;

/**
 * Both branches give the same result: show only when neither unlock-all nor a single team is
 * purchased.
 */
public class MarketingLogic implements CampaignFilter {
	@Override
	public boolean isCampaignPassed(Context ctx, String campaign) {
		boolean show = true;

		WallpaperPreferences prefs = new WallpaperPreferences(ctx);
		// Campaign names compare case-insensitively; a null campaign throws here.
		if (campaign.equalsIgnoreCase("NHL 5 Stars")) {
			// Only display five-star message if user hasn't purchased all or
			// one team
			if (!prefs.isUnlockAllPurchased() && !prefs.isTeamPurchased()) {
				show = true;
			} else {
				show = false; // Hide campaign
			}

		} else {
			// All other campaigns: Hide if user has purchased all or one team
			if (prefs.isUnlockAllPurchased() || prefs.isTeamPurchased()) {
				show = false;
			} else {
				show = true;
			}
		}
		return show;
	}

}
