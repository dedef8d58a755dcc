/*
 * Drives an Android home-screen widget that shows a clock, the local weather and the schedule or
 * live score of one chosen team, in either a 2013 style or a countdown style. The hosting
 * WidgetronService feeds it through update(), which refreshes the weather icons, the day/night
 * flag, the 30-second blink, the tracked game and the in-game window, and can start spoken score
 * announcements. updateLayout() picks one of two builders that turn those same fields into
 * RemoteViews, drawing most text into bitmaps with TextImage, so the layout shows whatever
 * update() last stored. Taps are wired as pending intents whose action strings come back through
 * handleAction and handleClockClick. Settings move between intents, per-widget preferences and the
 * fields through the setters, and setTeam rebuilds the team-tinted bitmaps whenever the team
 * changes.
 */
package syvavo.nhl.widgetron;

import airborne.nhlwp.R;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import syvavo.nhl.AnnouncerPlayer;
import syvavo.nhl.NhlTeams;
import syvavo.nhl.ResultCallback;
import syvavo.nhl.billboard.GameDetails;
import syvavo.nhl.billboard.GameHeader;
import syvavo.nhl.billboard.GameStatus;
import syvavo.nhl.preference.WallpaperPreferences;

import com.google.analytics.tracking.android.Tracker;

import valrarix._syvavo.model.WeatherReport;
import valrarix._engine30.AndroidResources;
import valrarix._engine30.BufferUtil;
import valrarix._engine30.Log2;
import valrarix._engine30.widget.ConfigActivityBase;
import valrarix._engine30.widget.ServiceBase;
import valrarix._engine30.widget.TextImage;
import valrarix._engine30.widget.WidgetBase;
import valrarix.daylight.DaylightCalculator;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Each instance is tied to the appWidgetId given to its constructor, and that id keys every
 * preference it reads or writes. It implements ResultCallback so it can register itself as the
 * announcer's listener.
 */
