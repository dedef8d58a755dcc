package syvavo.nhl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.nhl.NhlFeedServer;
import com.twitter.TweetServer;

import example.weather.WeatherServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import syvavo.nhl.feed.FeedSession;
import syvavo.nhl.market.TeamPickerActivity;
import syvavo.nhl.market.TeamPickerActivityTest;
import syvavo.nhl.preference.WallpaperPreferences;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import valrarix._datafeed.DataFeedService;
import valrarix._engine30.BaseWallpaperEngine;
import valrarix._engine30.GlApi;
import valrarix._engine30.GlRecorder;
import valrarix._engine30.Quaternion;
import valrarix._engine30.RenderContext;
import valrarix._engine30.Thing;
import valrarix._engine30.ThingManager;

/**
 * The system's part in showing the live wallpaper, for its start command and its tests: the
 * service's engine is made and attached as the wallpaper manager does (a home-screen wallpaper,
 * not a preview) on a 480x800 surface, with the GL stand-in drawing, and its frames are driven by
 * the main looper's clock.
 */
public class WallpaperStart {
	static final int WIDTH = 480, HEIGHT = 800;

	final LiveWallpaperEngine engine;
	final NhlWallpaperEngine scene;
	final GlRecorder gl = new GlRecorder();
	private String lastFrame = "";

