/*
 * Checks that CampaignConfig shows campaigns while nothing is bought. It also checks that they are
 * hidden once WallpaperPreferences stores either the team purchase or the unlock-all purchase.
 */
package syvavo.nhl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvavo.ads.config.CampaignConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syvavo.nhl.preference.WallpaperPreferences;

@RunWith(RobolectricTestRunner.class)
public class MarketingLogicTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void campaignsShowUntilSomethingIsBought() throws Exception {
		assertTrue(CampaignConfig.isCampaignShown(context, "NHL 5 Stars"));
		assertTrue(CampaignConfig.isCampaignShown(context, "Playoffs"));
		new WallpaperPreferences(context).setTeamPurchased(true);
		assertFalse(CampaignConfig.isCampaignShown(context, "nhl 5 stars"));
		assertFalse(CampaignConfig.isCampaignShown(context, "Playoffs"));
	}

	@Test
	public void unlockAllHidesCampaignsToo() throws Exception {
		// Robolectric gives each test a fresh application, so this test starts without the team
		// purchase stored in the test above.
		new WallpaperPreferences(context).setUnlockAllPurchased(true);
		assertFalse(CampaignConfig.isCampaignShown(context, "NHL 5 Stars"));
		assertFalse(CampaignConfig.isCampaignShown(context, "Playoffs"));
	}
}
