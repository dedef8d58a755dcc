package syvavo.nhl.widgetron;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import syvavo.nhl.billboard.GameDetails;
import syvavo.nhl.billboard.GameHeader;
import syvavo.nhl.feed.DateListener;
import syvavo.nhl.feed.DateSubscriptions;
import syvavo.nhl.feed.FeedSession;
import syvavo.nhl.feed.ScheduleListener;
import syvavo.nhl.feed.ScheduleParser;
import syvavo.nhl.feed.ScoreListener;
import syvavo.nhl.feed.ScoreParser;
import syvavo.nhl.preference.WallpaperPreferences;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.syvavo.ads.BillingHelper;

import valrarix._datafeed.DataFeedClient;
import valrarix._engine30.BufferUtil;
import valrarix._engine30.widget.ServiceBase;
import valrarix._engine30.widget.WidgetBase;
import valrarix._syvavo.model.WeatherReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds the Widgetron widgets and what they show: each team's schedule from the schedule feed,
 * the scores of the days that have a game on (the widgets set and clear those days), and the
 * weather at the last known location, fetched every half hour on its own thread.
 */
public class WidgetronService extends ServiceBase implements ScheduleListener, ScoreListener, DateListener, Runnable {
	protected static final int MESSAGE_FETCH_WEATHER = 3;
	protected static final int MESSAGE_WEATHER = 4;
	protected static final long WEATHER_INTERVAL = 30 * 60 * 1000L;
	protected static final int SCHEDULE_FEED = 6;
	protected static final int SCORES_FEED = 7;

	protected WallpaperPreferences preferences;
	protected Tracker tracker;
	protected DataFeedClient scheduleClient;
	protected DataFeedClient scoresClient;
	protected final DateSubscriptions scheduleDates = new DateSubscriptions(this);
	protected final HashMap<String, List<GameHeader>> schedules = new HashMap<String, List<GameHeader>>();
	/**
	 * The latest state of each game of the subscribed days, by game id.
	 */
	protected final LinkedHashMap<String, GameDetails> games = new LinkedHashMap<String, GameDetails>();
	protected WeatherReport weather;

	protected Typeface clockFont;
	protected Typeface digitalFont;
	protected Typeface leagueFont;
	protected Typeface leagueItalicFont;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = new WallpaperPreferences(this);
		tracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-XXXXXXXX-X");

		scheduleClient = new DataFeedClient(this, new ScheduleParser());
		scheduleClient.addListener(this);
		scoresClient = new DataFeedClient(this, new ScoreParser());
		scoresClient.addListener(this);
		scheduleDates.setActive(true);

		clockFont = Typeface.create("sans-serif-condensed", Typeface.BOLD);
		digitalFont = Typeface.MONOSPACE;
		leagueFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
		leagueItalicFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);

		handler.sendEmptyMessage(MESSAGE_FETCH_WEATHER);
	}

	@Override
	public void onDestroy() {
		scheduleDates.reset();
		scheduleClient.close();
		scoresClient.close();
		super.onDestroy();
	}

	@Override
	protected WidgetBase createWidget(int appWidgetId) {
		WidgetronWidget widget = new WidgetronWidget(appWidgetId, this, tracker);
		widget.loadPreferences(preferences, this);
		// The stored team was granted before: asked again, a team no longer bought gives way.
		widget.refreshTeam(this);
		return widget;
	}

	@Override
	protected void onConfigure(WidgetBase widget, Intent settings) {
		((WidgetronWidget) widget).restoreFromIntent(settings, this);
		((WidgetronWidget) widget).saveToPreferences(preferences);
	}

	@Override
	protected void onDeleted(WidgetBase widget) {
		((WidgetronWidget) widget).resetPreferences(preferences);
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == MESSAGE_FETCH_WEATHER) {
			new Thread(this).start();
		} else if (message.what == MESSAGE_WEATHER) {
			// A failed fetch keeps the last report.
			if (message.obj != null) {
				weather = (WeatherReport) message.obj;
			}
			updateWidgets();
			handler.sendEmptyMessageDelayed(MESSAGE_FETCH_WEATHER, WEATHER_INTERVAL);
		} else {
			return super.handleMessage(message);
		}
		return true;
	}

	/**
	 * Fetches the weather on the weather thread; no location known means no report.
	 */
	@Override
	public void run() {
		double[] coord = BufferUtil.getLastLocation(this);
		WeatherReport report = null;
		if (coord[0] != 0.0 && coord[1] != 0.0) {
			report = WeatherReport.fetch(coord[0], coord[1]);
		}
		handler.obtainMessage(MESSAGE_WEATHER, report).sendToTarget();
	}

	/**
	 * The team's games as last delivered; the first call for a team subscribes to its schedule
	 * and gives null until it arrives.
	 */
	public List<GameHeader> getTeamGames(String team) {
		if (!schedules.containsKey(team)) {
			schedules.put(team, null);
			Bundle request = new Bundle();
			request.putString("team", team);
			scheduleClient.subscribe(SCHEDULE_FEED, request);
		}
		return schedules.get(team);
	}

	public List<GameDetails> getGames() {
		return new ArrayList<GameDetails>(games.values());
	}

	/**
	 * The latest weather report, or null before the first arrives.
	 */
	public WeatherReport getWeather() {
		return weather;
	}

	/**
	 * A widget has a game on that day: its scores are followed until every widget clears it.
	 */
	public void setScheduleDate(Date date) {
		scheduleDates.acquire(date);
	}

	public void clearScheduleDate(Date date) {
		scheduleDates.release(date);
	}

	/**
	 * Whether the team may be shown, as the team picker decides it in its widget mode: the
	 * league-wide "nhl" always, another team once unlock-all, its bundle or its widget is bought
	 * through the billing library. newRequest tells a team just asked for from a repeated one;
	 * the widget, not the answer, depends on it.
	 */
	public boolean ensureMarketAccess(String team, boolean newRequest) {
		return TextUtils.equals(team, "nhl") || preferences.isUnlockAllPurchased()
				|| BillingHelper.isPurchased(this, "unlock_all_2013")
				|| BillingHelper.isPurchased(this, team + "_bundle2013")
				|| BillingHelper.isPurchased(this, team + "_widget");
	}

	public Typeface getClockFont() {
		return clockFont;
	}

	public Typeface getDigitalFont() {
		return digitalFont;
	}

	public Typeface getLeagueFont() {
		return leagueFont;
	}

	public Typeface getLeagueItalicFont() {
		return leagueItalicFont;
	}

	@Override
	public void onSchedule(String team, ArrayList<GameHeader> schedule) {
		schedules.put(team, schedule);
		refreshWidgets();
	}

	@Override
	public void onScores(ArrayList<GameDetails> scores) {
		for (GameDetails game : scores) {
			games.put(game.name, game);
		}
		refreshWidgets();
	}

	/**
	 * New data: every widget looks its game and score up again (refreshTeam) and is redrawn.
	 */
	protected void refreshWidgets() {
		for (WidgetBase widget : widgets.values()) {
			((WidgetronWidget) widget).refreshTeam(this);
		}
		updateWidgets();
	}

	@Override
	public void onAcquired(Date date) {
		scoresClient.subscribe(SCORES_FEED, scoresRequest(date));
	}

	@Override
	public void onReleased(Date date) {
		scoresClient.unsubscribe(SCORES_FEED, scoresRequest(date));
	}

	protected Bundle scoresRequest(Date date) {
		Bundle request = new Bundle();
		request.putString("keyDate", FeedSession.dateFormat.format(date));
		return request;
	}
}
