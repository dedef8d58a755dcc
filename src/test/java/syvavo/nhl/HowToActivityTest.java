/*
 * Creates HowToActivity and checks three things: it asks for the live wallpaper chooser preset to
 * this app's WallpaperService, it shows a toast telling the user what to pick, and it finishes
 * itself at once.
 */
package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

	@Test
	public void opensTheChooserForTheWallpaperServiceAndCloses() {
		Activity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
		// Robolectric records started activities instead of launching them, so the chooser intent
		// can be read back here.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		assertEquals(new ComponentName("airborne.nhlwp", "syvavo.nhl.WallpaperService"),
				started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertEquals("Select NHL Live Wallpaper from the list", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