	WallpaperStart(android.service.wallpaper.WallpaperService service) throws Exception {
		GlApi.gl = gl;
		engine = (LiveWallpaperEngine) service.onCreateEngine();
		scene = (NhlWallpaperEngine) field(engine, BaseWallpaperEngine.class, "scene");
		// The system's attach hands the engine its wrapper, which says whether it is a preview.
		Field wrapper = Engine.class.getDeclaredField("mIWallpaperEngine");
		wrapper.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field(null, sun.misc.Unsafe.class, "theUnsafe");
		wrapper.set(engine, unsafe.allocateInstance(wrapper.getType()));
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, WIDTH, HEIGHT);
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Runs the frames due in the next seconds; a frame that shows other parts than the one before
	 * is printed.
	 */
	void frames(float seconds, boolean print) throws Exception {
		for (float t = 0; t < seconds; t += 0.033f) {
			gl.calls.clear();
			// The feeds fetch on their own thread meanwhile.
			Thread.sleep(2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			String parts = describe();
			if (print && !parts.equals(lastFrame) && !gl.find("swapBuffers").isEmpty()) {
				System.out.println("frame at " + SystemClock.uptimeMillis() + " ms, GL draws:\n" + draws() + parts);
				lastFrame = parts;
			}
		}
	}

	/**
	 * The GL stand-in's draw calls and bitmap uploads of the last frame, runs of alike ones counted.
	 */
	String draws() {
		StringBuilder out = new StringBuilder();
		String last = null;
		int count = 0;
		for (String call : gl.calls) {
			if (!call.startsWith("drawElements") && !call.startsWith("texImage2D")) {
				continue;
			}
			if (!call.equals(last) && last != null) {
				out.append("  ").append(last).append(count > 1 ? " x" + count : "").append('\n');
				count = 0;
			}
			last = call;
			count++;
		}
		return last == null ? "" : out.append("  ").append(last).append(count > 1 ? " x" + count : "").append('\n').toString();
	}

	/**
	 * The scene parts the last frame drew.
	 */
	String describe() throws Exception {
		StringBuilder out = new StringBuilder("  parts: crowd of " + scene.crowdMembers.size() + " figures and the stands\n");
		for (NhlWallpaperEngine.Billboard billboard : scene.billboards) {
			out.append("  billboard ").append(billboard.name).append(" \"").append(billboard.spot.getLabel()).append('"')
					.append(billboard.spot.getUrl() != null ? " " + billboard.spot.getUrl() : "").append('\n');
		}
		if (scene.ticker.isActive()) {
			out.append("  ticker \"").append(scene.tickerText).append("\"\n");
		}
		for (Thing thing : (Thing[]) field(scene, ThingManager.class, "things")) {
			if (thing != null && thing.model != null && thing.isActive()) {
				out.append("  effect ").append(thing.model.getClass().getSimpleName()).append('\n');
			}
		}
		return out.toString();
	}

	/**
	 * A finger put down on the middle of a billboard, where the engine's camera shows it.
	 */
	void tap(Thing thing) throws Exception {
		RenderContext ctx = (RenderContext) field(engine, BaseWallpaperEngine.class, "context");
		ctx.loadIdentity();
		ctx.translate(thing.position.x, thing.position.y, thing.position.z);
		Quaternion point = new Quaternion(0, 0, 0, 1);
		ctx.project(point, point);
		float x = (point.x / point.w + 1) / 2 * WIDTH, y = (1 - point.y / point.w) / 2 * HEIGHT;
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Posts to a server replacement, which must take it.
	 */
	public static void post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		assertEquals(200, connection.getResponseCode());
	}

	/**
	 * The team's game against another on the day that many days from today, as the NHL feed
	 * server gives it.
	 */
	static void postGame(String team, int goals, int against, int days) throws Exception {
		String abbr = NhlTeams.getAbbreviation(team), other = "TOR".equals(abbr) ? "MTL" : "TOR";
		SimpleDateFormat eastern = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
		eastern.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		post("http://www.nhl.com/feed/nhl/gamedata/scores.json", new JSONObject().put("gameId", "2013020001")
				.put("homeTeam", new JSONObject().put("abbr", abbr)).put("awayTeam", new JSONObject().put("abbr", other))
				.put("easternStartTime", eastern.format(new Date(FeedSession.dateFormat.parse(FeedSession.dateFormat.format(new Date())).getTime() + (12 + 24 * days) * 3600000L)))
				.put("gameState", 3).put("period", 2).put("periods", new JSONArray().put(new JSONObject().put("h", goals).put("a", against)))
				.toString());
	}

	/**
	 * A tap on the row of the setting, as the list hands it to the screen; false when it has none.
	 */
	public static boolean tap(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
				list.performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets each setting as a user sets it on the screen: a check box's row is tapped, a list's row
	 * tapped and its entry picked, a team chosen in the team picker that the row KEY_picker opens.
	 * A setting the screen keeps locked, or has no row for, keeps its value, and the refusal is
	 * printed with what the tap started.
	 */
	public static void set(PreferenceActivity screen, Bundle settings) {
		Application app = screen.getApplication();
		for (String key : settings.keySet()) {
			String value = String.valueOf(settings.get(key));
			Preference row = screen.findPreference(key);
			if (row instanceof CheckBoxPreference) {
				if (((CheckBoxPreference) row).isChecked() != Boolean.parseBoolean(value)) {
					tap(screen, key);
				}
			} else if (row instanceof ListPreference) {
				tap(screen, key);
				if (((ListPreference) row).getDialog() != null) {
					shadowOf((AlertDialog) ((ListPreference) row).getDialog()).clickOnItem(((ListPreference) row).findIndexOfValue(value));
				}
			} else if (tap(screen, key + "_picker")) {
				Intent picker = shadowOf(app).getNextStartedActivity();
				TeamPickerActivityTest.click(Robolectric.buildActivity(TeamPickerActivity.class, picker).setup().get(), value);
			}
			ShadowLooper.idleMainLooper();
			if (!value.equals(String.valueOf(screen.getPreferenceManager().getSharedPreferences().getAll().get(key)))) {
				System.out.println("refused " + key + "=" + value + ": locked, or no setting of " + screen.getClass().getSimpleName());
			}
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
				System.out.println("  started activity " + started + " " + started.getExtras());
			}
		}
	}

	/**
	 * The start command's part. The extras are settings as the settings screen stores them (e.g.
	 * pref_weather=false,pref_mode=night); they are set on that screen as a user sets them, so
	 * what is locked until a purchase is refused.
	 * With the feed servers holding a game of the team, a headline and a tweet, and rain at the
	 * weather station, the wallpaper is shown, a goal is scored, each billboard is tapped, and the
	 * wallpaper is hidden; the frames that change, the activities started and what was tracked
	 * are printed.
	 */
	public static void run(android.service.wallpaper.WallpaperService service, Intent intent) throws Exception {
		Application app = service.getApplication();
		// The settings screen the wallpaper chooser opens, where the user sets them.
		WallpaperSettings screen = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		ShadowLooper.idleMainLooper();
		set(screen, intent.getExtras() != null ? intent.getExtras() : new Bundle());
		String team = new WallpaperPreferences(app).getTeam();

		NhlFeedServer.start();
		TweetServer.start();
		WeatherServer.start();
		post("http://weather.example/weather/stations", new JSONObject().put("name", "Boston").put("latitude", 42.36)
				.put("longitude", -71.06).put("condition", "rain").put("celsius", 9).toString());
		post("http://www.nhl.com/rss/news.xml", new JSONObject().put("title", "Puck drops tonight").toString());
		post("http://api.twitter.com/1.1/statuses/update.json", "screen_name=" + NhlTeams.getHashtag(team) + "&status=Game+day");
		postGame(team, 0, 0, 0);
		// The system binds the feed service the scene asks for.
		DataFeedService feeds = Robolectric.buildService(DataFeedService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataFeedService.class), feeds.onBind(null));

		WallpaperService nhl = (WallpaperService) service;
		WallpaperStart start = new WallpaperStart(service);
		System.out.println("wallpaper shown, team " + team);
		start.engine.onVisibilityChanged(true);
		// Until the first scores, which set where the game stands, have come.
		for (int i = 0; i < 40 && start.scene.games.isEmpty(); i++) {
			start.frames(0.5f, true);
		}
		System.out.println("goal for " + team + " in the scores feed");
		postGame(team, 1, 0, 0);
		start.frames(24, true);
		for (NhlWallpaperEngine.Billboard billboard : new ArrayList<NhlWallpaperEngine.Billboard>(start.scene.billboards)) {
			System.out.println("tap on billboard " + billboard.name);
			start.tap(billboard);
			for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
				System.out.println("  started activity " + started + " " + started.getExtras());
			}
		}
		start.engine.onVisibilityChanged(false);
		System.out.println("wallpaper hidden; lastSeenTime " + nhl.lastSeenTime);
		for (String hit : nhl.analyticsTracker.hits) {
			System.out.println("tracked " + hit);
		}
		feeds.onDestroy();
		NhlFeedServer.stop();
		TweetServer.stop();
		WeatherServer.stop();
	}
}
