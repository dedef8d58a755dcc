/*
 * Tests the marketing launch receiver: a broadcast with the marketing action opens the team picker
 * and passes on its payload, and any other action opens nothing.
 */
package syvavo.nhl.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import syvavo.nhl.market.TeamPickerActivity;

@RunWith(RobolectricTestRunner.class)
public class CFLaunchReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void marketingBroadcastOpensTheTeamPickerWithItsPayload() {
		// The package is set so the broadcast reaches the app's own declared receiver; the main
		// looper is then idled so the broadcast is delivered.
		app.sendBroadcast(new Intent("syvavo.nhl2014.Marketing_Intent").setPackage(app.getPackageName())
				.putExtra("payload", "spring-sale"));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(TeamPickerActivity.class.getName(), started.getComponent().getClassName());
		// The broadcast's payload extra is passed on under the key launch_intent_payload.
		assertEquals("spring-sale", started.getStringExtra("launch_intent_payload"));

		// Another action opens nothing, even when it reaches the receiver.
		new CFLaunchReceiver().onReceive(app, new Intent("syvavo.nhl2014.Other_Intent").putExtra("payload", "x"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
