package syvavo.nhl;

import airborne.nhlwp.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.analytics.tracking.android.Tracker;

import syvavo.nhl.billboard.AdClickListener;
import syvavo.nhl.billboard.AdSpot;
import syvavo.nhl.billboard.GameDetails;
import syvavo.nhl.billboard.GameStatus;
import syvavo.nhl.billboard.ScheduleEntry;
import syvavo.nhl.feed.DateListener;
import syvavo.nhl.feed.DateSubscriptions;
import syvavo.nhl.feed.FeedSession;
import syvavo.nhl.feed.RssFeedParser;
import syvavo.nhl.feed.ScoreListener;
import syvavo.nhl.feed.ScoreParser;
import syvavo.nhl.feed.TeamListListener;
import syvavo.nhl.preference.WallpaperPreferences;

import java.net.URI;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;

import valrarix._datafeed.DataFeedClient;
import valrarix._engine30.BufferUtil;
import valrarix._engine30.GlApi;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Quaternion;
import valrarix._engine30.RenderContext;
import valrarix._engine30.RenderState;
import valrarix._engine30.Thing;
import valrarix._engine30.ThingBehavior;
import valrarix._engine30.ThingManager;
import valrarix._syvavo.model.WeatherReport;

/**
 * The NHL scene that the wallpaper engine updates and draws each frame: the arena's crowd, the
 * billboards a tap opens, the effects that celebrate the chosen team, and the news ticker. The
 * team and what is shown come from the settings screen's preferences; scores, news and tweets
 * come from the feed service.
 */
