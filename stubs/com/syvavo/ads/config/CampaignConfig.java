package com.syvavo.ads.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the maker's ads library: before a campaign shows, it asks the app's
 * CampaignFilter, found through the manifest meta-data "com.syvavo.ads.campaign_filter".
 * An app without a filter lets every campaign show.
 */
public class CampaignConfig {
	public static boolean isCampaignShown(Context ctx, String campaign) throws Exception {
		ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		String filterClass = info.metaData == null ? null : info.metaData.getString("com.syvavo.ads.campaign_filter");
		if (filterClass == null) {
			return true;
		}
		CampaignFilter filter = (CampaignFilter) Class.forName(filterClass).newInstance();
		return filter.isCampaignPassed(ctx, campaign);
	}
}
