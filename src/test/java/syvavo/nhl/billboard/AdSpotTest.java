/*
 * Robolectric tests of AdSpot's placement names and of how open() dispatches a click. Several
 * spellings and aliases parse to one placement code, and placementName maps a code back to its
 * canonical name, with null parsing to -1 ("none"). open() hands the click to a listener that
 * returns true, and otherwise starts a view intent for the spot's URL.
 */
package syvavo.nhl.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class AdSpotTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void placementNamesBothWays() {
		assertEquals(1, AdSpot.parsePlacement("Right Billboard"));
		assertEquals("right", AdSpot.placementName(AdSpot.parsePlacement("Right Billboard")));
		assertEquals("bottom", AdSpot.placementName(AdSpot.parsePlacement("skirts")));
		assertEquals("widget", AdSpot.placementName(AdSpot.parsePlacement("CLOCK")));
		assertEquals(-1, AdSpot.parsePlacement(null));
		assertEquals("none", AdSpot.placementName(-1));
	}

	@Test
	public void openGivesTheClickToItsHandlerElseOpensItsUrl() throws Exception {
		// A one-element array, so the anonymous listener can count clicks.
		final int[] clicks = new int[1];
		AdClickListener consuming = new AdClickListener() {
			public boolean onAdClick(Context context, AdSpot spot) {
				clicks[0]++;
				return true;
			}
		};
		URI url = new URI("http://www.nhl.com/news?id=1");
		new AdSpot("a", "Left", url, 0, true, false, consuming).open(app);
		assertEquals(1, clicks[0]);
		// A listener returning true consumes the click, so no activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());

		new AdSpot("b", "Left", url, 0, true, false, null).open(app);
		Intent viewer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://www.nhl.com/news?id=1", viewer.getData().toString());

		// The two-argument spot, given no URL or listener, starts nothing when opened.
		new AdSpot("Label", 2).open(app);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