public class NhlWallpaperEngine extends ThingManager implements ScoreListener, TeamListListener,
		SharedPreferences.OnSharedPreferenceChangeListener, DateListener {
	/**
	 * Tracks the billboard clicks.
	 */
	final Tracker analyticsClient;

	final Context context;
	final SharedPreferences prefs;
	final WallpaperPreferences wallpaperPrefs;
	String team;

	final CrowdSystem crowd;
	final ArrayList<CrowdMember> crowdMembers = new ArrayList<CrowdMember>();
	private boolean uploaded = false;
	private float frameTime = 0;

	final ArrayList<Billboard> billboards = new ArrayList<Billboard>();

	/**
	 * The ticker's headlines, news and tweets together, each once, oldest first.
	 */
	final LinkedHashSet<String> headlines = new LinkedHashSet<String>();
	final Thing ticker = new Thing();
	String tickerText = "";

	final Thing rain = new Thing();
	boolean raining = false;
	private final Handler weatherTimer = new Handler(Looper.getMainLooper());
	private final Runnable weatherCheck = new Runnable() {
		@Override
		public void run() {
			checkWeather();
		}
	};

	/**
	 * The last scores seen for each of the team's games, so that a goal or a win is seen once.
	 */
	final HashMap<String, GameDetails> games = new HashMap<String, GameDetails>();

	private final DataFeedClient scores;
	private final DataFeedClient news;

	/**
	 * The scores feed follows the day: day is the one subscribed, until dayEnd.
	 */
	private final DateSubscriptions scoreDays = new DateSubscriptions(this);
	private Date day;
	private long dayEnd = 0;

	public NhlWallpaperEngine(Context context, Tracker analyticsClient) {
		this.context = context;
		this.analyticsClient = analyticsClient;
		wallpaperPrefs = new WallpaperPreferences(context);
		prefs = context.getSharedPreferences("WallpaperPrefs", FirstRunTracker.SDK_FLAG);
		team = wallpaperPrefs.getTeam();

		crowd = new CrowdSystem(CrowdLoader.loadSections("crowd_section"), 2.5f);
		for (int i = 0; i < 4; ++i) {
			crowdMembers.add(new CrowdMember(i));
		}

		ticker.modelName = "plane_16x16";
		ticker.textureName = "crowd_guy";
		ticker.position.set(0, -20, -2);
		ticker.scale.set(9, 1, 1);
		add(ticker);

		rain.model = new RainScene();
		rain.position.set(0, -10, 20);
		add(rain);

		setupBillboards();
		showPreferences();

		scores = new DataFeedClient(context, new ScoreParser());
		scores.addListener(this);
		news = new DataFeedClient(context, new RssFeedParser());
		news.addListener(this);
		scoreDays.setActive(true);
		followDay(System.currentTimeMillis());
		news.subscribe(4, teamRequest());
		news.subscribe(5, teamRequest());

		prefs.registerOnSharedPreferenceChangeListener(this);
		checkWeather();
	}

	/**
	 * Past the end of the day subscribed, the day of now is subscribed and the old one let go.
	 */
	void followDay(long now) {
		if (now < dayEnd) {
			return;
		}
		scoreDays.release(day);
		day = new Date(now);
		scoreDays.acquire(day);
		Calendar end = Calendar.getInstance();
		end.setTime(day);
		end.set(Calendar.HOUR_OF_DAY, 0);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		end.add(Calendar.DATE, 1);
		dayEnd = end.getTimeInMillis();
	}

	@Override
	public void onAcquired(Date date) {
		scores.subscribe(7, dayRequest(date));
	}

	@Override
	public void onReleased(Date date) {
		scores.unsubscribe(7, dayRequest(date));
	}

	/**
	 * The scores (feed 7) of a day are asked for with this.
	 */
	private Bundle dayRequest(Date date) {
		Bundle request = new Bundle();
		request.putString("keyDate", FeedSession.dateFormat.format(date));
		return request;
	}

	/**
	 * The scene ends with its engine: its feeds, its settings listener and its weather check go too.
	 */
	@Override
	public synchronized boolean clear() {
		scoreDays.reset();
		scores.close();
		news.close();
		prefs.unregisterOnSharedPreferenceChangeListener(this);
		weatherTimer.removeCallbacks(weatherCheck);
		return super.clear();
	}

	/**
	 * The team's news (feed 4) and tweets (feed 5) are asked for with this.
	 */
	private Bundle teamRequest() {
		Bundle request = new Bundle();
		request.putString("team", team);
		return request;
	}

	/**
	 * Left, right and skirts each get one billboard, chosen by what is bought and which
	 * billboards the settings turn on.
	 */
	void setupBillboards() {
		for (Billboard billboard : billboards) {
			billboard.kill();
		}
		billboards.clear();

		boolean bought = wallpaperPrefs.isUnlockAllPurchased() || wallpaperPrefs.isTeamPurchased();
		String photo = prefs.getString("pref_custombillboard_image", "");
		boolean hasPhoto = !TextUtils.isEmpty(photo) && context.getFileStreamPath(photo).exists();

		if (!bought) {
			addBillboard("unlock", context.getString(R.string.team_unlock_all), null, 0, new UnlockClickHandler(this), 1, 0.8f, 0.2f);
		} else if (prefs.getBoolean("pref_usecustombillboard", false)) {
			if (hasPhoto) {
				Billboard board = addBillboard("photo", context.getString(R.string.billboard_photo), null, 0, new NoOpClickHandler(this), 1, 1, 1);
				Bitmap image = BitmapFactory.decodeFile(context.getFileStreamPath(photo).getPath());
				board.behavior = new Label(board, Bitmap.createScaledBitmap(image, 512, 256, true));
			} else {
				addBillboard("upload", context.getString(R.string.billboard_upload), null, 0, new UploadClickHandler(this), 0.2f, 0.4f, 1);
			}
		} else {
			addTeamBillboard(0);
		}

		if (prefs.getBoolean("pref_gmail_notifications", false)) {
			addBillboard("email", context.getString(R.string.billboard_email), null, 1, new EmailClickHandler(this), 0.9f, 0.2f, 0.2f);
		} else if (prefs.getBoolean("pref_sms_notifications", false)) {
			addBillboard("sms", context.getString(R.string.billboard_sms), null, 1, new SmsClickHandler(this), 0.2f, 0.8f, 0.3f);
		} else {
			addTeamBillboard(1);
		}

		addBillboard("league", context.getString(R.string.billboard_league), URI.create("http://www.nhl.com/"), 2, new NoOpClickHandler(this), 0.9f, 0.9f, 0.9f);
	}

	private void addTeamBillboard(int placement) {
		Quaternion color = NhlTeams.getResolvedPrimaryColor(team);
		addBillboard("team", NhlTeams.getDisplayName(team), null, placement, new NoOpClickHandler(this), color.x, color.y, color.z);
	}

	private Billboard addBillboard(String id, String label, URI url, int placement, AdClickListener handler, float r, float g, float b) {
		Billboard billboard = new Billboard(new AdSpot(id, label, url, placement, true, false, handler));
		billboard.behavior = new Label(billboard, labelBitmap(label, 512, 256, r, g, b));
		billboards.add(billboard);
		add(billboard);
		return billboard;
	}

	/**
	 * The ticker shows while it is turned on and has headlines; rain falls while it rains and
	 * the weather is turned on.
	 */
	private void showPreferences() {
		ticker.setPaused(!prefs.getBoolean("pref_showticker", false) || headlines.isEmpty());
		rain.setPaused(!(raining && prefs.getBoolean("pref_weather", true)));
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		String newTeam = wallpaperPrefs.getTeam();
		if (!TextUtils.equals(team, newTeam)) {
			news.unsubscribe(4, teamRequest());
			news.unsubscribe(5, teamRequest());
			team = newTeam;
			games.clear();
			headlines.clear();
			news.subscribe(4, teamRequest());
			news.subscribe(5, teamRequest());
		}
		setupBillboards();
		showPreferences();
	}

	/**
	 * A goal by the team, or its win, starts the celebration; the first scores seen for a game
	 * only set where it stands.
	 */
	@Override
	public void onScores(ArrayList<GameDetails> aScores) {
		for (GameDetails game : aScores) {
			boolean home = TextUtils.equals(team, game.getHomeTeam());
			if (!home && !TextUtils.equals(team, game.getAwayTeam())) {
				continue;
			}
			GameDetails last = games.put(game.name, new GameDetails(game));
			if (last == null) {
				continue;
			}
			int goals = home ? game.getHomeScore() : game.getAwayScore();
			int lastGoals = home ? last.getHomeScore() : last.getAwayScore();
			int against = home ? game.getAwayScore() : game.getHomeScore();
			boolean won = isFinal(game.status) && !isFinal(last.status) && goals > against;
			if (goals > lastGoals || won) {
				celebrate();
			}
		}
	}

	private static boolean isFinal(GameStatus status) {
		return status == GameStatus.SoftFinal || status == GameStatus.HardFinal || status == GameStatus.Official;
	}

	/**
	 * Confetti in the team's colour, and firework bursts when fireworks are turned on.
	 */
	void celebrate() {
		Quaternion color = NhlTeams.getResolvedPrimaryColor(team);
		Thing confetti = new Thing();
		confetti.model = new ConfettiEmitter(color.x, color.y, color.z);
		confetti.position.set(0, 0, 20);
		confetti.lifetime = 6;
		add(confetti);

		if (prefs.getBoolean("pref_fireworks", false)) {
			for (int i = 0; i < 3; ++i) {
				Thing burst = new Thing();
				burst.model = new FireworkEmitter(i == 0 ? color : null);
				burst.position.set(MathUtil.randomFloat(-6, 6), 10, MathUtil.randomFloat(10, 14));
				burst.lifetime = 1.5f;
				add(burst);
			}
		}
	}

	/**
	 * News and tweets both come here; the ticker runs through every headline.
	 */
	@Override
	public void onItemsLoaded(ArrayList<ScheduleEntry> someItems) {
		for (ScheduleEntry item : someItems) {
			if (!TextUtils.isEmpty(item.title)) {
				headlines.add(item.title);
			}
		}
		tickerText = TextUtils.join("    ", headlines);
		Quaternion color = NhlTeams.getResolvedSecondaryColor(team);
		ticker.behavior = new Label(ticker, labelBitmap(tickerText, 1024, 64, color.x, color.y, color.z));
		showPreferences();
	}

	/**
	 * Rain while the weather report says rain.
	 */
	void setWeather(String condition) {
		raining = condition != null && condition.toLowerCase(Locale.ENGLISH).contains("rain");
		showPreferences();
	}

	/**
	 * Asks for the weather where the phone last was, off the main thread, and again every half
	 * hour while the scene lives.
	 */
	void checkWeather() {
		new AsyncTask<Void, Void, WeatherReport>() {
			@Override
			protected WeatherReport doInBackground(Void... params) {
				double[] location = BufferUtil.getLastLocation(context);
				return WeatherReport.fetch(location[0], location[1]);
			}

			@Override
			protected void onPostExecute(WeatherReport report) {
				if (report != null) {
					setWeather(report.condition);
				}
			}
		}.execute();
		weatherTimer.postDelayed(weatherCheck, 30 * 60 * 1000L);
	}

	@Override
	public synchronized void update(float dt) {
		frameTime = dt;
		followDay(System.currentTimeMillis());
		// The ticker scrolls right to left and starts again from the right.
		ticker.position.x -= 2 * dt;
		if (ticker.position.x < -18) {
			ticker.position.x = 18;
		}
		super.update(dt, true);
	}

	/**
	 * The crowd first, its figures, then the billboards, ticker and effects.
	 */
	@Override
	public synchronized void drawThings(RenderContext ctx) {
		if (!uploaded) {
			crowd.upload();
			uploaded = true;
		}
		ctx.setRenderState(ctx.renderStates.get("crowd"));
		ctx.textures.bind("white");
		crowd.draw(ctx);

		ctx.setRenderState(ctx.renderStates.get("crowd_guy"));
		for (int i = 0; i < crowdMembers.size(); ++i) {
			ctx.loadIdentity();
			ctx.translate(-6 + 4 * i, 14, 4);
			crowdMembers.get(i).draw(ctx, frameTime);
		}

		super.drawThings(ctx);
	}

	/**
	 * An AdSpot shown as a board in its placement; a tap on it opens the spot.
	 */
	class Billboard extends Thing {
		final AdSpot spot;

		Billboard(AdSpot spot) {
			this.spot = spot;
			modelName = "plane_16x16";
			textureName = "crowd_guy";
			pickable = true;
			pickRadius = 0.25f;
			name = AdSpot.placementName(spot.getPlacement()) + " " + spot.getId();
			switch (spot.getPlacement()) {
			case 0:
				position.set(-6, 0, 10);
				scale.set(7, 1, 4);
				break;
			case 1:
				position.set(6, 0, 10);
				scale.set(7, 1, 4);
				break;
			default:
				position.set(0, -12, 0);
				scale.set(14, 1, 1.5f);
				break;
			}
		}

		@Override
		protected void onPick(float x, float y, float radiusFactor, int pointerId) {
			spot.open(context);
		}
	}

	/**
	 * A label: the text in the middle of a bitmap of the colour given, in black or white, whichever
	 * reads on it.
	 */
	static Bitmap labelBitmap(String text, int width, int height, float r, float g, float b) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb((int) (r * 255), (int) (g * 255), (int) (b * 255)));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(r * 0.3f + g * 0.6f + b * 0.1f > 0.5f ? Color.BLACK : Color.WHITE);
		paint.setTextSize(height * 0.35f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, width / 2, height * 0.62f, paint);
		return bitmap;
	}

	/**
	 * Draws a board with its label or photo, which goes to GL as a texture the first time.
	 */
	static class Label extends ThingBehavior {
		private static final Quaternion WHITE = new Quaternion(1, 1, 1, 1);
		final Bitmap bitmap;
		private int texture = 0;

		Label(Thing owner, Bitmap bitmap) {
			super(owner);
			this.bitmap = bitmap;
		}

		@Override
		public void apply(RenderContext ctx, RenderState st) {
			if (texture == 0) {
				IntBuffer id = BufferUtil.newIntBuffer(1);
				GlApi.gl.genTextures(1, id);
				texture = id.get(0);
				GlApi.gl.bindTexture(GLES20.GL_TEXTURE_2D, texture);
				GlApi.gl.texParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
				GlApi.gl.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap);
			}
			GlApi.gl.bindTexture(GLES20.GL_TEXTURE_2D, texture);
			st.setParameter(45, WHITE);
		}
	}
}
