/*
 * Drives the real WallpaperService and its engine through WallpaperStart. show() makes the engine
 * visible and renders a frame, frames advances the scene, describe() gives the frame as text, and
 * gl records the GL calls. Tests change preferences, feed scores through ScoreParser, tap
 * billboards, and read back started activities and the analytics hits. Some tests also start local
 * weather or score servers.
 */
package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import syvavo.nhl.billboard.ScheduleEntry;
import syvavo.nhl.feed.ScoreParser;

import com.nhl.NhlFeedServer;
import com.syvavo.ads.BillingHelper;

import example.weather.WeatherServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valrarix._datafeed.DataFeedService;
import valrarix._datafeed.DataListener;
import valrarix._engine30.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class NhlWallpaperEngineTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The wallpaper reads its settings from this file, so edits made between frames change what
	 * the scene shows.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("WallpaperPrefs", 0);
	private WallpaperService service;
	private List<String> hits;

	@Before
	public void setUp() {
		// The team is stored before the service is built, so each test starts with the bruins
		// scene.
		prefs.edit().putString("pref_team", "bruins").commit();
		service = Robolectric.buildService(WallpaperService.class).create().get();
		hits = service.analyticsTracker.hits;
		// Hits from creating the service are dropped, so the checks below see only what the engine
		// sends.
		hits.clear();
	}

	/**
	 * Becoming visible sends two hits, which is why later checks skip the first two.
	 */
	private WallpaperStart show() throws Exception {
		WallpaperStart start = new WallpaperStart(service);
		start.engine.onVisibilityChanged(true);
		start.frames(0.1f, false);
		return start;
	}

	/**
	 * The feed service, bound for the scene's clients; gives its running feeds.
	 */
	private List<?> bindFeeds(DataFeedService feeds) throws Exception {
		// Registers this instance's binder for DataFeedService, so the scene's bind reaches it.
		// The tests call this before show() so that the scene's feeds land in the returned list.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataFeedService.class), feeds.onBind(null));
		// The private feeds list is read by reflection and stays live, so later size checks see
		// feeds being added and removed.
		return (List<?>) WallpaperStart.field(feeds, DataFeedService.class, "feeds");
	}

	/**
	 * Matches the placement word at the start of a billboard's name, such as "left" in "left
	 * unlock". Returns null when no billboard has it.
	 */
	private static NhlWallpaperEngine.Billboard billboard(WallpaperStart start, String placement) {
		for (NhlWallpaperEngine.Billboard billboard : start.scene.billboards) {
			if (billboard.name.startsWith(placement + " ")) {
				return billboard;
			}
		}
		return null;
	}

	private Intent tap(WallpaperStart start, String placement) throws Exception {
		start.tap(billboard(start, placement));
		// Null when the tap started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void drawsTheCrowdBillboardsAndTickerForTheChosenTeam() throws Exception {
		prefs.edit().putBoolean("pref_showticker", true).commit();
		WallpaperStart start = show();
		ScheduleEntry item = new ScheduleEntry();
		item.title = "Bruins win in overtime";
		ArrayList<ScheduleEntry> items = new ArrayList<ScheduleEntry>();
		items.add(item);
		start.scene.onItemsLoaded(items);
		start.frames(0.1f, false);

		String frame = start.describe();
		assertTrue(frame, frame.contains("billboard left unlock \"Unlock all teams\""));
		assertTrue(frame, frame.contains("billboard right team \"Boston Bruins\""));
		// The trailing newline checks that the link ends the line.
		assertTrue(frame, frame.contains("billboard bottom league \"NHL.com\" http://www.nhl.com/\n"));
		assertTrue(frame, frame.contains("ticker \"Bruins win in overtime\""));
		// The stands, four figures, three billboards and the ticker.
		assertEquals(9, start.gl.find("drawElements").size());

		// Another team chosen: its billboard, and no headlines until its own come.
		prefs.edit().putString("pref_team", "ducks").commit();
		// One frame after the team preference changes is enough for the right billboard to switch
		// and the old team's headlines to go.
		start.frames(0.1f, false);
		frame = start.describe();
		assertTrue(frame, frame.contains("billboard right team \"Anaheim Ducks\""));
		assertFalse(frame, frame.contains("ticker"));
	}

	@Test
	public void aTapOnEachBillboardDoesItsHandlersWork() throws Exception {
		prefs.edit().putBoolean("pref_sms_notifications", true).commit();
		WallpaperStart start = show();

		Intent unlock = tap(start, "left");
		assertEquals(WallpaperSettings.class.getName(), unlock.getComponent().getClassName());
		assertTrue(unlock.getBooleanExtra("launch_team_picker", false));
		assertEquals("vnd.android-dir/mms-sms", tap(start, "right").getType());
		assertEquals("http://www.nhl.com/", tap(start, "bottom").getDataString());

		// Unlock-all turns the left billboard into photo upload, and mail notifications turn the
		// right billboard into the mail one.
		prefs.edit().putBoolean("pref_unlock_all_purchased", true).putBoolean("pref_usecustombillboard", true)
				.putBoolean("pref_gmail_notifications", true).commit();
		start.frames(0.1f, false);
		Intent upload = tap(start, "left");
		assertTrue(upload.getBooleanExtra("launch_custom_image_picker", false));
		// No mail app is installed: nothing starts, but the click is tracked.
		assertNull(tap(start, "right"));

		// With a photo stored the billboard shows it, and a tap on it does nothing.
		ImageUtils.saveBitmap(app, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), "pref_custombillboard_image");
		prefs.edit().putString("pref_custombillboard_image", "pref_custombillboard_image").commit();
		start.gl.calls.clear();
		// Idling the main looper for 100 ms lets the photo reload run. The 40x20 bitmap reaches GL
		// as a 512x256 texture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(start.describe().contains("billboard left photo \"My photo\""));
		assertTrue(start.gl.calls.contains("texImage2D level 0 512x256"));
		assertNull(tap(start, "left"));

		// There is one hit per billboard tap except the league tap and the photo tap. The mail tap
		// is counted even though nothing started.
		assertEquals("[event LWP_INTERACTION / Click / Unlock all billboard Clicked / 0, "
				+ "event LWP_INTERACTION / Click / Click SMS Billboard Clicked / 0, "
				+ "event LWP_INTERACTION / Click / Click Upload Photo billboard Clicked / 0, "
				+ "event LWP_INTERACTION / Click / Click EMAIL Billboard Clicked / 0]", hits.subList(2, hits.size()).toString());
	}

	@Test
	public void thePlainTeamBillboardDoesNothing() throws Exception {
		prefs.edit().putBoolean("pref_unlock_all_purchased", true).commit();
		WallpaperStart start = show();
		assertNull(tap(start, "left"));
		// Only the two hits from showing, so the plain team billboard's tap sent nothing.
		assertEquals(2, hits.size());
	}

	/**
	 * Builds one game with Boston at home and Toronto away. The bruins count goes in h and the
	 * leafs count in a, and state becomes gameState.
	 */
	private static String game(int bruins, int leafs, int state) {
		return "{\"games\":[{\"gameId\":\"2013020123\",\"homeTeam\":{\"abbr\":\"BOS\"},\"awayTeam\":{\"abbr\":\"TOR\"},"
				+ "\"gameState\":\"" + state + "\",\"period\":\"2\",\"periods\":[{\"h\":\"" + bruins + "\",\"a\":\"" + leafs + "\"}]}]}";
	}

	@Test
	public void aGoalForTheTeamStartsFireworksAndConfettiAndRainFalls() throws Exception {
		prefs.edit().putBoolean("pref_fireworks", true).commit();
		// The station posted here reports light rain near Boston. The scene asks for the report
		// when it is made, so the station must exist before show().
		WeatherServer.start();
		HttpURLConnection station = (HttpURLConnection) new URL("http://weather.example/weather/stations").openConnection();
		station.setDoOutput(true);
		station.getOutputStream().write("{\"name\":\"Boston\",\"latitude\":42.4,\"longitude\":-71.1,\"condition\":\"light rain\",\"celsius\":9}".getBytes());
		assertEquals(200, station.getResponseCode());
		WallpaperStart start = show();
		ArrayList<DataListener> listeners = new ArrayList<DataListener>();
		listeners.add(start.scene);
		ScoreParser parser = new ScoreParser();

		// A 1-0 Bruins lead followed by a Toronto equaliser leaves no emitter in the frame.
		parser.parseFeed(game(1, 0, 3), listeners);
		parser.parseFeed(game(1, 1, 3), listeners);
		start.frames(0.1f, false);
		assertFalse(start.describe().contains("Emitter"));

		parser.parseFeed(game(2, 1, 3), listeners);
		start.frames(0.1f, false);
		String frame = start.describe();
		assertTrue(frame, frame.contains("effect ConfettiEmitter"));
		assertTrue(frame, frame.contains("effect FireworkEmitter"));

		// The weather report, asked for when the scene was made, says rain.
		for (int i = 0; i < 100 && !start.describe().contains("effect RainScene"); i++) {
			// The report arrives off the test thread. Up to 100 rounds of a 20 ms sleep plus a
			// 0.05 s frame give it time to arrive.
			Thread.sleep(20);
			start.frames(0.05f, false);
		}
		// The server stops before the assertion, so a failed check does not leave it running.
		WeatherServer.stop();
		assertTrue(start.describe().contains("effect RainScene"));
	}

	@Test
	public void aWinIsCelebratedOnceAndWithoutFireworksWhenTheyAreOff() throws Exception {
		WallpaperStart start = show();
		ArrayList<DataListener> listeners = new ArrayList<DataListener>();
		listeners.add(start.scene);
		ScoreParser parser = new ScoreParser();

		// The same 3-2 score passes through states 3, 6 and 7, yet the frame holds exactly one
		// confetti effect. Splitting the text on the effect name counts them.
		parser.parseFeed(game(3, 2, 3), listeners);
		parser.parseFeed(game(3, 2, 6), listeners);
		parser.parseFeed(game(3, 2, 7), listeners);
		start.frames(0.1f, false);
		String frame = start.describe();
		assertEquals(frame, 1, frame.split("effect ConfettiEmitter").length - 1);
		assertFalse(frame, frame.contains("FireworkEmitter"));

		// With weather off, rain set straight on the scene adds no rain effect.
		prefs.edit().putBoolean("pref_weather", false).commit();
		start.scene.setWeather("rain");
		start.frames(0.1f, false);
		assertFalse(start.describe().contains("RainScene"));
	}

	@Test
	public void showingStampsAndReportsAndHidingReportsTheDisplayTime() throws Exception {
		WallpaperStart start = new WallpaperStart(service);
		start.engine.onVisibilityChanged(true);
		// Becoming visible stamps the service's last seen time and sends the shown view and the
		// daily wallpaper event.
		assertTrue(service.lastSeenTime > 0);
		assertEquals("[view Live Wallpaper Shown, event LWP_INTERACTION / Daily Wallpapers set /  / 0]", hits.toString());

		start.frames(2, false);
		start.engine.onVisibilityChanged(false);
		// After two seconds of frames, hiding sends a third hit: the display timing with a whole
		// number.
		assertTrue(hits.get(2), hits.get(2).matches("timing LWP display time / \\d+ /  / "));
	}

	@Test
	public void aPreviewIsNeitherStampedNorReported() throws Exception {
		WallpaperStart start = new WallpaperStart(service);
		// Marks this engine as a preview by setting mIsPreview on the platform wrapper it holds in
		// mIWallpaperEngine.
		java.lang.reflect.Field preview = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper")
				.getDeclaredField("mIsPreview");
		preview.setAccessible(true);
		preview.set(WallpaperStart.field(start.engine, android.service.wallpaper.WallpaperService.Engine.class, "mIWallpaperEngine"), true);
		start.engine.onVisibilityChanged(true);
		start.engine.onVisibilityChanged(false);
		// Neither showing nor hiding a preview stamps the time or sends a hit.
		assertEquals(0, service.lastSeenTime);
		assertTrue(hits.isEmpty());
	}

	@Test
	public void destroyingTheEngineEndsTheScenesFeedsSettingsListenerAndWeatherCheck() throws Exception {
		DataFeedService feeds = Robolectric.buildService(DataFeedService.class).create().get();
		List<?> running = bindFeeds(feeds);
		WallpaperStart start = show();
		// Today's scores, the team's news and its tweets.
		assertEquals(3, running.size());

		start.engine.onDestroy();
		// Idling lets the work left by onDestroy finish before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(running.isEmpty());
		Handler timer = (Handler) WallpaperStart.field(start.scene, NhlWallpaperEngine.class, "weatherTimer");
		assertFalse(timer.hasCallbacks((Runnable) WallpaperStart.field(start.scene, NhlWallpaperEngine.class, "weatherCheck")));
		prefs.edit().putString("pref_team", "ducks").commit();
		// The scene keeps bruins after the change, so its settings listener is gone.
		assertEquals("bruins", start.scene.team);
		feeds.onDestroy();
	}

	@Test
	public void pastMidnightTheSceneFollowsTheNewDaysScoresAndCelebratesItsGoal() throws Exception {
		NhlFeedServer.start();
		// The score server holds a 0-0 bruins game in state 1 before the feeds are bound and the
		// scene is shown.
		WallpaperStart.postGame("bruins", 0, 0, 1);
		DataFeedService feeds = Robolectric.buildService(DataFeedService.class).create().get();
		List<?> running = bindFeeds(feeds);
		WallpaperStart start = show();

		// Moving one day ahead of now makes the scene swap today's score feed for the next day's.
		start.scene.followDay(System.currentTimeMillis() + 24 * 3600000L);
		shadowOf(Looper.getMainLooper()).idle();
		// Tomorrow's scores in place of today's.
		assertEquals(3, running.size());
		// Up to 40 half-second frames wait for the new day's games to reach the scene.
		for (int i = 0; i < 40 && start.scene.games.isEmpty(); i++) {
			start.frames(0.5f, false);
		}
		// The goal has to travel through the server and the running feeds to the scene, so up to
		// 40 one-second frames wait for the confetti.
		WallpaperStart.postGame("bruins", 1, 0, 1);
		for (int i = 0; i < 40 && !start.describe().contains("ConfettiEmitter"); i++) {
			start.frames(1, false);
		}
		// Feeds and server end before the assertion, so a failed check does not leave them
		// running.
		feeds.onDestroy();
		NhlFeedServer.stop();
		assertTrue(start.describe().contains("effect ConfettiEmitter"));
	}

	@Test
	public void theStartSetsNoLockedTeamOrFeature() throws Exception {
		// With nothing stored or owned, bruins and the ticker are locked, so run must refuse both
		// extras.
		prefs.edit().clear().commit();
		BillingHelper.owned.clear();
		// run reports by printing. System.out is captured and then restored in finally, even if
		// run throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			WallpaperStart.run(service, new Intent().putExtra("pref_team", "bruins").putExtra("pref_showticker", true));
		} finally {
			System.setOut(out);
		}
		String run = printed.toString();
		assertTrue(run, run.contains("refused pref_team=bruins"));
		assertTrue(run, run.contains("refused pref_showticker=true"));
		// After the team is refused, the right billboard shows the default NHL, and no ticker line
		// is printed.
		assertTrue(run, run.contains("billboard right team \"NHL\""));
		assertFalse(run, run.contains("ticker \""));
	}
}
