package com.syvavo.ads.config;

import android.content.Context;

/**
 * Stand-in for the maker's ads library: the hook an app implements to say whether a marketing
 * campaign may be shown. The app names its class in the manifest meta-data
 * "com.syvavo.ads.campaign_filter"; {@link CampaignConfig} finds it there.
 */
public interface CampaignFilter {
	boolean isCampaignPassed(Context ctx, String campaign);
}
