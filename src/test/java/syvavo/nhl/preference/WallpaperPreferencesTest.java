/*
 * Tests the WallpaperPreferences wrapper over the "WallpaperPrefs" shared preferences. It covers
 * defaults, per-widget settings keyed by widget id, a generated installation id that is kept once
 * made, how ringtone install marks move, and change listeners, including the purchase report to
 * BillingHelper.
 */
package syvavo.nhl.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvavo.ads.BillingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPreferencesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void storesTeamAndPerWidgetSettingsButNothingForWidgetZero() {
		WallpaperPreferences prefs = new WallpaperPreferences(context);
		assertEquals("nhl", prefs.getTeam());
		prefs.setTeam("bos");
		prefs.setWidgetronTeam(7, "tor");
		prefs.setWidgetronUseCelsius(7, true);
		// Widget id 0 is not stored: the getter still gives the default, and no key for it is
		// written.
		prefs.setWidgetronTeam(0, "mtl");
		assertEquals("bos", new WallpaperPreferences(context).getTeam());
		assertEquals("tor", prefs.getWidgetronTeam(7));
		assertTrue(prefs.isWidgetronUseCelsius(7));
		// The announcer was never set, so this checks its default for a stored widget.
		assertTrue(prefs.isWidgetronAnnouncer(7));
		assertEquals("nhl", prefs.getWidgetronTeam(0));
		assertFalse(context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE).contains("pref_widgetron_team_0"));
		// Removing the widget's team sends it back to the default.
		prefs.removeWidgetronTeam(7);
		assertEquals("nhl", prefs.getWidgetronTeam(7));
	}

	@Test
	public void installationIdIsMadeOnceAndKept() {
		String id = new WallpaperPreferences(context).getInstallationId();
		// A 36-character id, and the same id from a new instance, so it is stored rather than made
		// again.
		assertEquals(36, id.length());
		assertEquals(id, new WallpaperPreferences(context).getInstallationId());
	}

	@Test
	public void ringtonesMoveFromInstallingToInstalledOnce() {
		WallpaperPreferences prefs = new WallpaperPreferences(context);
		prefs.setRingtonesInstalling("bos,tor,");
		prefs.setRingtonesInstalled("mtl,tor,");
		// Marking Toronto installed removes it from the installing list and doesn't add it to the
		// installed list again, since it is already there.
		prefs.markRingtonesInstalled("tor,");
		assertEquals("bos,", prefs.getRingtonesInstalling());
		assertEquals("mtl,tor,", prefs.getRingtonesInstalled());
	}

	@Test
	public void listenersHearEveryChangeAndPurchasesAreReported() {
		WallpaperPreferences prefs = new WallpaperPreferences(context);
		final ArrayList<String> keys = new ArrayList<String>();
		prefs.addListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				keys.add(key);
			}
		});
		// The reported set is static, so it is cleared before counting the reports this test
		// makes.
		BillingHelper.reported.clear();
		prefs.setUnlockAllPurchased(true);
		prefs.setTeamPurchased(false);
		assertEquals("[, pref_unlock_all_purchased, pref_team_purchased]", keys.toString());
		// Only the unlock-all purchase is reported; setting the team purchase to false reports
		// nothing.
		assertEquals("[BILLING_INAPP]", BillingHelper.reported.toString());
		assertTrue(prefs.isUnlockAllPurchased());
	}
}
