package syvavo.nhl.widgetron;

import static org.robolectric.Shadows.shadowOf;
import static syvavo.nhl.WallpaperStart.post;

import airborne.nhlwp.R;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.nhl.NhlFeedServer;

import example.weather.WeatherServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import syvavo.nhl.WallpaperStart;

import java.time.Duration;

import valrarix._datafeed.DataFeedService;

/**
 * The system's part in showing the widget, for its start command: the device knows its last
 * location (Boston) and plays sounds, the weather server has rain there, the feed service is
 * bound for the clients that ask. The widget is added as the launcher adds it: bound to id 1, the
 * configuration its provider info names opened with that id, the start's extras set on it as a
 * user sets them (e.g. pref_widgetron_style=style_2013,pref_widgetron_24hour=true; a team such as
 * pref_widgetron_team=bruins through the team picker, which keeps a team not bought locked) and
 * saved, then the widget's update sent. Once the weather has come, each tap
 * on the widget is made and what it started or said is printed.
 */
public class WidgetStart {
	private final Application app;
	private final AppWidgetManager manager;
	private WidgetronService service;

	private WidgetStart(Application app) {
		this.app = app;
		manager = AppWidgetManager.getInstance(app);
	}

	/**
	 * Hands the widget's service what was started for it; the feed service is bound, not started.
	 */
	private void deliver() {
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (started.getComponent().getClassName().equals(WidgetronService.class.getName())) {
				if (service == null) {
					service = Robolectric.buildService(WidgetronService.class, started).create().get();
					System.out.println("service " + WidgetronService.class.getName() + " created");
				}
				service.onStartCommand(started, 0, 1);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the view of the countdown style, or the one of the 2013 style where that is shown.
	 */
	private void tap(String name, int id, int id2013) throws Exception {
		if (shadowOf(manager).getViewFor(1).findViewById(R.id.widgetron2013_clock) != null) {
			id = id2013;
		}
		int hits = service.tracker.hits.size();
		System.out.println("tap on " + name);
		shadowOf(manager).getViewFor(1).findViewById(id).performClick();
		deliver();
		// A lone tap on the clock waits out the double-tap time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("  started activity " + started + " " + started.getExtras());
		}
		for (String hit : service.tracker.hits.subList(hits, service.tracker.hits.size())) {
			System.out.println("  tracked " + hit);
		}
	}

	/**
	 * The start command's part; gives the widget's view as it is shown at the end.
	 */
	public static View run(Application app, Intent intent) throws Exception {
		WidgetStart start = new WidgetStart(app);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		Location boston = new Location(LocationManager.NETWORK_PROVIDER);
		boston.setLatitude(42.36);
		boston.setLongitude(-71.06);
		boston.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, boston);
		NhlFeedServer.start();
		WeatherServer.start();
		post("http://weather.example/weather/stations", new JSONObject().put("name", "Boston").put("latitude", 42.36)
				.put("longitude", -71.06).put("condition", "rain").put("celsius", 9).toString());
		DataFeedService feeds = Robolectric.buildService(DataFeedService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataFeedService.class), feeds.onBind(null));

		shadowOf(start.manager).bindAppWidgetId(1, new ComponentName(app, WidgetronProvider.class));
		XmlResourceParser info = app.getResources().getXml(R.xml.widgetron_provider);
		while (!"appwidget-provider".equals(info.getName())) {
			info.next();
		}
		Intent configure = new Intent().setClassName(app, info.getAttributeValue("http://schemas.android.com/apk/res/android", "configure"));
		configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
		WidgetronConfigurationActivity activity = Robolectric.buildActivity(WidgetronConfigurationActivity.class, configure).setup().get();
		System.out.println("configuration opened for widget 1");
		WallpaperStart.set(activity, intent.getExtras() != null ? intent.getExtras() : new Bundle());
		activity.findViewById(R.id.widget_config_save).performClick();
		System.out.println("configuration saved, result " + shadowOf(activity).getResultCode() + " " + shadowOf(activity).getResultIntent().getExtras());
		start.deliver();

		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 });
		new WidgetronProvider().onReceive(app, update);
		start.deliver();
		for (int i = 0; i < 200 && start.service.getWeather() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("weather " + start.service.getWeather().condition + ", " + start.service.getWeather().tempFahrenheit + " F");

		start.tap("the logo", R.id.widgetron_teamicon_click, R.id.widgetron_config_button);
		start.tap("select team", R.id.widgetron_selectteam, R.id.widgetron_error);
		start.tap("the clock", R.id.widgetron_clock, R.id.widgetron2013_clock);
		start.tap("the weather", R.id.widgetron_weather_condition, R.id.widgetron2013_weather_condition);
		feeds.onDestroy();
		NhlFeedServer.stop();
		WeatherServer.stop();
		return shadowOf(start.manager).getViewFor(1);
	}
}
