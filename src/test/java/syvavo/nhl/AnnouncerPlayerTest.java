/*
 * Plays announcements through AnnouncerPlayer under Robolectric's media player and checks the
 * sounds each play call queues by reading player.players. Each call leaves only its own sounds in
 * that list. After the last call the first sound is already playing and the listener has not been
 * told yet. Once the main looper has run past the last sound, the queue is empty and the listener
 * has been told exactly once.
 */
package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import valrarix._syvavo.model.WeatherReport;

@RunWith(RobolectricTestRunner.class)
public class AnnouncerPlayerTest implements ResultCallback {
	private final Context context = RuntimeEnvironment.getApplication();
	private int results;

	@Override
	public void onResult(AnnouncerPlayer player) {
		results++;
	}

	/**
	 * Turns each queued player's raw resource into its entry name without the announcer_ prefix,
	 * so announcer_its reads as "its".
	 */
	private List<String> sounds(AnnouncerPlayer player) {
		List<String> names = new ArrayList<String>();
		for (Object each : player.players) {
			int id = shadowOf((MediaPlayer) each).getSourceResId();
			names.add(context.getResources().getResourceEntryName(id).replace("announcer_", ""));
		}
		return names;
	}

	@Test
	public void saysTimeTemperatureAndScoreInWordsOneSoundAfterAnotherThenReportsTheEnd() {
		// MediaInfo(100, 0) gives every sound a length of 100 ms and no preparation delay. The
		// five sounds of the last announcement therefore end after 500 ms, well inside the two
		// seconds idled below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		AnnouncerPlayer player = new AnnouncerPlayer(context);
		player.setListener(this);
		Calendar time = Calendar.getInstance();
		time.set(2013, Calendar.OCTOBER, 5, 19, 5);

		player.playTime(time, false);
		assertEquals(Arrays.asList("its", "7", "oh", "5", "pm"), sounds(player));
		time.set(Calendar.HOUR_OF_DAY, 0);
		time.set(Calendar.MINUTE, 0);
		player.playTime(time, false);
		assertEquals(Arrays.asList("its", "12", "oclock", "am"), sounds(player));
		time.set(Calendar.HOUR_OF_DAY, 21);
		time.set(Calendar.MINUTE, 42);
		// The true flag picks the 24-hour form, so 21:42 is said as twenty, one, forty, two.
		player.playTime(time, true);
		assertEquals(Arrays.asList("its", "20", "1", "40", "2"), sounds(player));

		WeatherReport weather = new WeatherReport();
		weather.tempCelsius = -12;
		weather.tempFahrenheit = 110;
		player.playTemperature(weather, true);
		assertEquals(Arrays.asList("minus", "12", "degrees"), sounds(player));
		player.playTemperature(weather, false);
		assertEquals(Arrays.asList("1", "hundred", "10", "degrees"), sounds(player));

		player.playScore(3, 3, "");
		assertEquals(Arrays.asList("3", "to", "3", "tied"), sounds(player));
		player.playScore(4, 2, "bruins");
		assertEquals(Arrays.asList("4", "to", "2", "team_bruins", "leads"), sounds(player));
		assertTrue(((MediaPlayer) player.players.get(0)).isPlaying());
		assertEquals(0, results);

		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(player.players.isEmpty());
		assertEquals(1, results);
	}
}
