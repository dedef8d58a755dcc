/*
 * Tests the home-screen widget end to end under Robolectric: the provider, the configuration
 * activity, the widget service and the views the shadow widget manager holds. A provider broadcast
 * or a tap only starts the service, so deliverToService hands the started intent to a single
 * service instance, creating it on the first start, and the tests then read the views for widget
 * 1. The fake NHL feed and weather servers, the device's last location and the store's owned set
 * supply the data; await polls until work done off the main thread has landed. Widgets 1 and 5 are
 * bound before each test, and the time zone, the purchases and the servers are reset after it.
 */
package syvavo.nhl.widgetron;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syvavo.nhl.WallpaperStart.post;

import airborne.nhlwp.R;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.location.Location;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;

import com.nhl.NhlFeedServer;
import com.syvavo.ads.BillingHelper;

import example.weather.WeatherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import syvavo.nhl.billboard.GameHeader;
import syvavo.nhl.preference.WallpaperPreferences;
import valrarix._datafeed.DataFeedService;
import valrarix._engine30.widget.ServiceBase;

@RunWith(RobolectricTestRunner.class)
public class WidgetronTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final AppWidgetManager manager = AppWidgetManager.getInstance(context);
	private WallpaperPreferences prefs;
	private WidgetronService service;

	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// The device's part: sounds play, and widget 1 is placed on the home screen.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		shadowOf(manager).bindAppWidgetId(1, new ComponentName(context, WidgetronProvider.class));
		// Widget 5 is the one the configuration test adds and then removes.
		shadowOf(manager).bindAppWidgetId(5, new ComponentName(context, WidgetronProvider.class));
		prefs = new WallpaperPreferences(context);
	}

	@After
	public void tearDown() {
		// Tests change the default time zone, so it is put back to keep them from affecting each
		// other.
		TimeZone.setDefault(zone);
		BillingHelper.owned.clear();
		NhlFeedServer.stop();
		WeatherServer.stop();
	}

	/**
	 * Hands the service what was last started for it, creating it on the first start.
	 */
	private void deliverToService() {
		Intent intent = shadowOf(context).getNextStartedService();
		// Skips started services that are not the widget's, such as other services started along
		// the way.
		while (!intent.getComponent().getClassName().equals(WidgetronService.class.getName())) {
			intent = shadowOf(context).getNextStartedService();
		}
		// One instance is kept for the whole test; setting the field to null makes the next
		// delivery create a new one.
		if (service == null) {
			service = Robolectric.buildService(WidgetronService.class, intent).create().get();
		}
		service.onStartCommand(intent, 0, 1);
	}

	private void placeWidget() {
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 });
		// The update broadcast for widget 1 makes the provider start the service, which draws the
		// widget.
		new WidgetronProvider().onReceive(context, update);
		deliverToService();
	}

	private WidgetronWidget widget() throws Exception {
		// The widgets are held in a private map of ServiceBase, keyed by widget id, so it is read
		// by reflection; get(1) looks up the entry for widget 1.
		Field widgets = ServiceBase.class.getDeclaredField("widgets");
		widgets.setAccessible(true);
		return (WidgetronWidget) ((HashMap<?, ?>) widgets.get(service)).get(1);
	}

	private View shown(int id) {
		return shadowOf(manager).getViewFor(1).findViewById(id);
	}

	private int imageOf(int id) {
		// Gives the resource id the drawable shown in that image view was created from.
		return shadowOf(((ImageView) shown(id)).getDrawable()).getCreatedFromResId();
	}

	private static void await(BooleanSupplier done) throws Exception {
		// Polls at most 400 times 25 ms, about 10 s, idling the main looper each time, and then
		// fails the test if the condition still doesn't hold.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void addingOpensTheConfigurationSavingStoresItsSettingsRemovingClearsThem() throws Exception {
		// The system opens the configuration that the provider's info names when a widget is added.
		XmlResourceParser info = context.getResources().getXml(R.xml.widgetron_provider);
		// Reads through the provider's XML to its root element before taking the configure
		// attribute.
		while (!"appwidget-provider".equals(info.getName())) {
			info.next();
		}
		assertEquals(WidgetronConfigurationActivity.class.getName(),
				info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));

		Intent open = new Intent(context, WidgetronConfigurationActivity.class);
		open.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5).putExtra("widgetronStyle", "style_2013").putExtra("widgetronuseannouncer", true);
		WidgetronConfigurationActivity activity = Robolectric.buildActivity(WidgetronConfigurationActivity.class, open).setup().get();
		// The result stays cancelled until the user saves, so the widget is not kept if the
		// activity is left another way.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertEquals("style_2013", ((ListPreference) activity.findPreference("pref_widgetron_style")).getValue());
		((CheckBoxPreference) activity.findPreference("pref_widgetron_24hour")).setChecked(true);
		activity.findViewById(R.id.widget_config_save).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(5, result.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(result.getBooleanExtra("widgetronuseannouncer", false));
		// Saving starts the service with the settings, and the delivery is what stores them.
		deliverToService();
		assertTrue(prefs.isWidgetronUse24Hour(5));
		assertEquals("style_2013", prefs.getWidgetronStyle(5));
		assertEquals("nhl", prefs.getWidgetronTeam(5));

		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED);
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
		new WidgetronProvider().onReceive(context, deleted);
		deliverToService();
		// Removing the widget clears its settings, so the getters give their defaults again.
		assertFalse(prefs.isWidgetronUse24Hour(5));
		assertEquals("countdown", prefs.getWidgetronStyle(5));
	}

	@Test
	public void showsClockWeatherAndTheLiveScoreFromTheServersAndAnnouncesIt() throws Exception {
		NhlFeedServer.start();
		WeatherServer.start();
		DataFeedService feeds = Robolectric.buildService(DataFeedService.class).create().get();
		// The feed service is bound rather than started, so the shadow returns its binder for a
		// bind to this component.
		shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, DataFeedService.class),
				feeds.onBind(null));
		Location boston = new Location(LocationManager.GPS_PROVIDER);
		boston.setLatitude(42.36);
		boston.setLongitude(-71.06);
		boston.setTime(System.currentTimeMillis());
		shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, boston);
		// Of the two stations, Boston is the one near the device's location, and the checks below
		// expect its weather.
		post("http://weather.example/weather/stations",
				"{\"name\":\"Boston\",\"latitude\":42.4,\"longitude\":-71.0,\"condition\":\"rain\",\"celsius\":4.2}");
		post("http://weather.example/weather/stations",
				"{\"name\":\"Miami\",\"latitude\":25.8,\"longitude\":-80.2,\"condition\":\"sunny\",\"celsius\":28}");
		// The game started within the last hours, on a day that is the same here and in the East,
		// where the server counts its days.
		SimpleDateFormat eastern = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
		eastern.setTimeZone(TimeZone.getTimeZone("America/New_York"));
		// Starts 30 minutes (1800000 ms) ago and steps back by 30 minutes until the first ten
		// characters, e.g. "Tue Oct 15", are the same in New York and here.
		long start = System.currentTimeMillis() - 1800000;
		while (!eastern.format(new Date(start)).substring(0, 10).equals(new SimpleDateFormat("EEE MMM dd", Locale.US).format(new Date(start)))) {
			start -= 1800000;
		}
		// The per-period home goals add up to 1 + 1 = 2 and the away goals to 0 + 1 = 1, which are
		// the scores checked below.
		post("http://www.nhl.com/feed/nhl/gamedata/scores.json", "{\"gameId\":\"2013020101\",\"homeTeam\":{\"abbr\":\"SJS\"},"
				+ "\"awayTeam\":{\"abbr\":\"LAK\"},\"easternStartTime\":\"" + eastern.format(new Date(start))
				+ "\",\"gameState\":3,\"period\":2,\"timeRemaining\":\"12:34 2nd\",\"periods\":[{\"h\":1,\"a\":0},{\"h\":1,\"a\":1}]}");
		// Owning the Sharks widget keeps the stored team; a team not bought is replaced by the
		// league.
		BillingHelper.owned.add("sharks_widget");
		prefs.setWidgetronTeam(1, "sharks");

		placeWidget();
		assertNotNull(shown(R.id.widgetron_clock));
		// Weather and score arrive from the servers off the main thread, so they are awaited.
		await(() -> service.getWeather() != null && shown(R.id.widgetron_game_teamscore) != null);

		assertEquals("rain", service.getWeather().condition);
		// 4.2 °C is 39.56 °F, shown rounded as 40.
		assertEquals(40, service.getWeather().tempFahrenheit);
		assertNotNull(((ImageView) shown(R.id.widgetron_weather_condition)).getDrawable());
		WidgetronWidget widget = widget();
		assertEquals(2, widget.lastTeamScore);
		assertEquals(1, widget.lastOpponentScore);
		assertEquals("sharks", widget.announcerText);

		// Taps on the weather and on a score announce them.
		int hits = widget.tracker.hits.size();
		shown(R.id.widgetron_weather_condition).performClick();
		deliverToService();
		shown(R.id.widgetron_game_teamscore).performClick();
		deliverToService();
		assertTrue(widget.tracker.hits.get(hits).contains("(Weather)"));
		assertTrue(widget.tracker.hits.get(hits + 1).contains("(Score)"));
		service.onDestroy();
		feeds.onDestroy();
	}

	@Test
	public void tapsOpenTheConfigurationTeamPickerClockAppAndListingsAndAnnounce() throws Exception {
		placeWidget();
		shown(R.id.widgetron_teamicon_click).performClick();
		deliverToService();
		Intent configuration = shadowOf(context).getNextStartedActivity();
		assertEquals(WidgetronConfigurationActivity.class.getName(), configuration.getComponent().getClassName());
		assertEquals(1, configuration.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertEquals("nhl", configuration.getStringExtra("widgetronTeam"));

		shown(R.id.widgetron_selectteam).performClick();
		deliverToService();
		ShadowLooper.idleMainLooper();
		Intent picker = shadowOf(context).getNextStartedActivity();
		assertTrue(picker.getBooleanExtra("widgetronLaunchTeamPicker", false));
		Activity activity = Robolectric.buildActivity(WidgetronConfigurationActivity.class, picker).setup().get();
		// The configuration opened for the team picker goes straight on to the picker, in widget
		// mode.
		assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("mode", 0));

		// In the 2013 style with no schedule to show, the listings tap opens the listings page.
		BillingHelper.owned.add("bruins_widget");
		// A configure action sent straight to the service changes the widget's team and style
		// without the activity.
		Intent settings = new Intent(context, WidgetronService.class).setAction(ServiceBase.ACTION_CONFIGURE);
		settings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1).putExtra("widgetronTeam", "bruins").putExtra("widgetronStyle", "style_2013");
		service.onStartCommand(settings, 0, 1);
		shown(R.id.widgetron_error).performClick();
		deliverToService();
		assertEquals("http://www.nhl.com", shadowOf(context).getNextStartedActivity().getDataString());

		// A lone tap on the clock announces the time once the double-tap time has passed; a second
		// tap within it opens the clock app instead.
		ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
		IntentFilter alarms = new IntentFilter(AlarmClock.ACTION_SHOW_ALARMS);
		alarms.addCategory(Intent.CATEGORY_DEFAULT);
		// Registers a clock app that handles the show-alarms intent, so a double tap has an
		// activity to open.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(clock);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(clock, alarms);
		int hits = widget().tracker.hits.size();
		shown(R.id.widgetron2013_clock).performClick();
		deliverToService();
		// Right after a single tap nothing is tracked yet, because it is still waiting for a
		// possible second tap.
		assertEquals(hits, widget().tracker.hits.size());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(widget().tracker.hits.get(hits).contains("(Time)"));
		shown(R.id.widgetron2013_clock).performClick();
		deliverToService();
		shown(R.id.widgetron2013_clock).performClick();
		deliverToService();
		assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(context).getNextStartedActivity().getAction());
		// The double tap opens one activity and nothing else.
		assertNull(shadowOf(context).getNextStartedActivity());
	}

	@Test
	public void nightFollowsTheSunAtTheLastLocationElseFixedHoursAndEachStyleHasItsLayout() throws Exception {
		// Sets the zone to New York; with no last location, this noon is a day hour.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		placeWidget();
		WidgetronWidget widget = widget();
		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		// Updated and laid out with the same noon time.
		widget.update(service, noon.getTimeInMillis());
		widget.updateLayout(service, noon.getTimeInMillis());
		assertEquals(R.drawable.widgetron_nhl_countdown, imageOf(R.id.widgetron_background));

		// New York's noon is night in Tokyo.
		Location tokyo = new Location(LocationManager.NETWORK_PROVIDER);
		tokyo.setLatitude(35.7);
		tokyo.setLongitude(139.7);
		shadowOf(context.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, tokyo);
		widget.update(service, noon.getTimeInMillis());
		widget.updateLayout(service, noon.getTimeInMillis());
		// With a last location in Tokyo, where it is night at New York's noon, the night
		// background is shown.
		assertEquals(R.drawable.widgetron_nhl_countdownnight, imageOf(R.id.widgetron_background));
		// The countdown style has no 2013 clock view.
		assertNull(shown(R.id.widgetron2013_clock));

		Intent settings = new Intent(context, WidgetronService.class).setAction(ServiceBase.ACTION_CONFIGURE);
		settings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1).putExtra("widgetronTeam", "nhl").putExtra("widgetronStyle", "style_2013");
		service.onStartCommand(settings, 0, 1);
		assertNotNull(shown(R.id.widgetron2013_clock));
		// Switching to the 2013 style changes the layout, which now has its own clock and
		// background.
		assertEquals(R.drawable.widgetron_screen, imageOf(R.id.widgetron2013_background));
	}

	@Test
	public void aStoredTeamThatIsNotBoughtGivesWayToTheLeague() throws Exception {
		prefs.setWidgetronTeam(1, "bruins");
		placeWidget();
		// Bruins was stored but is not owned, so the widget shows the league and a select-team
		// view.
		assertEquals("nhl", widget().getTeam());
		assertNotNull(shown(R.id.widgetron_selectteam));

		BillingHelper.owned.add("bruins_bundle2013");
		// A new service instance is made, so the newly owned Bruins is seen when the widget is
		// placed again.
		service = null;
		placeWidget();
		assertEquals("bruins", widget().getTeam());
	}

	@Test
	public void aGameStillToComeShowsAsTheNextGameInBothStyles() throws Exception {
		BillingHelper.owned.add("oilers_widget");
		prefs.setWidgetronTeam(1, "oilers");
		placeWidget();
		GameHeader game = new GameHeader();
		game.title = "2013020777";
		game.subtitle = "oilers";
		game.venue = "flames";
		// Two days from now, so the game has not started yet.
		game.date = new Date(System.currentTimeMillis() + 2 * 24 * 3600000L);
		service.onSchedule("oilers", new ArrayList<GameHeader>(Arrays.asList(game)));
		assertNotNull(shown(R.id.widgetron_nextgame_time));
		// The opponent's icon comes from the venue field, which holds Flames here.
		assertEquals(R.drawable.icon_flames, imageOf(R.id.widgetron_nextgame_opponent));
		// A game still to come shows no score.
		assertNull(shown(R.id.widgetron_game_teamscore));

		Intent settings = new Intent(context, WidgetronService.class).setAction(ServiceBase.ACTION_CONFIGURE);
		settings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1).putExtra("widgetronTeam", "oilers").putExtra("widgetronStyle", "style_2013");
		service.onStartCommand(settings, 0, 1);
		assertNotNull(shown(R.id.widgetron_game_next_date));
		// The 2013 style for the Oilers shows the team's own screen background.
		assertEquals(R.drawable.widgetron_oilers_screen, imageOf(R.id.widgetron2013_background));
	}
}