public class WidgetronWidget extends WidgetBase implements ResultCallback {
    //
    // U T I L I T A R I A N
    //

    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("M-d-yyyy", Locale.US);
    /**
     * Locale.US keeps the weekday abbreviation in English whatever the device locale is;
     * addNextGameInfoView upper-cases the result, so "Tue" becomes "TUE".
     */
    protected static final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.US);
    /**
     * Used by addNextGameInfoView for the game start time when is24Hour is false, for example 7:30
     * in the evening formats as "7:30 PM".
     */
    protected static final SimpleDateFormat timeFormat12 = new SimpleDateFormat("h:mm aa", Locale.US);
    /**
     * Used by addNextGameInfoView when is24Hour is true, so the same evening game reads "19:30"
     * with no leading zero on the hour.
     */
    protected static final SimpleDateFormat timeFormat24 = new SimpleDateFormat("H:mm", Locale.US);
    /**
     * X positions for the five characters of the 2013 clock text, indexed by character position;
     * addClockView draws each character right-aligned at its slot, and slot 2 holds the separator.
     */
    protected static final int[] digitXOffsets = { 51, 110, 135, 194, 250 };
    /**
     * Same slots used when the character is "1": the digit slots sit 5 or 6 pixels further right
     * (51 becomes 56, 250 becomes 256), while the separator slot stays at 135.
     */
    protected static final int[] oneDigitXOffsets = { 56, 115, 135, 199, 256 };

    /**
     * One shared VIEW intent for the league web site, started by both listings actions in
     * handleAction; it is configured once in the static block below.
     */
    protected static Intent listingsIntent = new Intent(Intent.ACTION_VIEW);

    static {
        listingsIntent.setData(Uri.parse("http://www.nhl.com"));
        // startActivity is called on the application context rather than an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        listingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Maps a weather condition string to a drawable of the 2013 style; addWeatherTemp uses it and
     * compares the result with weather_condition_2013_none to decide whether a temperature is
     * drawn. Sunny, rain, partly cloudy, cloudy, snow, storm, thunderstorm and mist have night
     * variants; overcast and icy use one drawable for day and night.
     */
    public static int weatherIconForCondition(String condition, boolean isNight) {
        // Matching is exact after lower-casing, so "Partly Cloudy" matches "partly cloudy" but
        // "partly cloudy " with a trailing space falls through to the none drawable. A null
        // condition becomes the empty string and also ends in the none drawable. Locale.ENGLISH
        // keeps lower-casing independent of the device locale.
        condition = condition != null ? condition.toLowerCase(Locale.ENGLISH) : "";

        return condition.contentEquals("sunny") ? (isNight ? R.drawable.weather_condition_2013_fair_night : R.drawable.weather_condition_2013_fair)
                : ( condition.contentEquals("rain") ? (isNight ? R.drawable.weather_condition_2013_rain_night : R.drawable.weather_condition_2013_rain)
                    : ( condition.contentEquals("overcast") ? R.drawable.weather_condition_2013_overcast
                        : ( condition.contentEquals("partly cloudy") ? (isNight ? R.drawable.weather_condition_2013_partlycloudy_night : R.drawable.weather_condition_2013_partlycloudy)
                            : ( condition.contentEquals("cloudy") ? (isNight ? R.drawable.weather_condition_2013_mostlycloudy_night : R.drawable.weather_condition_2013_mostlycloudy)
                                : ( condition.contentEquals("snow") ? (isNight ? R.drawable.weather_condition_2013_snow_night : R.drawable.weather_condition_2013_snow)
                                    : ( condition.contentEquals("icy") ? R.drawable.weather_condition_2013_icepellets
                                        : ( condition.contentEquals("storm") ? (isNight ? R.drawable.weather_condition_2013_storm_night : R.drawable.weather_condition_2013_storm)
                                            : ( condition.contentEquals("thunderstorm") ? (isNight ? R.drawable.weather_condition_2013_thunderstorm_night : R.drawable.weather_condition_2013_thunderstorm)
                                                : (condition.contentEquals("mist") ? (isNight ? R.drawable.weather_condition_2013_haze_night : R.drawable.weather_condition_2013_haze)
                                                    : (R.drawable.weather_condition_2013_none) ) ) ) ) ) ) ) ) );
    }

    //
    // W I D G E T  I N T E R F A C E
    //

    @Override
    protected Class<? extends ServiceBase> getServiceClass() {
        return WidgetronService.class;
    }

    @Override
    protected Class<? extends ConfigActivityBase> getConfigActivityClass() {
        return WidgetronConfigurationActivity.class;
    }

    /**
     * A widget whose id is still INVALID_APPWIDGET_ID gets no layout at all. The style string is
     * compared with the 2013 style resource value; every other style, including the default that
     * setStyle substitutes for an empty one, goes to buildWidgetLayout.
     */
    @Override
    public void updateLayout(ServiceBase base, long currentTimeMillis) {
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            if (TextUtils.equals(style, AndroidResources.getStringById(R.string.pref_widgetron_style_2013_value))) {
                buildWidget2013(base, currentTimeMillis);
            } else {
                buildWidgetLayout(base, currentTimeMillis);
            }
        }
    }


    /**
     * Brings the widget state in line with the service data; it draws nothing itself. Steps:
     * reload weather icons if the condition or night flag changed, recompute isNight and the
     * blink, decide whether a new game lookup is due, look up the team's game and its live
     * details, announce changed scores, then move the inGame flag in or out of the game window and
     * keep the service's schedule dates in step with the tracked game.
     */
    @Override
    public void update(ServiceBase base, long currentTimeMillis) {
        WidgetronService service = (WidgetronService) base;
        GameHeader savedNextGame = nextGame;
        List<GameHeader> nextGames = service.getTeamGames(team);
        List<GameDetails> games = service.getGames();
        WeatherReport latestWeather = service.getWeather();
        // True when weather first arrives, or when both the old and new reports exist and either
        // the condition text or the isNight flag differs. Because && binds tighter than ||, the
        // condition check only applies to the second case. A report going from present to null
        // gives false, so the old icons stay loaded.
        boolean updateWeather = (weather == null && latestWeather != null)
                || (weather != null && latestWeather != null)
                    && ((!TextUtils.equals(weather.condition, latestWeather.condition))
                        || weather.isNight != latestWeather.isNight);

        // Must be assigned before loadWeatherIcons runs, because that method reads the weather
        // field and not the local copy.
        weather = latestWeather;

        if (updateWeather) {
            loadWeatherIcons();
        }

        // Update daylight status.
        updateDaylight(currentTimeMillis);

        // Called on every update so the date/status alternation keeps running even when no lookup
        // happens.
        updateBlink(currentTimeMillis);

        // The expiry test only runs when no lookup is already pending and a game is being tracked.
        if (!needsGameLookup) {
            if (nextGame != null) {
                if (nextGame.date != null) {
                    // Has this game already happened?
                    long millis = nextGame.date.getTime() - currentTimeMillis + 8 * 60 * 60 * 1000; // have extra 8 hours of game

                    // millis is negative only once the start is more than eight hours past.
                    // Example: a start nine hours ago gives -9h + 8h = -1h, so a fresh lookup is
                    // requested; a start seven hours ago gives +1h and the game is kept.
                    if (millis < 0) {
                        needsGameLookup = true;
                    }
                }
            }
        }

        // The lookup replaces nextGame and, when that game has live details, currentGame; the
        // announcer and the final-count logic only run on updates where a lookup happens.
        if (needsGameLookup) {
            // find active games
            boolean showReset = false;

            // A missing currentGame before the lookup means a game is being picked up fresh, so
            // the blink is restarted below to show the date first.
            if (currentGame == null) {
                showReset = true;
            }

            // nextGame is overwritten even when no game qualifies, so a null result clears the
            // tracked game.
            nextGame = findActiveGame(currentTimeMillis, nextGames);

            if (nextGame != null) {
                // Live details are matched by the game title against the names in the service's
                // game list; currentGame stays null when the schedule has a game but no live entry
                // for it.
                currentGame = findTeamScore(nextGame.title, games);

                if (currentGame != null) {
                    if (useAnnouncer) {
                        // When the chosen team equals homeTeam it is the home side and takes the
                        // home score. Otherwise it takes the away score. addGameView and
                        // addGameInfoView use the same pairing.
                        if (TextUtils.equals(team, currentGame.getHomeTeam())) {
                            teamScore = currentGame.getHomeScore();
                            opponentScore = currentGame.getAwayScore();
                        } else {
                            teamScore = currentGame.getAwayScore();
                            opponentScore = currentGame.getHomeScore();
                        }

                        // Announces only when the pair of scores differs from the last one
                        // announced. The last scores are zeroed while no game is live, so a game
                        // first seen at 0-0 is not announced, while a first sighting at 1-0 is.
                        if (teamScore != lastTeamScore || opponentScore != lastOpponentScore) {
                            // announcerText is homeTeam when the home side leads, awayTeam when
                            // the away side leads, and empty on a tie. It is reused when the score
                            // area is tapped.
                            if (currentGame.getHomeScore() > currentGame.getAwayScore()) {
                                announcerText = currentGame.getHomeTeam();
                            } else {
                                if (currentGame.getAwayScore() > currentGame.getHomeScore()) {
                                    announcerText = currentGame.getAwayTeam();
                                } else {
                                    announcerText = "";
                                }
                            }

                            // The same three values are replayed by the score tap in handleAction,
                            // which is why announcerText is kept in a field.
                            announcer.playScore(teamScore, opponentScore, announcerText);

                            lastTeamScore = teamScore;
                            lastOpponentScore = opponentScore;
                        }
                    }

                    // Only reached when currentGame was null before this lookup and is set now.
                    if (showReset) {
                        resetBlink(currentTimeMillis);
                    }

                    // finalCount counts consecutive lookups that saw a HardFinal or Official
                    // status; one lookup with any other status sets it back to zero.
                    if (currentGame.status == GameStatus.HardFinal || currentGame.status == GameStatus.Official) {
                        finalCount++;

                    } else {
                        finalCount = 0;
                    }
                }

                // Cleared only when a game was found; with no game the flag stays true and the
                // lookup is retried on the next update.
                needsGameLookup = false;
            }
        }

        // Leaving the game window: hours comes from integer division, which truncates toward zero,
        // so a start 59 minutes away gives 0 and a start 8h59m ago gives -8, both still inside. A
        // start 1h30m ahead gives 1 and one 9h ago gives -9, and either clears the game, the
        // scores and the scheduled date.
        if (inGame) {
            if (nextGame != null && nextGame.date != null) {
                long millis = nextGame.date.getTime() - currentTimeMillis;
                int hours = (int) (millis / 1000 / 60 / 60);

                if (hours > 0 || hours < -8) {
                    currentGame = null;
                    inGame = false;
                    teamScore = 0;
                    opponentScore = 0;
                    lastTeamScore = 0;
                    lastOpponentScore = 0;

                    // remove old schedule
                    service.clearScheduleDate(nextGame.date);
                }
            }
        } else {
            if (nextGame != null && nextGame.date != null) {
                // check if need to move to inGame.
                long millis = nextGame.date.getTime() - currentTimeMillis;
                int hours = (int) (millis / 1000 / 60 / 60);

                // Same window as the exit check above, entered from outside: a start 59 minutes
                // away gives hours 0 and sets inGame, while 61 minutes away gives 1 and the scores
                // are reset instead. finalCount restarts at zero so an old final count cannot end
                // the new game.
                if (hours < 1 && hours >= -8) { // trigger game an hour early
                    inGame = true;
                    finalCount = 0;
                    // The service is told the game date so it can schedule around it; the matching
                    // clearScheduleDate calls below undo this when the game ends or is replaced.
                    service.setScheduleDate(nextGame.date);
                } else {
                    // reset the scores until game is live
                    currentGame = null;
                    // Zeroing the last scores along with the current ones keeps a stale score from
                    // a previous game out of the change check at the next lookup.
                    teamScore = 0;
                    opponentScore = 0;
                    lastTeamScore = 0;
                    lastOpponentScore = 0;
                }
            }
        }

        // remove old schedule
        if (inGame && finalCount > 10) {
            // Eleven consecutive final lookups end the game early, before the eight-hour window
            // runs out.
            inGame = false;

            if (nextGame != null && nextGame.date != null) {
                service.clearScheduleDate(nextGame.date);
            }
        }

        // if new game, remove old schedule
        if (savedNextGame != null && savedNextGame.date != null) {
            // Compares titles, not objects, so a lookup that returns the same game again does not
            // clear its schedule; a different game or no game does.
            if (nextGame == null || !TextUtils.equals(savedNextGame.title, nextGame.title)) {
                service.clearScheduleDate(savedNextGame.date);
            }
        }
    }

    /**
     * Reads the same extra keys that saveToIntent writes; missing booleans default to 12-hour
     * clock, Fahrenheit and announcer on. The team goes through setTeam, so it can be replaced by
     * "nhl" and can reload bitmaps, and a missing style becomes the default through setStyle.
     */
    public void restoreFromIntent(Intent intent, WidgetronService service) {
        setTeam(intent.getStringExtra("widgetronTeam"), service);
        setStyle(intent.getStringExtra("widgetronStyle"), service);
        set24Hour(intent.getBooleanExtra("widgetron24hour", false));
        setCelsius(intent.getBooleanExtra("widgetronCelsius", false));
        setAnnouncerEnabled(intent.getBooleanExtra("widgetronuseannouncer", true));
    }

    /**
     * Extra keys must stay identical to the ones in restoreFromIntent, or a restored widget
     * silently falls back to the defaults.
     */
    @Override
    protected void saveToIntent(Intent intent) {
        intent.putExtra("widgetronTeam", team);
        intent.putExtra("widgetronStyle", style);
        intent.putExtra("widgetron24hour", is24Hour);
        intent.putExtra("widgetronCelsius", useCelsius);
        intent.putExtra("widgetronuseannouncer", useAnnouncer);
    }

    /**
     * Loads the settings stored for this widget's appWidgetId through the same setters as
     * restoreFromIntent, so the team check and the style default apply here too.
     */
    public void loadPreferences(WallpaperPreferences prefs, WidgetronService service) {
        setTeam(prefs.getWidgetronTeam(appWidgetId), service);
        setStyle(prefs.getWidgetronStyle(appWidgetId), service);
        set24Hour(prefs.isWidgetronUse24Hour(appWidgetId));
        setCelsius(prefs.isWidgetronUseCelsius(appWidgetId));
        setAnnouncerEnabled(prefs.isWidgetronAnnouncer(appWidgetId));
    }

    /**
     * Removes all five settings for this appWidgetId; the fields of this instance are left as they
     * are.
     */
    public void resetPreferences(WallpaperPreferences prefs) {
        prefs.removeWidgetronTeam(appWidgetId);
        prefs.removeWidgetronStyle(appWidgetId);
        prefs.removeWidgetronUse24Hour(appWidgetId);
        prefs.removeWidgetronUseCelsius(appWidgetId);
        prefs.removeWidgetronAnnouncer(appWidgetId);
    }

    /**
     * Writes the current field values for this appWidgetId; a team replaced by "nhl" in setTeam is
     * saved as "nhl".
     */
    public void saveToPreferences(WallpaperPreferences prefs) {
        prefs.setWidgetronTeam(appWidgetId, team);
        prefs.setWidgetronStyle(appWidgetId, style);
        prefs.setWidgetronUse24Hour(appWidgetId, is24Hour);
        prefs.setWidgetronUseCelsius(appWidgetId, useCelsius);
        prefs.setWidgetronAnnouncer(appWidgetId, useAnnouncer);
    }

    //
    // L A Y O U T
    //

    protected final DaylightCalculator sunCalc = new DaylightCalculator();
    /**
     * Reused by updateDaylight on each call; the layout builders create their own Calendar
     * instances, so this one is not shared with drawing.
     */
    protected final Calendar calendar = Calendar.getInstance();
    /**
     * "nhl" acts as the no-team value: both builders then show the select-team view, and
     * loadPeriodIndicators builds no bitmaps.
     */
    protected String team = "nhl";
    /**
     * Last team passed to setTeam, used only to tell setTeam whether the requested team changed;
     * it records the requested name even when setTeam falls back to "nhl".
     */
    protected String previousTeam = "nhl";
    /**
     * Null until setStyle runs; updateLayout then treats it as a non-2013 style.
     */
    protected String style;
    protected boolean is24Hour = false;
    protected boolean useCelsius = false;
    protected boolean useAnnouncer = true;
    /**
     * One tinted icon per ClockTheme, rebuilt by loadWeatherIcons; every entry is null when there
     * is no weather or decoding failed, and addWeatherView then shows no icon.
     */
    protected HashMap<ClockTheme, Bitmap> weatherIcons = new HashMap<ClockTheme, Bitmap>();
    /**
     * Day and night period-indicator bitmaps keyed by game status; one bitmap object is stored
     * under several statuses, so entries are not independent.
     */
    protected HashMap<GameStatus, Bitmap> periodIndicators = new HashMap<GameStatus, Bitmap>();
    protected HashMap<GameStatus, Bitmap> periodIndicatorsNight = new HashMap<GameStatus, Bitmap>();

    /**
     * Set by updateDaylight; it chooses the Night and CountdownNight themes and the night
     * indicator map.
     */
    protected boolean isNight = false;

    /**
     * True while the clock is inside the window that starts one hour before the tracked game and
     * ends about eight hours after it, or until eleven final lookups in a row.
     */
    protected boolean inGame = false;
    /**
     * Schedule entry picked by findActiveGame; its date drives the game windows and its title
     * links to the live details.
     */
    protected GameHeader nextGame = null;
    /**
     * Live details for nextGame, or null when no live entry matched or the game is outside its
     * window; the game views require it to be non-null.
     */
    protected GameDetails currentGame = null;
    protected WeatherReport weather = null;
    /**
     * Number of consecutive lookups that saw a HardFinal or Official status.
     */
    protected int finalCount = 0;
    protected int teamScore = 0;
    protected int opponentScore = 0;
    /**
     * Scores from the last announcement, compared with the current ones so the announcer only
     * speaks when the score changes.
     */
    protected int lastTeamScore = 0;
    protected int lastOpponentScore = 0;
    /**
     * Team that leads at the last announcement, or empty on a tie; replayed by the score tap.
     */
    protected String announcerText = "";

    protected final AnnouncerPlayer announcer;
    /**
     * Time of the last blink toggle; starting at 0 makes the first updateBlink call enter its
     * branch at once.
     */
    protected long lastUpdateMillis = 0;
    protected boolean blinkOn = false;
    /**
     * Lets the first updateBlink call only record the time without toggling.
     */
    protected boolean firstUpdate = true;
    /**
     * Starts true so the first update looks for a game straight away.
     */
    protected boolean needsGameLookup = true;
    protected final Tracker tracker;

    /**
     * Passes the current "nhl" default to setTeam, which makes the market check run but changes
     * nothing else, so no bitmaps are loaded until a real team is set. The announcer is created
     * afterwards because setTeam does not use it.
     */
    public WidgetronWidget(int appWidgetId, WidgetronService service, Tracker tracker) {
        super(appWidgetId);
        setTeam(team, service);

        announcer = new AnnouncerPlayer(AndroidResources.getAppContext());
        announcer.setListener(this);
        this.tracker = tracker;
    }

    /**
     * Applies a requested team and, if it differs from the current one, drops the tracked game and
     * rebuilds the team-coloured bitmaps.
     */
    public void setTeam(String team, WidgetronService service) {
        boolean marketDiffers = false;

        // marketDiffers records whether the request differs from the previous request, not from
        // the current team.
        if (!TextUtils.equals(team, previousTeam)) {
            marketDiffers = true;
            previousTeam = team;
        }

        // When ensureMarketAccess returns false for a repeated request, the team falls back to
        // "nhl"; for a request that just changed, the requested team is kept even when the check
        // returns false.
        if (!service.ensureMarketAccess(team, marketDiffers)) {
            if (!marketDiffers) {
                team = "nhl";
            }
        }

        boolean didChange = false;

        // A real change drops both games and forces a lookup, so a game from the previous team is
        // never shown with the new one.
        if (!TextUtils.equals(this.team, team)) {
            didChange = true;

            currentGame = null;
            nextGame = null;
            needsGameLookup = true;
        }

        // The team field must be set before the loaders run, because both read it for colours and
        // resource names.
        this.team = team;

        if (didChange) {
            loadWeatherIcons();
            loadPeriodIndicators();
        }
    }

    public String getTeam() {
        return team;
    }

    /**
     * A null or empty style is replaced by the default style string, so style is never empty after
     * this call.
     */
    public void setStyle(String style, WidgetronService service) {
        if (TextUtils.isEmpty(style)) {
            style = service.getString(R.string.pref_widgetron_style_default);
        }

        this.style = style;
    }

    public void set24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setCelsius(boolean useCelsius) {
        this.useCelsius = useCelsius;
    }

    /**
     * Turning the announcer off also stops anything it is playing now; turning it on plays nothing
     * until the next score change or tap.
     */
    public void setAnnouncerEnabled(boolean enabled) {
        useAnnouncer = enabled;

        if (!useAnnouncer) {
            announcer.stop();
        }
    }

    /**
     * Runs setTeam again with the same team, which repeats the market check and may fall back to
     * "nhl", and then forces a game lookup even though the team did not change.
     */
    public void refreshTeam(WidgetronService service) {
        setTeam(team, service);

        needsGameLookup = true;
    }

    /**
     * Rebuilds the weather icons from the current weather, one tinted 128 by 128 copy per clock
     * theme. It runs on a team change, because the tint comes from team colours, and when update
     * sees the condition or the night flag change.
     */
    protected void loadWeatherIcons() {
        // clear existing icons
        for (ClockTheme theme : ClockTheme.values()) {
            Bitmap oldBitmap = weatherIcons.get(theme);

            if (oldBitmap != null) {
                oldBitmap.recycle();
            }

            // Every theme is set to null first, so if there is no weather or decoding fails the
            // map holds no recycled bitmaps.
            weatherIcons.put(theme, null);
        }

        Bitmap source = null;
        boolean failed = false;

        // getWeatherIcon picks the countdown-style drawable; the 2013 style uses
        // weatherIconForCondition and does not need these bitmaps.
        if (weather != null) {
            int id = getWeatherIcon(weather.condition, weather.isNight);
            InputStream inputStream = AndroidResources.openRawResource(id);

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Dithering is turned off so the decoded pixels stay as they are before tinting.
                options.inDither = false;
                source = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Exception e) {
                // An exception leaves failed set, and the tinting step below is skipped.
                failed = true;
            } finally {
                // The stream is closed whether decoding worked or not; a failing close is only
                // logged.
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log2.error(" - ERROR: failed at BitmapFactory.decodeStream!");
                }
            }

            if (!failed) {
                Paint paint = new Paint();

                // one tinted copy of the icon per clock theme
                for (ClockTheme theme : ClockTheme.values()) {
                    // Each theme gets its own bitmap because the colour filter is applied while
                    // drawing, not stored on the source.
                    Bitmap result = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);

                    // SRC_ATOP paints the theme colour only where the source pixels are opaque, so
                    // the icon shape and its transparency are kept and only the colour changes.
                    paint.setColorFilter(new PorterDuffColorFilter(getClockColor(theme), PorterDuff.Mode.SRC_ATOP));

                    canvas.drawBitmap(source, 0, 0, paint);
                    weatherIcons.put(theme, result);
                }

                // The source is no longer needed once all tinted copies exist.
                source.recycle();
            }
        }
    }

    /**
     * Builds the 94 by 42 strips of three dots that show the game period, in day and night
     * colours. A lit dot marks the current period: dot one for the first period, dot two for the
     * second, dot three for the third and for critical, overtime and shootout statuses, all three
     * for final statuses, and none before the game starts.
     */
    protected void loadPeriodIndicators() {
        // clear Period Indicators
        for (GameStatus status : GameStatus.values()) {
            Bitmap dayBitmap = periodIndicators.get(status);

            if (dayBitmap != null) {
                dayBitmap.recycle();
            }

            Bitmap nightBitmap = periodIndicatorsNight.get(status);

            if (nightBitmap != null) {
                nightBitmap.recycle();
            }

            // Clearing to null first means the "nhl" early return below leaves empty maps, and
            // addGameView then skips the indicator.
            periodIndicators.put(status, null);
            periodIndicatorsNight.put(status, null);
        }

        int bgId = 0;
        int dotId = 0;

        if (TextUtils.equals(team, "nhl")) {
            return;
        } else if (TextUtils.equals(team, "lightning") || TextUtils.equals(team, "mapleleafs") || TextUtils.equals(team, "canucks")) {
            bgId = AndroidResources.getResourceId("widgetron_period_background_" + team, "drawable");
            dotId = AndroidResources.getResourceId("widgetron_period_dot", "drawable");
        } else {
            bgId = AndroidResources.getResourceId("widgetron_period_background", "drawable");
            dotId = AndroidResources.getResourceId("widgetron_period_dot", "drawable");
        }

        Bitmap sourceBG = null;
        Bitmap sourceDot = null;
        boolean failed = false;

        // Both streams are opened before decoding; the finally block closes each in its own try so
        // a failing close on one still lets the other close.
        InputStream bgStream = AndroidResources.openRawResource(bgId);
        InputStream dotStream = AndroidResources.openRawResource(dotId);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            sourceBG = BitmapFactory.decodeStream(bgStream, null, options);
            sourceDot = BitmapFactory.decodeStream(dotStream, null, options);
        } catch (Exception e) {
            failed = true;
        } finally {
            try {
                bgStream.close();
            } catch (Exception e) {
                Log2.error(" - ERROR: failed at BitmapFactory.decodeStream!");
            }

            try {
                dotStream.close();
            } catch (Exception e) {
                Log2.error(" - ERROR: failed at BitmapFactory.decodeStream!");
            }
        }

        // Four paints cover lit and unlit dots for day and night, each tinted with SRC_ATOP using
        // getAccentColor.
        if (!failed) {
            Paint litDay = new Paint();
            litDay.setColorFilter(new PorterDuffColorFilter(getAccentColor(true, false), PorterDuff.Mode.SRC_ATOP));
            Paint litNight = new Paint();
            litNight.setColorFilter(new PorterDuffColorFilter(getAccentColor(true, true), PorterDuff.Mode.SRC_ATOP));
            Paint unlitDay = new Paint();
            unlitDay.setColorFilter(new PorterDuffColorFilter(getAccentColor(false, false), PorterDuff.Mode.SRC_ATOP));
            Paint unlitNight = new Paint();
            unlitNight.setColorFilter(new PorterDuffColorFilter(getAccentColor(false, true), PorterDuff.Mode.SRC_ATOP));

            // The background is drawn without a paint so it keeps its own colours; the three dots
            // go at x 13, 38 and 64 on row 12, and only the dot paint decides which period shows
            // as lit.
            Bitmap defaultDay = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas defaultCanvasDay = new Canvas(defaultDay);
            defaultCanvasDay.drawBitmap(sourceBG, 0, 0, null);
            defaultCanvasDay.drawBitmap(sourceDot, 13, 12, unlitDay);
            defaultCanvasDay.drawBitmap(sourceDot, 38, 12, unlitDay);
            defaultCanvasDay.drawBitmap(sourceDot, 64, 12, unlitDay);
            // One unlit bitmap serves all four pre-game statuses; the same sharing pattern is used
            // for the third-period and final bitmaps below.
            periodIndicators.put(GameStatus.Unknown, defaultDay);
            periodIndicators.put(GameStatus.Future, defaultDay);
            periodIndicators.put(GameStatus.Pregame, defaultDay);
            periodIndicators.put(GameStatus.HasStarted, defaultDay);

            Bitmap defaultNight = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas defaultCanvasNight = new Canvas(defaultNight);
            defaultCanvasNight.drawBitmap(sourceBG, 0, 0, null);
            defaultCanvasNight.drawBitmap(sourceDot, 13, 12, unlitNight);
            defaultCanvasNight.drawBitmap(sourceDot, 38, 12, unlitNight);
            defaultCanvasNight.drawBitmap(sourceDot, 64, 12, unlitNight);
            periodIndicatorsNight.put(GameStatus.Unknown, defaultNight);
            periodIndicatorsNight.put(GameStatus.Future, defaultNight);
            periodIndicatorsNight.put(GameStatus.Pregame, defaultNight);
            periodIndicatorsNight.put(GameStatus.HasStarted, defaultNight);

            Bitmap firstDay = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas firstCanvasDay = new Canvas(firstDay);
            firstCanvasDay.drawBitmap(sourceBG, 0, 0, null);
            firstCanvasDay.drawBitmap(sourceDot, 13, 12, litDay);
            firstCanvasDay.drawBitmap(sourceDot, 38, 12, unlitDay);
            firstCanvasDay.drawBitmap(sourceDot, 64, 12, unlitDay);
            periodIndicators.put(GameStatus.FirstPeriod, firstDay);

            Bitmap firstNight = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas firstCanvasNight = new Canvas(firstNight);
            firstCanvasNight.drawBitmap(sourceBG, 0, 0, null);
            firstCanvasNight.drawBitmap(sourceDot, 13, 12, litNight);
            firstCanvasNight.drawBitmap(sourceDot, 38, 12, unlitNight);
            firstCanvasNight.drawBitmap(sourceDot, 64, 12, unlitNight);
            periodIndicatorsNight.put(GameStatus.FirstPeriod, firstNight);

            Bitmap secondDay = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas secondCanvasDay = new Canvas(secondDay);
            secondCanvasDay.drawBitmap(sourceBG, 0, 0, null);
            secondCanvasDay.drawBitmap(sourceDot, 13, 12, unlitDay);
            secondCanvasDay.drawBitmap(sourceDot, 38, 12, litDay);
            secondCanvasDay.drawBitmap(sourceDot, 64, 12, unlitDay);
            periodIndicators.put(GameStatus.SecondPeriod, secondDay);

            Bitmap secondNight = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas secondCanvasNight = new Canvas(secondNight);
            secondCanvasNight.drawBitmap(sourceBG, 0, 0, null);
            secondCanvasNight.drawBitmap(sourceDot, 13, 12, unlitNight);
            secondCanvasNight.drawBitmap(sourceDot, 38, 12, litNight);
            secondCanvasNight.drawBitmap(sourceDot, 64, 12, unlitNight);
            periodIndicatorsNight.put(GameStatus.SecondPeriod, secondNight);

            Bitmap thirdDay = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas thirdCanvasDay = new Canvas(thirdDay);
            thirdCanvasDay.drawBitmap(sourceBG, 0, 0, null);
            thirdCanvasDay.drawBitmap(sourceDot, 13, 12, unlitDay);
            thirdCanvasDay.drawBitmap(sourceDot, 38, 12, unlitDay);
            thirdCanvasDay.drawBitmap(sourceDot, 64, 12, litDay);
            periodIndicators.put(GameStatus.ThirdPeriod, thirdDay);
            // Critical, every overtime status and the shootout reuse the third-period bitmap, so
            // those states light only the third dot.
            periodIndicators.put(GameStatus.Critical, thirdDay);
            periodIndicators.put(GameStatus.Overtime, thirdDay);
            periodIndicators.put(GameStatus.SecondOvertime, thirdDay);
            periodIndicators.put(GameStatus.ThirdOvertime, thirdDay);
            periodIndicators.put(GameStatus.FourthOvertime, thirdDay);
            periodIndicators.put(GameStatus.ExtendedOvertime, thirdDay);
            periodIndicators.put(GameStatus.Shootout, thirdDay);

            Bitmap thirdNight = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas thirdCanvasNight = new Canvas(thirdNight);
            thirdCanvasNight.drawBitmap(sourceBG, 0, 0, null);
            thirdCanvasNight.drawBitmap(sourceDot, 13, 12, unlitNight);
            thirdCanvasNight.drawBitmap(sourceDot, 38, 12, unlitNight);
            thirdCanvasNight.drawBitmap(sourceDot, 64, 12, litNight);
            periodIndicatorsNight.put(GameStatus.ThirdPeriod, thirdNight);
            periodIndicatorsNight.put(GameStatus.Critical, thirdNight);
            periodIndicatorsNight.put(GameStatus.Overtime, thirdNight);
            periodIndicatorsNight.put(GameStatus.SecondOvertime, thirdNight);
            periodIndicatorsNight.put(GameStatus.ThirdOvertime, thirdNight);
            periodIndicatorsNight.put(GameStatus.FourthOvertime, thirdNight);
            periodIndicatorsNight.put(GameStatus.ExtendedOvertime, thirdNight);
            periodIndicatorsNight.put(GameStatus.Shootout, thirdNight);

            Bitmap regulationDay = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas regulationCanvasDay = new Canvas(regulationDay);
            regulationCanvasDay.drawBitmap(sourceBG, 0, 0, null);
            regulationCanvasDay.drawBitmap(sourceDot, 13, 12, litDay);
            regulationCanvasDay.drawBitmap(sourceDot, 38, 12, litDay);
            regulationCanvasDay.drawBitmap(sourceDot, 64, 12, litDay);
            // SoftFinal, HardFinal and Official light all three dots.
            periodIndicators.put(GameStatus.SoftFinal, regulationDay);
            periodIndicators.put(GameStatus.HardFinal, regulationDay);
            periodIndicators.put(GameStatus.Official, regulationDay);

            Bitmap regulationNight = Bitmap.createBitmap(94,  42, Bitmap.Config.ARGB_8888);
            Canvas regulationCanvasNight = new Canvas(regulationNight);
            regulationCanvasNight.drawBitmap(sourceBG, 0, 0, null);
            regulationCanvasNight.drawBitmap(sourceDot, 13, 12, litNight);
            regulationCanvasNight.drawBitmap(sourceDot, 38, 12, litNight);
            regulationCanvasNight.drawBitmap(sourceDot, 64, 12, litNight);
            periodIndicatorsNight.put(GameStatus.SoftFinal, regulationNight);
            periodIndicatorsNight.put(GameStatus.HardFinal, regulationNight);
            periodIndicatorsNight.put(GameStatus.Official, regulationNight);

            sourceBG.recycle();
            sourceDot.recycle();
        }
    }

    /**
     * Returns the ARGB colour for clock text and the weather tint for one theme, chosen per team
     * from its primary, secondary or tertiary colour, or plain white. Example: for "kings", Day
     * returns the secondary colour and Night the tertiary colour.
     */
    protected int getClockColor(ClockTheme theme) {
        switch (theme) {
            case Day:
                if (TextUtils.equals(team, "bruins") || TextUtils.equals(team, "redwings")
                    || TextUtils.equals(team, "kings") || TextUtils.equals(team, "mapleleafs")
                    || TextUtils.equals(team, "canucks")) {
                    return NhlTeams.getSecondaryColor(team).getColor();
                } else if (TextUtils.equals(team, "ducks") || TextUtils.equals(team, "sabres")
                        || TextUtils.equals(team, "hurricanes") || TextUtils.equals(team, "blackhawks")
                        || TextUtils.equals(team, "avalanche") || TextUtils.equals(team, "bluejackets")
                        || TextUtils.equals(team, "oilers") || TextUtils.equals(team, "panthers")
                        || TextUtils.equals(team, "wild")
                        || TextUtils.equals(team, "canadiens") || TextUtils.equals(team, "predators")
                        || TextUtils.equals(team, "devils") || TextUtils.equals(team, "islanders")
                        || TextUtils.equals(team, "rangers") || TextUtils.equals(team, "flyers")
                        || TextUtils.equals(team, "sharks") || TextUtils.equals(team, "lightning")
                        || TextUtils.equals(team, "capitals")) {
                    return NhlTeams.getTertiaryColor(team).getColor();
                } else if (TextUtils.equals(team, "stars") || TextUtils.equals(team, "senators")
                        || TextUtils.equals(team, "coyotes") || TextUtils.equals(team, "jets")) {
                    return 0xFFFFFFFF;
                }
                return NhlTeams.getPrimaryColor(team).getColor();
            case Night:
                if (TextUtils.equals(team, "redwings") || TextUtils.equals(team, "predators")
                        || TextUtils.equals(team, "devils") || TextUtils.equals(team, "coyotes")
                        || TextUtils.equals(team, "lightning") || TextUtils.equals(team, "mapleleafs")) {
                    return NhlTeams.getPrimaryColor(team).getColor();
                } else if (TextUtils.equals(team, "ducks") || TextUtils.equals(team, "bruins")
                        || TextUtils.equals(team, "sabres") || TextUtils.equals(team, "hurricanes")
                        || TextUtils.equals(team, "blackhawks") || TextUtils.equals(team, "avalanche")
                        || TextUtils.equals(team, "bluejackets") || TextUtils.equals(team, "oilers")
                        || TextUtils.equals(team, "panthers") || TextUtils.equals(team, "kings")
                        || TextUtils.equals(team, "wild") || TextUtils.equals(team, "canadiens")
                        || TextUtils.equals(team, "islanders") || TextUtils.equals(team, "rangers")
                        || TextUtils.equals(team, "flyers") || TextUtils.equals(team, "penguins")
                        || TextUtils.equals(team, "sharks") || TextUtils.equals(team, "blues")
                        || TextUtils.equals(team, "canucks") || TextUtils.equals(team, "capitals")) {
                    return NhlTeams.getTertiaryColor(team).getColor();
                } else if (TextUtils.equals(team, "flames") || TextUtils.equals(team, "senators")
                        || TextUtils.equals(team, "jets")) {
                    return 0xFFFFFFFF;
                }
                return NhlTeams.getSecondaryColor(team).getColor();
            case Countdown:
                // Countdown uses the same team groups as Day except that "nhl" is added to the
                // secondary-colour group; with Day, "nhl" falls through to the primary colour.
                if (TextUtils.equals(team, "nhl") || TextUtils.equals(team, "bruins") || TextUtils.equals(team, "redwings")
                        || TextUtils.equals(team, "kings") || TextUtils.equals(team, "mapleleafs")
                        || TextUtils.equals(team, "canucks")) {
                    return NhlTeams.getSecondaryColor(team).getColor();
                } else if (TextUtils.equals(team, "ducks") || TextUtils.equals(team, "sabres")
                        || TextUtils.equals(team, "hurricanes") || TextUtils.equals(team, "blackhawks")
                        || TextUtils.equals(team, "avalanche") || TextUtils.equals(team, "bluejackets")
                        || TextUtils.equals(team, "oilers") || TextUtils.equals(team, "panthers")
                        || TextUtils.equals(team, "wild")
                        || TextUtils.equals(team, "canadiens") || TextUtils.equals(team, "predators")
                        || TextUtils.equals(team, "devils") || TextUtils.equals(team, "islanders")
                        || TextUtils.equals(team, "rangers") || TextUtils.equals(team, "flyers")
                        || TextUtils.equals(team, "sharks") || TextUtils.equals(team, "lightning")
                        || TextUtils.equals(team, "capitals")) {
                    return NhlTeams.getTertiaryColor(team).getColor();
                } else if (TextUtils.equals(team, "stars") || TextUtils.equals(team, "senators")
                        || TextUtils.equals(team, "coyotes") || TextUtils.equals(team, "jets")) {
                    return 0xFFFFFFFF;
                }
                return NhlTeams.getPrimaryColor(team).getColor();
            case CountdownNight:
                // CountdownNight matches Night except that "nhl" joins the tertiary-colour group;
                // with Night, "nhl" falls through to the secondary colour.
                if (TextUtils.equals(team, "redwings") || TextUtils.equals(team, "predators")
                        || TextUtils.equals(team, "devils") || TextUtils.equals(team, "coyotes")
                        || TextUtils.equals(team, "lightning") || TextUtils.equals(team, "mapleleafs")) {
                    return NhlTeams.getPrimaryColor(team).getColor();
                } else if (TextUtils.equals(team, "nhl") || TextUtils.equals(team, "ducks") || TextUtils.equals(team, "bruins")
                        || TextUtils.equals(team, "sabres") || TextUtils.equals(team, "hurricanes")
                        || TextUtils.equals(team, "blackhawks") || TextUtils.equals(team, "avalanche")
                        || TextUtils.equals(team, "bluejackets") || TextUtils.equals(team, "oilers")
                        || TextUtils.equals(team, "panthers") || TextUtils.equals(team, "kings")
                        || TextUtils.equals(team, "wild") || TextUtils.equals(team, "canadiens")
                        || TextUtils.equals(team, "islanders") || TextUtils.equals(team, "rangers")
                        || TextUtils.equals(team, "flyers") || TextUtils.equals(team, "penguins")
                        || TextUtils.equals(team, "sharks") || TextUtils.equals(team, "blues")
                        || TextUtils.equals(team, "canucks") || TextUtils.equals(team, "capitals")) {
                    return NhlTeams.getTertiaryColor(team).getColor();
                } else if (TextUtils.equals(team, "flames") || TextUtils.equals(team, "senators")
                        || TextUtils.equals(team, "jets")) {
                    return 0xFFFFFFFF;
                }
                return NhlTeams.getSecondaryColor(team).getColor();
        }

        // Reached only for a theme with no case above.
        return NhlTeams.getPrimaryColor(team).getColor();
    }

    /**
     * lit selects the lit-dot colour and night the night variant. For lit=false only three
     * teams get a colour; everyone else gets white. The literal values are ARGB colours written as
     * signed ints.
     */
    protected int getAccentColor(boolean lit, boolean night) {
        // A lit dot uses the team's secondary colour for the listed teams, a fixed colour for
        // ducks, blackhawks, stars, day-time panthers and sharks, and the primary colour
        // otherwise. Some teams only take the secondary colour in one mode: flames, avalanche and
        // islanders by day and panthers by night, so flames at night gets the primary colour.
        if (lit) {
            if (TextUtils.equals(team, "sabres")
                    || (TextUtils.equals(team, "flames") && !night)
                    || (TextUtils.equals(team, "avalanche") && !night)
                    || TextUtils.equals(team, "bluejackets")
                    || TextUtils.equals(team, "oilers")
                    || (TextUtils.equals(team, "panthers") && night)
                    || TextUtils.equals(team, "wild")
                    || TextUtils.equals(team, "predators")
                    || (TextUtils.equals(team, "islanders") && !night)
                    || TextUtils.equals(team, "rangers")
                    || TextUtils.equals(team, "penguins")
                    || TextUtils.equals(team, "blues")
                    || TextUtils.equals(team, "mapleleafs")
                    || TextUtils.equals(team, "capitals")) {
                return NhlTeams.getSecondaryColor(team).getColor();
            } else if (TextUtils.equals(team, "ducks")) {
                return -373754;
            } else if (TextUtils.equals(team, "blackhawks")) {
                return -621528;
            } else if (TextUtils.equals(team, "stars")) {
                return -5789012;
            } else if (TextUtils.equals(team, "panthers") && !night) {
                return -3501550;
            } else if (TextUtils.equals(team, "sharks")) {
                return -1347069;
            }

            return NhlTeams.getPrimaryColor(team).getColor();
        } else {
            // Only these three teams get an unlit colour; the unlit branch never reads the night
            // flag, so day and night unlit dots match for every team.
            if (TextUtils.equals(team, "lightning")) {
                return -5263441;
            } else if (TextUtils.equals(team, "mapleleafs")) {
                return -11107664;
            } else if (TextUtils.equals(team, "canucks")) {
                return -5394510;
            }
        }

        return 0xFFFFFFFF;
    }

    /**
     * Sets isNight from the sun position at the device's last known location, or from the hour of
     * day when no location is stored.
     */
    protected void updateDaylight(long currentTimeMillis) {
        double[] coord = BufferUtil.getLastLocation(AndroidResources.getAppContext());
        calendar.setTimeInMillis(currentTimeMillis);

        int calendarHour = calendar.get(Calendar.HOUR_OF_DAY);

        // A latitude or longitude of exactly 0.0 is treated as no location and goes to the
        // hour-based fallback.
        if (coord[0] != 0.0 && coord[1] != 0.0) {
            sunCalc.setLocation((float) (coord[0]), (float) (coord[1]));

            // The sun calculation takes minutes since midnight, for example 18:45 gives 18 * 60 +
            // 45 = 1125.
            int minutesOfDay = calendarHour * 60 + calendar.get(Calendar.MINUTE);

            sunCalc.calculate(minutesOfDay, true);
            // Night when the calculator reports day state 0, or twilight state 0 with a twilight
            // fraction above one half; any other state counts as day.
            if (sunCalc.getDayState() == 0 || (sunCalc.getTwilightState() == 0 && sunCalc.getTwilightFraction() > 0.5)) {
                isNight = true;
            } else {
                isNight = false;
            }
        } else {
            // no location known: fall back to fixed day hours
            if (calendarHour > 6 && calendarHour < 18) {
                // Day covers hours 7 through 17: 6:59 counts as night, 7:00 as day and 18:00 as
                // night again.
                isNight = false;
            } else {
                isNight = true;
            }
        }
    }

    // toggles between showing the date and the game status every 30 seconds
    protected void updateBlink(long currentTimeMillis) {
        // The interval must strictly exceed 30000 ms, so an update exactly 30 seconds after the
        // last toggle waits for the next one.
        if (currentTimeMillis - lastUpdateMillis > 30000) {
            // The first call only records the time, so blinkOn stays false and the date shows for
            // the first 30 seconds.
            if (!firstUpdate) {
                blinkOn = !blinkOn;
            } else {
                firstUpdate = false;
            }

            lastUpdateMillis = currentTimeMillis;
        }
    }

    /**
     * Restarts the 30-second window with blinkOn false; update calls it when a game is picked up
     * fresh so the alternation starts from the date.
     */
    public void resetBlink(long currentTimeMillis) {
        lastUpdateMillis = currentTimeMillis;
        blinkOn = false;
    }

    /**
     * Returns the earliest game for the current team that has not been over for eight hours, or
     * null for a null or empty list or when nothing matches.
     */
    protected GameHeader findActiveGame(long currentTimeMillis, List<GameHeader> games) {
        GameHeader found = null;

        if (games != null) {
            if (games.size() > 0) {
                for (GameHeader header : games) {
                    if (header != null) {
                        if (header.date != null) {
                            if (header.subtitle != null && header.venue != null) {
                                // A game counts as active until eight hours after its start, the
                                // same span update and the layout builders use.
                                long gameEndTime = header.date.getTime() + 8 * 60 * 60 * 1000;
                                long timeUntilEndOfGame = gameEndTime - currentTimeMillis;

                                if (timeUntilEndOfGame > 0) {
                                    // Subtitle and venue are lower-cased before comparing, and a
                                    // match on either one selects the game, so the team can be
                                    // listed on either side.
                                    if (TextUtils.equals(team, header.subtitle.toLowerCase(Locale.ENGLISH))
                                            || TextUtils.equals(team, header.venue.toLowerCase(Locale.ENGLISH))) {
                                        // Keeps the game with the smallest start time; with equal
                                        // times the first one in the list wins.
                                        if (found == null) {
                                            found = header;
                                        } else if (header.date.getTime() < found.date.getTime()) {
                                            found = header;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return found;
    }

    /**
     * Returns a new GameDetails built from the first entry whose name equals the title, or null
     * when the title is null or nothing matches. scores must not be null, because size() is called
     * on it directly.
     */
    protected GameDetails findTeamScore(String title, List<GameDetails> scores) {
        GameDetails found = null;

        if (scores.size() > 0) {
            if (title != null) {
                for (GameDetails score : scores) {
                    if (TextUtils.equals(title, score.name)) {
                        // A new GameDetails object is stored rather than the service's list entry,
                        // and the search stops at the first match.
                        found = new GameDetails(score);
                        break;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Only the clock-click action is handled here; it opens the device clock app if one is found
     * and records the tap either way.
     */
    @Override
    protected void handleClockClick(String action) {
        if (TextUtils.equals(action, "syvavo.nhl2014.widgetron.ACTION_WIDGETRON_CLOCK_CLICK")) {
            // The intent may be null when no clock app is found, and then nothing is launched.
            Intent clockIntent = BufferUtil.getClockAppIntent(AndroidResources.getAppContext());

            if (clockIntent != null) {
                clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AndroidResources.getAppContext().startActivity(clockIntent);
            }

            tracker.sendEvent("WIDGET INTERACTION", "Click", "Click Touch Effect (Time) Clicked", 0L);
        }
    }

    /**
     * Dispatches the widget's tap actions by comparing the action string with each known action
     * name; an unknown action does nothing.
     */
    @Override
    protected void handleAction(String action) {
        if (TextUtils.equals("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_LOGO_CLICK", action)) {
            openConfiguration();
            tracker.sendEvent("WIDGET INTERACTION", "Widget Settings", "Choose your team Choose Team", 0L);
        } else if (TextUtils.equals("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_SELECT_TEAM_CLICK", action)) {
            // The team picker runs as a task with this widget as its argument instead of being
            // opened directly.
            runTask(new LaunchTeamPickerListener(this));
        } else if (TextUtils.equals("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_CLOCK_SINGLE_CLICK", action)) {
            // The time is spoken only when the announcer is enabled, but the tap is recorded
            // either way; the weather and score taps below follow the same rule.
            if (useAnnouncer) {
                announcer.playTime(Calendar.getInstance(), is24Hour);
            }

            tracker.sendEvent("WIDGET INTERACTION", "Click", "Click Touch Effect (Time) Clicked", 0L);
        } else if (TextUtils.equals("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_CHECK_LOCAL_LISTINGS_CLICK", action)) {
            // Both listings actions open the same league-site intent.
            AndroidResources.getAppContext().startActivity(listingsIntent);
        } else if (TextUtils.equals("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_CHECK_LOCAL_LISTINGS_GAME_CLICK", action)) {
            AndroidResources.getAppContext().startActivity(listingsIntent);
        } else if (TextUtils.equals(action, "syvavo.nhl2014.widgetron.ACTION_WIDGETRON_WEATHER_ANNOUNCER_CLICK")) {
            if (useAnnouncer) {
                announcer.playTemperature(weather, useCelsius);
            }

            tracker.sendEvent("WIDGET INTERACTION", "Click", "Click Touch Effect (Weather) Clicked", 0L);
        } else if (TextUtils.equals(action, "syvavo.nhl2014.widgetron.ACTION_WIDGETRON_SCORE_ANNOUNCER_CLICK")) {
            if (useAnnouncer) {
                announcer.playScore(teamScore, opponentScore, announcerText);
            }

            tracker.sendEvent("WIDGET INTERACTION", "Click", "Click Touch Effect (Score) Clicked", 0L);
        }
    }

    /**
     * Builds the clock text from Calendar.HOUR, which runs 0 to 11, so the 12-hour and 24-hour
     * hours are both derived from it. Examples: 13:05 has HOUR 1 and PM, giving 13 in 24-hour
     * mode; 00:30 has HOUR 0 and AM, giving 0 in 24-hour mode and 12 in 12-hour mode.
     */
    protected String formatClock(Calendar calendar, Resources resources) {
        int hour = calendar.get(Calendar.HOUR);

        if (is24Hour) {
            if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                hour += 12;

                if (hour >= 24) {
                    hour -= 12;
                }
            }
        } else {
            if (hour == 0) {
                hour = 12;
            }
        }

        // The minute and the hour are formatted through the widget_clock_format resource, so zero
        // padding depends on that string.
        String text = String.format(resources.getString(R.string.widget_clock_format), hour, calendar.get(Calendar.MINUTE));

        // Text shorter than five characters gets one leading space, so a four-character result
        // such as a single-digit hour with two-digit minutes lines up with the five-slot layout;
        // addClockView relies on at least five characters.
        if (text.length() < 5) {
            text = " " + text;
        }

        return text;
    }

    /**
     * Builds an upper-case English date label from fixed lookup tables instead of locale
     * formatting, so the text does not change with the device locale; day and month default to SUN
     * and JAN.
     */
    protected String formatDate(Calendar calendar, Resources resources) {
        String day = "SUN";

        switch(calendar.get(Calendar.DAY_OF_WEEK)) {
        case Calendar.MONDAY:
            day = "MON";
            break;

        case Calendar.TUESDAY:
            day = "TUE";
            break;

        case Calendar.WEDNESDAY:
            day = "WED";
            break;

        case Calendar.THURSDAY:
            day = "THU";
            break;

        case Calendar.FRIDAY:
            day = "FRI";
            break;

        case Calendar.SATURDAY:
            day = "SAT";
            break;

        default:
            break;
        }

        String month = "JAN";

        switch(calendar.get(Calendar.MONTH)) {
        case Calendar.FEBRUARY:
            month = "FEB";
            break;

        case Calendar.MARCH:
            month = "MAR";
            break;

        case Calendar.APRIL:
            month = "APR";
            break;

        case Calendar.MAY:
            month = "MAY";
            break;

        case Calendar.JUNE:
            month = "JUN";
            break;

        case Calendar.JULY:
            month = "JUL";
            break;

        case Calendar.AUGUST:
            month = "AUG";
            break;

        case Calendar.SEPTEMBER:
            month = "SEP";
            break;

        case Calendar.OCTOBER:
            month = "OCT";
            break;

        case Calendar.NOVEMBER:
            month = "NOV";
            break;

        case Calendar.DECEMBER:
            month = "DEC";
            break;

        case Calendar.JANUARY:
        default:
            break;
        }

        // Ordinal suffix: 1, 21 and 31 take ST, 2 and 22 take ND, 3 and 23 take RD, and everything
        // else, including 11, 12 and 13, takes TH.
        String suffix = "TH";

        switch(calendar.get(Calendar.DAY_OF_MONTH)) {
        case 1:
        case 21:
        case 31:
            suffix = "ST";
            break;

        case 2:
        case 22:
            suffix = "ND";
            break;

        case 3:
        case 23:
            suffix = "RD";
            break;
        }

        // The day name, month, day number and suffix are placed through the
        // widget_clock_date_format resource.
        return String.format(resources.getString(R.string.widget_clock_date_format), day, month, calendar.get(Calendar.DAY_OF_MONTH), suffix);
    }

    /**
     * Countdown-style counterpart of weatherIconForCondition with the same exact lower-cased
     * matching; fewer conditions have night variants here, only sunny, partly cloudy, cloudy and
     * storm.
     */
    protected int getWeatherIcon(String condition, boolean isNight) {
        condition = condition != null ? condition.toLowerCase(Locale.ENGLISH) : "";

        return condition.contentEquals("sunny") ? (isNight ? R.drawable.widgetron_weather_condition_fair_night : R.drawable.widgetron_weather_condition_fair)
                : ( condition.contentEquals("rain") ? R.drawable.widgetron_weather_condition_rain
                    : ( condition.contentEquals("overcast") ? R.drawable.widgetron_weather_condition_overcast
                        : ( condition.contentEquals("partly cloudy") ? (isNight ? R.drawable.widgetron_weather_condition_partlycloudy_night : R.drawable.widgetron_weather_condition_partlycloudy)
                            : ( condition.contentEquals("cloudy") ? (isNight ? R.drawable.widgetron_weather_condition_mostlycloudy_night : R.drawable.widgetron_weather_condition_mostlycloudy)
                                : ( condition.contentEquals("snow") ? R.drawable.widgetron_weather_condition_snow
                                    : ( condition.contentEquals("icy") ? R.drawable.widgetron_weather_condition_icy
                                        : ( condition.contentEquals("storm") ? (isNight ? R.drawable.widgetron_weather_condition_storm_night : R.drawable.widgetron_weather_condition_storm)
                                            : ( condition.contentEquals("thunderstorm") ? R.drawable.widgetron_weather_condition_thunderstorm
                                                : (condition.contentEquals("mist") ? R.drawable.widgetron_weather_condition_fog
                                                    : (R.drawable.widgetron_weather_condition_none) ) ) ) ) ) ) ) ) );
    }

    /**
     * Each tap target gets a pending intent carrying its own action string; the strings must match
     * those tested in handleAction and handleClockClick for the tap to do anything.
     */
    protected PendingIntent logoClickIntent() {
        return createPendingIntent("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_LOGO_CLICK");
    }

    protected PendingIntent clockClickIntent() {
        return createPendingIntent("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_CLOCK_CLICK");
    }

    protected PendingIntent selectTeamIntent() {
        return createPendingIntent("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_SELECT_TEAM_CLICK");
    }

    protected PendingIntent listingsIntent() {
        return createPendingIntent("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_CHECK_LOCAL_LISTINGS_CLICK");
    }

    protected PendingIntent listingsGameIntent() {
        return createPendingIntent("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_CHECK_LOCAL_LISTINGS_GAME_CLICK");
    }

    protected PendingIntent scoreAnnouncerIntent() {
        return createPendingIntent("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_SCORE_ANNOUNCER_CLICK");
    }

    protected PendingIntent weatherAnnouncerIntent() {
        return createPendingIntent("syvavo.nhl2014.widgetron.ACTION_WIDGETRON_WEATHER_ANNOUNCER_CLICK");
    }

    /**
     * Looks up the drawable "icon_" plus the team by name; getIdentifier returns 0 when no such
     * drawable exists.
     */
    protected void setConfigButtonIcon(RemoteViews views, Resources res, String packageName) {
        int resourceId = res.getIdentifier("icon_" + team, "drawable", packageName);

        views.setImageViewResource(R.id.widgetron_config_button, resourceId);
    }

    //
    // C L O C K  A N D  D A T E
    //

    protected void addCountdownClockView(RemoteViews views, ClockTheme theme, boolean showDate, Typeface clockFont, Calendar calendar, Resources res) {
        // The countdown clock is drawn right-aligned into a 410 by 96 image at x 410, so its last
        // digit sits at the right edge whatever the text width.
        int color = getClockColor(theme);
        String text = formatClock(calendar, res);
        TextImage image = new TextImage(this, 410, 96, false);

        image.setColor(color);
        image.setTextSize(32.0f * 3.6f);
        image.setAlign(Paint.Align.RIGHT);
        image.setTypeface(clockFont);
        image.drawText(text, 410, 32.0f * 2.85f);
        image.applyTo(views, R.id.widgetron_clock);
        views.setOnClickPendingIntent(R.id.widgetron_clock, clockClickIntent());
        
        // The AM/PM label only exists in 12-hour mode; in 24-hour mode the view gets resource 0 so
        // a label from an earlier 12-hour render is cleared.
        if (!is24Hour) {
            TextImage amPmImage = new TextImage(this, 72, 24, false);
            int resId = calendar.get(Calendar.AM_PM) == Calendar.PM ? R.string.widgetron_clock_pm : R.string.widgetron_clock_am;
            amPmImage.drawText(res.getString(resId), 0, 24 * 0.95f, color, 24.0f * 1.2f, Paint.Align.LEFT, clockFont);
            amPmImage.applyTo(views, R.id.widgetron_ampm);
        } else {
            views.setImageViewResource(R.id.widgetron_ampm, 0);
        }
        
        // date
        if (showDate) {
            // The date shares the widgetron_date view with the game status text from addGameView;
            // buildWidgetLayout passes opposite flags so only one of the two is drawn in a pass.
            TextImage dateImage = new TextImage(this, 696, 48, false);
            dateImage.drawText(formatDate(calendar, res), 696.0f, 2.85f * 16.0f, color, 16.0f * 3.6f, Paint.Align.RIGHT, clockFont);
            dateImage.applyTo(views, R.id.widgetron_date);
        }
    }

    /**
     * Draws the select-team prompt centred in a 540 by 36 image, and tapping it sends the
     * select-team action.
     */
    protected void addSelectTeamButton(RemoteViews views, ClockTheme theme, Typeface clockFont, Resources res) {
        // select team
        TextImage image = new TextImage(this, 540, 36, false);
        image.setColor(getClockColor(theme));
        image.setAlign(Paint.Align.CENTER);
        image.setTextSize(36.0f * 1.2f);
        image.setTypeface(clockFont);
        image.drawText(res.getString(R.string.widget_select_team), 540 / 2.0f, 36 * 0.95f);
        image.applyTo(views, R.id.widgetron_selectteam);
        views.setOnClickPendingIntent(R.id.widgetron_selectteam, selectTeamIntent());
    }

    /**
     * Fills the error layout with the no-data strings when the team has no scheduled game.
     */
    protected void addNoDataView(RemoteViews views, ClockTheme theme, Typeface clockFont, Resources res) {
        // no data view
        addGameCheckViews(views, R.string.widget_game_nodata_1, R.string.widget_game_nodata_2, theme, clockFont, res);
    }

    //
    // G A M E
    //

    protected void addGameView(RemoteViews views, RemoteViews clockViews, ClockTheme theme, boolean showDate,
            Typeface clockFont, Resources res) {
        // Needs currentGame to be non-null; buildWidgetLayout calls this only after that check. It
        // draws the opponent logo, both scores, the period strip and, when showDate is set, a
        // status line into the clock's date view.
        int color = getClockColor(theme);
        String opponent;
        int teamScore;
        int opponentScore;

        // The same home/away pairing as update(): a match with homeTeam means the team is home
        // and the opponent is awayTeam.
        if (TextUtils.equals(team, currentGame.homeTeam)) {
            opponent = currentGame.awayTeam;
            teamScore = currentGame.homeScore;
            opponentScore = currentGame.awayScore;
        } else {
            opponent = currentGame.homeTeam;
            teamScore = currentGame.awayScore;
            opponentScore = currentGame.homeScore;
        }

        // Overtime states bound the displayed minutes to a single digit while regulation periods
        // allow two, so the two branches give different clock widths.
        GameStatus status = currentGame.status;
        int minutes;

        if (status == GameStatus.Overtime || status == GameStatus.SecondOvertime
                || status == GameStatus.ThirdOvertime || status == GameStatus.FourthOvertime
                || status == GameStatus.ExtendedOvertime) {
            minutes = BufferUtil.clamp(0, 9, currentGame.clockMinutes);
        } else {
            minutes = BufferUtil.clamp(0, 99, currentGame.clockMinutes);
        }

        int seconds = BufferUtil.clamp(0, 59, currentGame.clockSeconds);
        String subtitle;

        // Only playing periods append the game clock to the status name; Shootout, finals and
        // pre-game statuses show the status name alone.
        if (status == GameStatus.FirstPeriod || status == GameStatus.SecondPeriod
                || status == GameStatus.ThirdPeriod || status == GameStatus.Critical
                || status == GameStatus.Overtime || status == GameStatus.SecondOvertime
                || status == GameStatus.ThirdOvertime || status == GameStatus.FourthOvertime
                || status == GameStatus.ExtendedOvertime) {
            subtitle = status.displayName() + " " + res.getString(R.string.widgetron_game_time_format, minutes, seconds);
        } else {
            subtitle = status.displayName();
        }

        teamScore = BufferUtil.clamp(teamScore, 0, 99);
        opponentScore = BufferUtil.clamp(opponentScore, 0, 99);

        // opponent
        if (!TextUtils.isEmpty(opponent)) {
            // For these teams on the Day theme, and for the listed teams on Night or for jets on
            // any theme, four opponents use their "_dark" icon variant. All other cases use the
            // plain "icon_<opponent>".
            if (theme == ClockTheme.Day && (TextUtils.equals(team, "bruins")
                    || TextUtils.equals(team, "canucks") || TextUtils.equals(team, "coyotes")
                    || TextUtils.equals(team, "devils") || TextUtils.equals(team, "ducks")
                    || TextUtils.equals(team, "flames") || TextUtils.equals(team, "hurricanes")
                    || TextUtils.equals(team, "bruins") || TextUtils.equals(team, "lightning")
                    || TextUtils.equals(team, "mapleleafs") || TextUtils.equals(team, "predators")
                    || TextUtils.equals(team, "redwings") || TextUtils.equals(team, "sabres")
                    || TextUtils.equals(team, "senators") || TextUtils.equals(team, "islanders")
                    || TextUtils.equals(team, "flyers"))) {
                if (TextUtils.equals(opponent, "canucks") || TextUtils.equals(opponent, "lightning")
                        || TextUtils.equals(opponent, "mapleleafs") || TextUtils.equals(opponent, "wild")) {
                    views.setImageViewResource(R.id.widgetron_game_opponentteam, AndroidResources.getResourceId("icon_" + opponent + "_dark", "drawable"));
                } else {
                    views.setImageViewResource(R.id.widgetron_game_opponentteam, AndroidResources.getResourceId("icon_" + opponent, "drawable"));
                }
            } else if ((theme == ClockTheme.Night && (TextUtils.equals(team, "blues")
                    || TextUtils.equals(team, "bruins") || TextUtils.equals(team, "ducks")
                    || TextUtils.equals(team, "kings") || TextUtils.equals(team, "penguins")
                    || TextUtils.equals(team, "sabres") || TextUtils.equals(team, "wild"))) || TextUtils.equals(team, "jets")) {
                if (TextUtils.equals(opponent, "canucks") || TextUtils.equals(opponent, "lightning")
                        || TextUtils.equals(opponent, "mapleleafs") || TextUtils.equals(opponent, "wild")) {
                    views.setImageViewResource(R.id.widgetron_game_opponentteam, AndroidResources.getResourceId("icon_" + opponent + "_dark", "drawable"));
                } else {
                    views.setImageViewResource(R.id.widgetron_game_opponentteam, AndroidResources.getResourceId("icon_" + opponent, "drawable"));
                }
            } else {
                views.setImageViewResource(R.id.widgetron_game_opponentteam, AndroidResources.getResourceId("icon_" + opponent, "drawable"));
            }
        }

        // team score
        TextImage teamImage = new TextImage(this, 126, 64, false);
        teamImage.setColor(color);
        teamImage.setTextSize(24.0f * 3.2f);
        teamImage.setAlign(Paint.Align.RIGHT);
        teamImage.setTypeface(clockFont);
        teamImage.drawText(String.format(Locale.US, res.getString(R.string.widgetron_game_score_format), teamScore), 126, 64 * 0.95f);
        teamImage.applyTo(views, R.id.widgetron_game_teamscore);
        // Both score images send the score-announcer action, so tapping either score replays the
        // last announcement.
        views.setOnClickPendingIntent(R.id.widgetron_game_teamscore, scoreAnnouncerIntent());

        // opponent score
        TextImage opposingTeamImage = new TextImage(this, 126, 64, false);
        opposingTeamImage.setColor(color);
        opposingTeamImage.setTextSize(24.0f * 3.2f);
        opposingTeamImage.setAlign(Paint.Align.LEFT);
        opposingTeamImage.setTypeface(clockFont);
        opposingTeamImage.drawText(String.format(Locale.US, res.getString(R.string.widgetron_game_score_format), opponentScore), 0, 64 * 0.95f);
        opposingTeamImage.applyTo(views, R.id.widgetron_game_opponentscore);
        views.setOnClickPendingIntent(R.id.widgetron_game_opponentscore, scoreAnnouncerIntent());

        // period indicators
        Bitmap indicators = isNight ? periodIndicatorsNight.get(status) : periodIndicators.get(status);

        // When the status has no bitmap, as for team "nhl" or a failed decode, the indicator view
        // is left unchanged.
        if (indicators != null) {
            views.setImageViewBitmap(R.id.widgtron_game_periodindicators, indicators);
        }

        // date
        if (showDate) {
            // The status text is drawn into clockViews, not the game views, because it takes the
            // place of the date line in the clock layout.
            TextImage dateImage = new TextImage(this, 696, 48, false);
            dateImage.drawText(subtitle, 696, 48 * 0.95f, color, 48.0f * 1.2f, Paint.Align.RIGHT, clockFont);
            dateImage.applyTo(clockViews, R.id.widgetron_date);
        }
    }

    /**
     * Draws the theme's tinted weather icon and the temperature; with no weather report nothing is
     * set.
     */
    protected void addWeatherView(RemoteViews views, ClockTheme theme, Typeface clockFont) {
        int color = getClockColor(theme);

        // weather
        if (weather != null) {
            // Icons come from loadWeatherIcons; a null entry skips the icon and its tap action but
            // still allows the temperature.
            Bitmap bitmap = weatherIcons.get(theme);

            if (bitmap != null) {
                views.setImageViewBitmap(R.id.widgetron_weather_condition, bitmap);
                views.setOnClickPendingIntent(R.id.widgetron_weather_condition, weatherAnnouncerIntent());
            }

            // The temperature is skipped when the condition is empty or the literal "none".
            if (!TextUtils.isEmpty(weather.condition) && !TextUtils.equals(weather.condition, "none")) {
                TextImage temp = new TextImage(this, 150, 48, false);
                String temperature = "";

                try {
                    int temperatureInt = useCelsius ? weather.tempCelsius : weather.tempFahrenheit;

                    // Bounded to -99 through 199 before formatting, so 250 shows as "199°" and
                    // -120 as "-99°".
                    if (temperatureInt > 199) {
                        temperatureInt = 199;
                    } else if (temperatureInt < -99) {
                        temperatureInt = -99;
                    }

                    // If anything in this block throws, temperature stays the empty string and an
                    // empty image is drawn.
                    temperature = String.format(Locale.ENGLISH, "%d°", temperatureInt);
                } catch (Exception e) {

                }

                temp.setColor(color);
                temp.setAlign(Paint.Align.CENTER);
                temp.setTextSize(48.0f * 1.2f);
                temp.setTypeface(clockFont);
                temp.drawText(temperature, 75, 48 * 0.95f);
                temp.applyTo(views, R.id.widgetron_weather_temp);
            }
        }
    }

    /**
     * Builds the countdown-style layout: a clock row and one game-area panel chosen from the live
     * game, a game-check message, the next-game view, a no-data message or the select-team prompt,
     * depending on the team and the tracked game.
     */
    public void buildWidgetLayout(ServiceBase base, long currentTimeMillis) {
        WidgetronService service = (WidgetronService) base;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentTimeMillis);

        String packageName = AndroidResources.getAppContext().getPackageName();
        Resources res = AndroidResources.getResources();

        // Clock layout
        RemoteViews views = new RemoteViews(packageName, R.layout.widgetron_layout); // the main container
        RemoteViews clockViews = new RemoteViews(packageName, R.layout.widgetron_clock_layout);
        RemoteViews gameViews = new RemoteViews(packageName, R.layout.widgetron_game_layout);
        RemoteViews noDataViews = new RemoteViews(packageName, R.layout.widgetron_error_layout);

        // Countdown themes are the default; only the live game view switches to the Day and Night
        // themes.
        ClockTheme theme = isNight ? ClockTheme.CountdownNight : ClockTheme.Countdown;
        boolean showDate = false;

        // Both containers are emptied before new children are added, so views from the previous
        // pass do not pile up.
        views.removeAllViews(R.id.widgetron_clock_layout);
        views.removeAllViews(R.id.widgetron_game_layout);
        
        
        if (team != null && !TextUtils.equals(team, "nhl")) {
            long millis = 0;
            boolean hasNextGame = false;
            boolean hasGameToday = false;

            if (nextGame != null && nextGame.date != null) {
                millis = nextGame.date.getTime() - currentTimeMillis;
                hasNextGame = true;
            }

            // The game counts as today from its start until eight hours later; unlike update's
            // in-game window, the hour before the start still shows the next-game view.
            if (hasNextGame && (millis <= 0 && millis >= -8 * 60 * 60 * 1000)) {
                hasGameToday = true;
            }

            // Inside the window, live details give the game view; without them the check-back
            // message appears.
            if (hasGameToday) {
                if (currentGame != null) {
                    // Example: at night with live details the Night theme is used, and with
                    // blinkOn true the status line replaces the date.
                    theme = isNight ? ClockTheme.Night : ClockTheme.Day;
                    showDate = blinkOn;
                    addGameView(gameViews, clockViews, theme, showDate, service.getClockFont(), res);
                    views.addView(R.id.widgetron_game_layout, gameViews);
                } else {
                    addGameCheckView(noDataViews, theme, service.getClockFont(), res);
                    views.addView(R.id.widgetron_game_layout, noDataViews);
                }
            } else {
                // Outside the window, a tracked future game shows the next-game view, and no game
                // at all shows the no-data message.
                if (hasNextGame) {
                    RemoteViews nextGameViews = new RemoteViews(packageName, R.layout.widgetron_nextgame_layout);
                    addNextGameView(nextGameViews, theme, today, service.getClockFont(), res);
                    views.addView(R.id.widgetron_game_layout, nextGameViews);
                } else {
                    addNoDataView(noDataViews, theme, service.getClockFont(), res);
                    views.addView(R.id.widgetron_game_layout, noDataViews);
                }
            }
        } else {
            // Team null or "nhl" only offers the select-team prompt.
            RemoteViews selectTeamViews = new RemoteViews(packageName, R.layout.widgetron_selectteam_layout);
            addSelectTeamButton(selectTeamViews, theme, service.getClockFont(), res);
            views.addView(R.id.widgetron_game_layout, selectTeamViews);
        }

        // the clock shows the date whenever the game view does not
        addCountdownClockView(clockViews, theme, !showDate, service.getClockFont(), today, res);
        addWeatherView(clockViews, theme, service.getClockFont());

        // team logo
        clockViews.setOnClickPendingIntent(R.id.widgetron_teamicon_click, logoClickIntent());

        views.addView(R.id.widgetron_clock_layout, clockViews);

        // The background drawable name is built from the team and either "screen" or the theme's
        // value, for example "widgetron_<team>_<theme value>".
        if (TextUtils.equals(style, AndroidResources.getStringById(R.string.pref_widgetron_style_2013_value))) {
            views.setImageViewResource(R.id.widgetron_background, AndroidResources.getResourceId("widgetron_" + team + "_screen", "drawable"));
        } else {
            views.setImageViewResource(R.id.widgetron_background, AndroidResources.getResourceId("widgetron_" + team + "_" + theme.getValue(), "drawable"));
        }

        // The assembled views are handed to the service for this widget's id.
        base.updateWidget(appWidgetId, views);
    }

    //
    // N E X T  G A M E
    //
    protected void addNextGameView(RemoteViews views, ClockTheme theme, Calendar calendar, Typeface clockFont, Resources res) {
        // Draws the next game's start time, a "next game" label and the opponent logo; the time
        // row is only drawn when the game has a date.
        int color = getClockColor(theme);

        if (nextGame != null && nextGame.date != null) {
            TextImage timeImage = new TextImage(this, 540, 32, false);
            timeImage.setColor(color);
            timeImage.setAlign(Paint.Align.CENTER);
            timeImage.setTextSize(32.0f * 1.2f);
            timeImage.setTypeface(clockFont);

            Calendar gameCalendar = Calendar.getInstance();
            gameCalendar.setTimeInMillis(nextGame.date.getTime());
            // The start time goes through the same formatClock as the main clock, so it follows
            // the 12-hour or 24-hour setting.
            String clock = formatClock(gameCalendar, res);

            String date;
            String day = "SUN";

            // A weekday name is used for a game within seven days, unless it falls on today's
            // weekday but a different date. Example: on Monday the 3rd, a game on Monday the 10th
            // is exactly seven days out but shows "M-d-yyyy" rather than an ambiguous "MON", while
            // a game later on the 3rd shows "MON".
            if ((nextGame.date.getTime() - calendar.getTimeInMillis()) <= 7 * 24 * 60 * 60 * 1000
                    && (gameCalendar.get(Calendar.DAY_OF_WEEK) != calendar.get(Calendar.DAY_OF_WEEK) || gameCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH))) {
                switch (gameCalendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                    day = "MON";
                    break;

                case Calendar.TUESDAY:
                    day = "TUE";
                    break;

                case Calendar.WEDNESDAY:
                    day = "WED";
                    break;

                case Calendar.THURSDAY:
                    day = "THU";
                    break;

                case Calendar.FRIDAY:
                    day = "FRI";
                    break;

                case Calendar.SATURDAY:
                    day = "SAT";
                    break;

                case Calendar.SUNDAY:
                default:
                    day = "SUN";
                    break;
                }

                date = day;
            } else {
                // Games further away show the numeric date from the shared US-locale format, for
                // example "4-12-2024" style with no leading zeros.
                date = dateFormat.format(nextGame.date);
            }

            // formatClock leaves out AM/PM, so 12-hour mode appends it here.
            if (!is24Hour) {
                clock +=  res.getString(gameCalendar.get(Calendar.AM_PM) == Calendar.PM ? R.string.widgetron_clock_pm : R.string.widgetron_clock_am);
            }

            timeImage.drawText(String.format(Locale.US, res.getString(R.string.widgetron_nextgame_time), date, clock), 540 * 0.5f, 32 * 0.95f);
            timeImage.applyTo(views, R.id.widgetron_nextgame_time);
        }

        TextImage nextGameImage = new TextImage(this, 354, 32, false);
        nextGameImage.setColor(color);
        nextGameImage.setAlign(Paint.Align.CENTER);
        nextGameImage.setTextSize(32.0f * 1.2f);
        nextGameImage.setTypeface(clockFont);
        nextGameImage.drawText(res.getString(R.string.widgetron_nextgame), 354 * 0.5f, 32 * 0.95f);
        nextGameImage.applyTo(views, R.id.widgetron_nextgame_vs);

        if (nextGame != null) {
            // When the team is the subtitle, the opponent is the venue and otherwise the subtitle;
            // this compares the raw strings, without the lower-casing used in findActiveGame.
            String opponent = TextUtils.equals(team, nextGame.subtitle) ? nextGame.venue : nextGame.subtitle;

            if (!TextUtils.isEmpty(opponent)) {
                // Same dark-icon rule as in addGameView, but keyed on the Countdown themes, and
                // "jets" is also listed in this Countdown day group.
                if (theme == ClockTheme.Countdown && (TextUtils.equals(team, "bruins")
                        || TextUtils.equals(team, "canucks") || TextUtils.equals(team, "coyotes")
                        || TextUtils.equals(team, "devils") || TextUtils.equals(team, "ducks")
                        || TextUtils.equals(team, "flames") || TextUtils.equals(team, "hurricanes")
                        || TextUtils.equals(team, "bruins") || TextUtils.equals(team, "lightning")
                        || TextUtils.equals(team, "mapleleafs") || TextUtils.equals(team, "predators")
                        || TextUtils.equals(team, "redwings") || TextUtils.equals(team, "sabres")
                        || TextUtils.equals(team, "senators") || TextUtils.equals(team, "islanders")
                        || TextUtils.equals(team, "flyers") || TextUtils.equals(team, "jets"))) {
                    if (TextUtils.equals(opponent, "canucks") || TextUtils.equals(opponent, "lightning")
                            || TextUtils.equals(opponent, "mapleleafs") || TextUtils.equals(opponent, "wild")) {
                        views.setImageViewResource(R.id.widgetron_nextgame_opponent, AndroidResources.getResourceId("icon_" + opponent + "_dark", "drawable"));
                    } else {
                        views.setImageViewResource(R.id.widgetron_nextgame_opponent, AndroidResources.getResourceId("icon_" + opponent, "drawable"));
                    }
                } else if ((theme == ClockTheme.CountdownNight && (TextUtils.equals(team, "blues")
                        || TextUtils.equals(team, "bruins") || TextUtils.equals(team, "ducks")
                        || TextUtils.equals(team, "kings") || TextUtils.equals(team, "penguins")
                        || TextUtils.equals(team, "sabres") || TextUtils.equals(team, "wild"))) || TextUtils.equals(team, "jets")) {
                    if (TextUtils.equals(opponent, "canucks") || TextUtils.equals(opponent, "lightning")
                            || TextUtils.equals(opponent, "mapleleafs") || TextUtils.equals(opponent, "wild") ) {
                        views.setImageViewResource(R.id.widgetron_nextgame_opponent, AndroidResources.getResourceId("icon_" + opponent + "_dark", "drawable"));
                    } else {
                        views.setImageViewResource(R.id.widgetron_nextgame_opponent, AndroidResources.getResourceId("icon_" + opponent, "drawable"));
                    }
                } else {
                    views.setImageViewResource(R.id.widgetron_nextgame_opponent, AndroidResources.getResourceId("icon_" + opponent, "drawable"));
                }
            }
        }
    }

    /**
     * Fills the error layout with the check-back subtitles, shown when a game is in its window but
     * has no live details.
     */
    protected void addGameCheckView(RemoteViews views, ClockTheme theme, Typeface clockFont, Resources res) {
        addGameCheckViews(views, R.string.widget_game_check_subtitle_1, R.string.widget_game_check_subtitle_2, theme, clockFont, res);
    }

    /**
     * 2013-style message for a game in its window without live details; tapping it opens the
     * league site through the listings-game action.
     */
    protected void addGameErrorView(RemoteViews views, WidgetronService service, Resources res, String packageName) {
        RemoteViews gameError = new RemoteViews(packageName, R.layout.widgetron2013_error_layout);
        TextImage image = new TextImage(this, 384, 64, false);

        image.setColor(Color.WHITE);
        image.setTextSize(32.0f);
        image.setAlign(Paint.Align.CENTER);
        image.setTypeface(service.getLeagueFont());
        image.drawText(res.getString(R.string.widget_game_error_1), 384 / 2.0f, 32 * 0.8f);
        // The second line is drawn smaller, at 76 percent of the first line's size, lower in the
        // same image.
        image.setTextSize(32 * 0.76f);
        image.drawText(res.getString(R.string.widget_game_error_2), 384 / 2.0f, 64 * 0.88f);

        image.applyTo(gameError, R.id.widgetron_error);
        gameError.setOnClickPendingIntent(R.id.widgetron_error, listingsGameIntent());
        views.addView(R.id.widgetron_game_info, gameError);
    }

    /**
     * Draws two centred single-line messages in separate 570 by 24 images; both callers pass
     * string resource ids for the two lines.
     */
    protected void addGameCheckViews(RemoteViews views, int line1, int line2, ClockTheme theme,
            Typeface clockFont, Resources res) {
        // game check views
        TextImage image = new TextImage(this, 570, 24, false);
        int color = getClockColor(theme);
        image.setColor(color);
        image.setAlign(Paint.Align.CENTER);
        image.setTextSize(24.0f * 1.2f);
        image.setTypeface(clockFont);
        image.drawText(res.getString(line1), 570 / 2.0f, 24 * 0.95f);
        image.applyTo(views, R.id.widgetron_error1);

        image = new TextImage(this, 570, 24, false);
        image.setColor(color);
        image.setAlign(Paint.Align.CENTER);
        image.setTextSize(24.0f * 1.2f);
        image.setTypeface(clockFont);
        image.drawText(res.getString(line2), 570 / 2.0f, 24 * 0.95f);
        image.applyTo(views, R.id.widgetron_error2);
    }

    /**
     * Draws the 2013-style digital clock and date. The text from formatClock is read one character
     * per slot, so it must have at least five characters.
     */
    protected void addClockView(Context context, RemoteViews views, WidgetronService service, Calendar calendar,
            Resources res) {
        String text = formatClock(calendar, res);
        TextImage clockImage = new TextImage(this, 256, 84, false);
        clockImage.setColor(Color.WHITE);
        clockImage.setTextSize(118.439995f);
        clockImage.setAlign(Paint.Align.RIGHT);
        clockImage.setTypeface(service.getDigitalFont());

        // draw the background
        clockImage.setAlpha(0x33);
        // A faint "88:88" at alpha 0x33 sits behind the digits as unlit segments; the alpha is
        // restored before the digits are drawn.
        clockImage.drawText("88:88", 250.88f, 84 * 0.95f);

        // draw the digits
        clockImage.setAlpha(0xFF);

        String substring;

        // Each of the five characters is drawn separately at a fixed slot instead of as one
        // string, so digits stay in place when the time changes; a leading space from formatClock
        // draws nothing and leaves the faint 8 visible.
        for (int index = 0; index < 5; ++index) {

            substring = text.substring(index, (index + 1));

            // A "1" uses its own offset table, so its narrow shape lands at the position the other
            // digit slots use.
            if (substring.contentEquals("1")) {
                clockImage.drawText(substring, oneDigitXOffsets[index], 84 * 0.95f);
            } else {
                clockImage.drawText(substring, digitXOffsets[index], 84 * 0.95f);
            }
        }

        clockImage.applyTo(views, R.id.widgetron2013_clock);
        views.setOnClickPendingIntent(R.id.widgetron2013_clock, clockClickIntent());

        // date
        TextImage dateImage = new TextImage(this, 256, 44, false);
        // The date is drawn in the team's primary colour, centred in a 256 by 44 image.
        dateImage.drawText(formatDate(calendar, res), 128, 44 * 0.9f, NhlTeams.getPrimaryColor(team).getColor(), 44.0f * 1.14f, Paint.Align.CENTER, service.getLeagueItalicFont());
        dateImage.applyTo(views, R.id.widgetron2013_date);
    }

    /**
     * 2013-style weather icon and temperature; with no weather report the views are left as they
     * are.
     */
    protected void addWeatherTemp(RemoteViews views, WidgetronService service) {
        if (weather == null) {
            return;
        }

        int resourceId = weatherIconForCondition(weather.condition, weather.isNight);

        views.setImageViewResource(R.id.widgetron2013_weather_condition, resourceId);

        // The temperature is only drawn when the condition maps to a real icon, not the none
        // drawable.
        if (resourceId != R.drawable.weather_condition_2013_none) {
            // temp
            TextImage temp = new TextImage(this, 64, 36, false);
            String temperature = "";

            try {
                int temperatureInt = useCelsius ? weather.tempCelsius : weather.tempFahrenheit;

                // Values above 999 show as "999°" and below -99 as "-99°"; anything in between is
                // printed as it is.
                if (temperatureInt > 999) {
                    temperature = "999°";
                } else if (temperatureInt < -99) {
                    temperature = "-99°";
                } else {
                    temperature = String.format(Locale.US, "%d°", temperatureInt);
                }
            } catch (Exception e) {

            }

            temp.drawText(temperature, 32, 36, NhlTeams.getPrimaryColor(team).getColor(), 36.0f * 1.23f, Paint.Align.CENTER, service.getDigitalFont());
            temp.applyTo(views, R.id.widgetron2013_weather_temp);
        }
    }

    /**
     * Needs nextGame and its date to be non-null; buildWidget2013 calls it only when hasNextGame
     * is true. It shows a "next" label, the weekday and start time on two lines, and a versus line
     * with the opponent's abbreviation.
     */
    protected void addNextGameInfoView(RemoteViews views, WidgetronService service, Resources res, String packageName) {
        RemoteViews nextGameInfo = new RemoteViews(packageName, R.layout.widgetron2013_game_next_layout);
        String time = dayFormat.format(nextGame.date).toUpperCase(Locale.US);
        // As in addNextGameView, the venue is the opponent when the team is the subtitle, and the
        // subtitle otherwise.
        String opponent = TextUtils.equals(team, nextGame.subtitle) ? NhlTeams.getAbbreviation(nextGame.venue)
                : NhlTeams.getAbbreviation(nextGame.subtitle);
        String clock = is24Hour ? timeFormat24.format(nextGame.date) : timeFormat12.format(nextGame.date).toUpperCase(Locale.US);

        TextImage image = new TextImage(this, 128, 38, false);
        image.drawText(res.getString(R.string.widget_game_next_next), 64, 38 * 0.95f, NhlTeams.getResolvedPrimaryColor(team).getColor(), 45.410004f, Paint.Align.CENTER, service.getLeagueItalicFont());
        image.applyTo(nextGameInfo, R.id.widgetron_game_next_next);

        image = new TextImage(this, 128, 84, false);
        image.setColor(Color.WHITE);
        image.setTextSize(84 * 0.58f);
        image.setAlign(Paint.Align.CENTER);
        image.setTypeface(service.getLeagueFont());
        // Weekday and start time share one 128 by 84 image, at 47 and 97 percent of its height.
        image.drawText(time, 128 / 2.0f, 84 * 0.47f);
        image.drawText(clock, 128 / 2.0f, 84 * 0.97f);
        image.applyTo(nextGameInfo, R.id.widgetron_game_next_date);

        image = new TextImage(this, 128, 38, false);
        image.drawText(String.format(res.getString(R.string.widget_game_next_versus), opponent), 64, 38 * 0.95f, NhlTeams.getResolvedSecondaryColor(team).getColor(), 45.410004f, Paint.Align.CENTER, service.getLeagueItalicFont());
        image.applyTo(nextGameInfo, R.id.widgetron_game_next_versus);

        views.addView(R.id.widgetron_game_info, nextGameInfo);
    }

    /**
     * Needs currentGame to be non-null; buildWidget2013 checks it first. Abbreviations and scores
     * are drawn in the team's resolved primary colour for the team and secondary for the opponent,
     * using the same home/away pairing as update.
     */
    protected void addGameInfoView(RemoteViews views, WidgetronService service, Resources res, String packageName) {
        RemoteViews gameInfo = new RemoteViews(packageName, R.layout.widgetron2013_game_info_layout);
        String scoreTeam;
        String scoreTeamOpposing;

        String opponent;

        // Scores are printed as plain integers here, with no bounding.
        if (TextUtils.equals(team, currentGame.homeTeam)) {
            opponent = currentGame.awayTeam;
            scoreTeam = String.format(Locale.US, "%d", currentGame.homeScore);
            scoreTeamOpposing = String.format(Locale.US, "%d", currentGame.awayScore);
        } else {
            opponent = currentGame.homeTeam;
            scoreTeam = String.format(Locale.US, "%d", currentGame.awayScore);
            scoreTeamOpposing = String.format(Locale.US, "%d", currentGame.homeScore);
        }

        TextImage image = new TextImage(this, 64, 30, false);
        image.drawText(NhlTeams.getAbbreviation(team), 32, 30 * 0.95f, NhlTeams.getResolvedPrimaryColor(team).getColor(), 30.0f * 1.17f, Paint.Align.CENTER, service.getLeagueItalicFont());
        image.applyTo(gameInfo, R.id.widgetron_game_info_team);

        image = new TextImage(this, 64, 30, false);
        image.drawText(NhlTeams.getAbbreviation(opponent), 32, 30 * 0.95f, NhlTeams.getResolvedSecondaryColor(team).getColor(), 30.0f * 1.17f, Paint.Align.CENTER, service.getLeagueItalicFont());
        image.applyTo(gameInfo, R.id.widgetron_game_info_team_opposing);

        image = new TextImage(this, 64, 40, false);
        image.drawText(scoreTeam, 32, 40 * 0.97f, NhlTeams.getResolvedPrimaryColor(team).getColor(), 40.0f * 1.25f, Paint.Align.CENTER, service.getLeagueItalicFont());
        image.applyTo(gameInfo, R.id.widgetron_game_info_team_score);

        image = new TextImage(this, 64, 40, false);
        image.drawText(scoreTeamOpposing, 32, 40 * 0.97f, NhlTeams.getResolvedSecondaryColor(team).getColor(), 40.0f * 1.25f, Paint.Align.CENTER, service.getLeagueItalicFont());
        image.applyTo(gameInfo, R.id.widgetron_game_info_team_opposing_score);

        image = new TextImage(this, 128, 84, false);
        image.setColor(Color.WHITE);
        image.setTextSize(84 * 0.58f);
        image.setAlign(Paint.Align.CENTER);
        image.setTypeface(service.getLeagueFont());
        image.drawText(currentGame.status.shortName(), 128 / 2.0f, 84 * 0.47f);

        // The game clock is added under the short status name only for periods and overtimes;
        // unlike addGameView, Critical shows no clock here.
        if (currentGame.status == GameStatus.FirstPeriod || currentGame.status == GameStatus.SecondPeriod
                || currentGame.status == GameStatus.ThirdPeriod || currentGame.status == GameStatus.Overtime
                || currentGame.status == GameStatus.SecondOvertime || currentGame.status == GameStatus.ThirdOvertime
                || currentGame.status == GameStatus.FourthOvertime
                || currentGame.status == GameStatus.ExtendedOvertime) {
            image.drawText(String.format(res.getString(R.string.widget_game_info_time), currentGame.clockMinutes, currentGame.clockSeconds),
                    128 / 2.0f, 84 * 0.97f);
        }

        image.applyTo(gameInfo, R.id.widgetron_game_info_period_time);

        views.addView(R.id.widgetron_game_info, gameInfo);
    }

    /**
     * Shown in the 2013 style when the team has no tracked game; tapping it opens the league site
     * through the listings action.
     */
    protected void addScheduleErrorView(RemoteViews views, WidgetronService service, Resources res, String packageName) {
        RemoteViews scheduleError = new RemoteViews(packageName, R.layout.widgetron2013_error_layout);
        TextImage image = new TextImage(this, 384, 64, false);

        image.setColor(Color.WHITE);
        image.setTextSize(32.0f);
        image.setAlign(Paint.Align.CENTER);
        image.setTypeface(service.getLeagueFont());
        image.drawText(res.getString(R.string.widget_schedule_error_1), 384 / 2.0f, 32 * 0.8f);
        image.drawText(res.getString(R.string.widget_schedule_error_2), 384 / 2.0f, 64 * 0.9f);

        image.applyTo(scheduleError, R.id.widgetron_error);
        scheduleError.setOnClickPendingIntent(R.id.widgetron_error, listingsIntent());
        views.addView(R.id.widgetron_game_info, scheduleError);
    }

    /**
     * 2013-style select-team prompt shown for team "nhl" or null; the tap sends the select-team
     * action.
     */
    protected void addSelectTeamView(Context context, RemoteViews views, WidgetronService service, Resources res, String packageName) {
        RemoteViews selectTeam = new RemoteViews(packageName, R.layout.widgetron2013_error_layout);
        TextImage image = new TextImage(this, 384, 64, false);

        image.drawText(res.getString(R.string.widget_select_team), 384 / 2.0f, 64 * 0.75f, Color.WHITE, 64.0f * 0.76f, Paint.Align.CENTER, service.getLeagueItalicFont());
        image.applyTo(selectTeam, R.id.widgetron_error);
        selectTeam.setOnClickPendingIntent(R.id.widgetron_error, selectTeamIntent());
        views.addView(R.id.widgetron_game_info, selectTeam);
    }

    /**
     * Builds the 2013-style layout: the clock and weather row first, then one game-info panel
     * chosen as in buildWidgetLayout, plus background and wing images chosen from the team and
     * from AM or PM.
     */
    public void buildWidget2013(ServiceBase base, long currentTimeMillis) {
        WidgetronService service = (WidgetronService) base;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(currentTimeMillis);

        String packageName = AndroidResources.getAppContext().getPackageName();
        Resources res = AndroidResources.getResources();

        // Clock layout
        RemoteViews views = new RemoteViews(packageName, R.layout.widgetron2013_layout); // the main container

        // Both containers are emptied first so the panels added below replace those from the
        // previous pass.
        views.removeAllViews(R.id.widgetron_clock_weather);
        views.removeAllViews(R.id.widgetron_game_info);

        addClockWeatherView(AndroidResources.getAppContext(), views, service, today, res, packageName);

        // The game-window test matches buildWidgetLayout: from the start time until eight hours
        // after it.
        if (team != null && !TextUtils.equals(team, "nhl")) {
            long millis = 0;
            boolean hasNextGame = false;
            boolean hasGameToday = false;

            if (nextGame != null && nextGame.date != null) {
                millis = nextGame.date.getTime() - currentTimeMillis;
                hasNextGame = true;
            }

            if (hasNextGame && (millis <= 0 && millis >= -8 * 60 * 60 * 1000)) {
                hasGameToday = true;
            }

            if (hasGameToday) {
                if (currentGame != null) {
                    addGameInfoView(views, service, res, packageName);
                } else {
                    addGameErrorView(views, service, res, packageName);
                }
            } else {
                if (hasNextGame) {
                    addNextGameInfoView(views, service, res, packageName);
                } else {
                    addScheduleErrorView(views, service, res, packageName);
                }
            }

            // Wing images alternate with the half of the day, "_wings_1" before noon and
            // "_wings_2" after; getIdentifier returns 0 for a team without that drawable.
            if (today.get(Calendar.AM_PM) == Calendar.PM) {
                views.setImageViewResource(R.id.widgetron_wings, res.getIdentifier("widgetron_" + team + "_wings_2", "drawable", packageName));
            } else {
                views.setImageViewResource(R.id.widgetron_wings, res.getIdentifier("widgetron_" + team + "_wings_1", "drawable", packageName));
            }

            views.setImageViewResource(R.id.widgetron2013_background, res.getIdentifier("widgetron_" + team + "_screen", "drawable", packageName));
        } else {
            // Without a team, the generic wing and screen drawables are used and the select-team
            // prompt fills the game area.
            if (today.get(Calendar.AM_PM) == Calendar.PM) {
                views.setImageViewResource(R.id.widgetron_wings, R.drawable.widgetron_wing_2);
            } else {
                views.setImageViewResource(R.id.widgetron_wings, R.drawable.widgetron_wing_1);
            }

            views.setImageViewResource(R.id.widgetron2013_background, R.drawable.widgetron_screen);
            addSelectTeamView(AndroidResources.getAppContext(), views, service, res, packageName);
        }

        // team logo
        views.setOnClickPendingIntent(R.id.widgetron_config_button, logoClickIntent());

        base.updateWidget(appWidgetId, views);
    }

    //
    // C L O C K  A N D  W E A T H E R
    //

    protected void addClockWeatherView(Context context, RemoteViews views, WidgetronService service, Calendar calendar,
            Resources res, String packageName) {
        // Assembles the clock-and-weather row as a nested layout: the team icon on the
        // configuration button, the digital clock and date, then the weather, before adding it to
        // the main container.
        RemoteViews clockWeather = new RemoteViews(packageName, R.layout.widgetron2013_clock_weather);
        setConfigButtonIcon(clockWeather, res, packageName);
        addClockView(context, clockWeather, service, calendar, res);
        addWeatherTemp(clockWeather, service);
        views.addView(R.id.widgetron_clock_weather, clockWeather);
    }
    
    //
    // I N  A C T I O N  I N T E R F A C E
    //

    @Override
    public void onResult(AnnouncerPlayer player) {

    }
}
