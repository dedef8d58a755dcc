/*
 * Runs DataFeedService end to end under Robolectric. Each test posts games, news or tweets to the
 * local NhlFeedServer and TweetServer through post. It then subscribes a DataFeedClient with a
 * parser, a feed id and a one-entry Bundle, and idles the main looper until the shared Listeners
 * object has filled schedule, scores or titles. Fetches run on their own thread, so await polls
 * while idling. idleFor on the main looper moves simulated time forward to reach refresh, retry
 * and drop timers. Tests also read service.feeds and a feed's fetchTask directly to see when feeds
 * start, finish fetching and are removed.
 */
package valrarix._datafeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static syvavo.nhl.WallpaperStart.post;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;

import com.nhl.NhlFeedServer;
import com.twitter.TweetServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import syvavo.nhl.billboard.GameDetails;
import syvavo.nhl.billboard.GameHeader;
import syvavo.nhl.billboard.GameStatus;
import syvavo.nhl.billboard.ScheduleEntry;
import syvavo.nhl.feed.RssFeedParser;
import syvavo.nhl.feed.ScheduleListener;
import syvavo.nhl.feed.ScheduleParser;
import syvavo.nhl.feed.ScoreListener;
import syvavo.nhl.feed.ScoreParser;
import syvavo.nhl.feed.TeamFeed;
import syvavo.nhl.feed.TeamListListener;

@RunWith(RobolectricTestRunner.class)
public class DataFeedServiceTest {
	/**
	 * Robolectric's application, where clients bind; the shadow registration in
	 * startServiceAndServers routes those binds to this test's service.
	 */
	private final Application context = RuntimeEnvironment.getApplication();
	private DataFeedService service;
	/**
	 * JUnit builds a new test instance per test method, so these lists and scheduleTeam start
	 * empty in each test.
	 */
	private final ArrayList<GameHeader> schedule = new ArrayList<GameHeader>();
	private final ArrayList<GameDetails> scores = new ArrayList<GameDetails>();
	private final ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Stays null until the first onSchedule; tests await its becoming non-null as the sign a
	 * schedule arrived.
	 */
	private String scheduleTeam;

	/**
	 * One listener shared by every client a test subscribes, so two clients on one feed both add
	 * to the same lists.
	 */
	private final DataListener listener = new Listeners();

	/**
	 * Each callback appends rather than replaces, so counts asserted in tests add up across
	 * clients and refreshes.
	 */
	private class Listeners implements ScheduleListener, ScoreListener, TeamListListener {
		public void onSchedule(String aTeam, ArrayList<GameHeader> someSchedule) {
			scheduleTeam = aTeam;
			schedule.addAll(someSchedule);
		}

		public void onScores(ArrayList<GameDetails> aScores) {
			scores.addAll(aScores);
		}

		public void onItemsLoaded(ArrayList<ScheduleEntry> someItems) {
			for (ScheduleEntry item : someItems) {
				// Only titles are kept; tests identify news items and tweets by them alone.
				titles.add(item.title);
			}
		}
	}

	@Before
	public void startServiceAndServers() throws Exception {
		NhlFeedServer.start();
		TweetServer.start();
		// The system's part: the service is created and its binder handed to the clients that bind.
		service = Robolectric.buildService(DataFeedService.class).create().get();
		// Binds for DataFeedService's component are answered with this instance's binder, so
		// service.feeds seen by the tests is the one the clients talk to.
		shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, DataFeedService.class),
				service.onBind(null));
	}

	@After
	public void stopServiceAndServers() {
		service.onDestroy();
		NhlFeedServer.stop();
		TweetServer.stop();
	}

	/**
	 * Runs the main thread until aDone holds, while the feeds fetch on their own thread.
	 */
	private static void await(BooleanSupplier aDone) throws Exception {
		// At most 800 polls of 25 ms, about 20 seconds, before the assert below fails instead of
		// hanging; idling each pass delivers what the fetch thread posted to the main looper.
		for (int i = 0; i < 800 && !aDone.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(aDone.getAsBoolean());
	}

	private static void postGame(String anId, String aHome, String anAway, String aStart, String aState, String aPeriods)
			throws Exception {
		// aState goes in unquoted and aPeriods as a raw JSON array of per-period {h, a} goals;
		// period 2 and "12:34 2nd" are the same for every game.
		post("http://www.nhl.com/feed/nhl/gamedata/scores.json", "{\"gameId\":\"" + anId + "\",\"homeTeam\":{\"abbr\":\""
				+ aHome + "\"},\"awayTeam\":{\"abbr\":\"" + anAway + "\"},\"easternStartTime\":\"" + aStart
				+ "\",\"gameState\":" + aState + ",\"period\":2,\"timeRemaining\":\"12:34 2nd\",\"periods\":" + aPeriods + "}");
	}

	private static void tweet(String aScreenName, String aText) throws Exception {
		// The status is URL-encoded so text holding & or non-ASCII characters stays one form
		// value.
		post("http://api.twitter.com/1.1/statuses/update.json",
				"screen_name=" + aScreenName + "&status=" + URLEncoder.encode(aText, "UTF-8"));
	}

	/**
	 * The key and value become the request's only entry; the client is returned so a test can
	 * close it or add more subscriptions.
	 */
	private DataFeedClient subscribe(DataParser aParser, int aFeedId, String aKey, String aValue) {
		DataFeedClient client = new DataFeedClient(context, aParser);
		client.addListener(listener);
		Bundle request = new Bundle();
		request.putString(aKey, aValue);
		client.subscribe(aFeedId, request);
		return client;
	}

	@Test
	public void aScheduleRequestDeliversTheTeamsGamesHomeAndAway() throws Exception {
		// Two of the three games involve BOS, once at home and once away; the third does not, so
		// exactly two entries are expected.
		postGame("2013020123", "BOS", "DET", "Sat Oct 05 19:00:00 -0400 2013", "1", "[]");
		postGame("2013020130", "TOR", "BOS", "Tue Oct 08 19:30:00 -0400 2013", "1", "[]");
		postGame("2013020131", "TOR", "MTL", "Wed Oct 09 19:30:00 -0400 2013", "1", "[]");
		DataFeedClient client = subscribe(new ScheduleParser(), 6, "team", "bruins");
		await(() -> scheduleTeam != null);
		// Closing the only client and idling once must leave the service with no feeds.
		client.close();
		ShadowLooper.idleMainLooper();
		assertTrue(service.feeds.isEmpty());

		assertEquals("bruins", scheduleTeam);
		assertEquals(2, schedule.size());
		// Going by the asserts, title carries the game id, subtitle the home team and venue the
		// away team: BOS home against DET gives bruins and redwings, TOR home against BOS gives
		// mapleleafs and bruins.
		assertEquals("2013020123", schedule.get(0).title);
		assertEquals("bruins", schedule.get(0).subtitle);
		assertEquals("redwings", schedule.get(0).venue);
		assertEquals("mapleleafs", schedule.get(1).subtitle);
		assertEquals("bruins", schedule.get(1).venue);
		// Parsed with the same pattern in a US locale, so the -0400 offset is honoured in the
		// expected Date.
		assertEquals(new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US).parse("Tue Oct 08 19:30:00 -0400 2013"),
				schedule.get(1).date);
	}

	@Test
	public void aScoresRequestDeliversThatDaysGamesWithStatusAndSummedScores() throws Exception {
		// Periods of 1-0 and 2-1 sum to the 3 and 1 asserted below.
		postGame("2013020140", "CHI", "STL", "Sat Oct 12 19:00:00 -0400 2013", "3",
				"[{\"h\":1,\"a\":0},{\"h\":2,\"a\":1}]");
		postGame("2013020141", "TOR", "MTL", "Sun Oct 13 19:00:00 -0400 2013", "7", "[{\"h\":5,\"a\":0}]");
		// Only the October 12 game is expected; the one on the 13th must be left out for this
		// keyDate.
		subscribe(new ScoreParser(), 7, "keyDate", "2013-10-12");
		await(() -> !scores.isEmpty());

		assertEquals(1, scores.size());
		GameDetails game = scores.get(0);
		assertEquals("blackhawks", game.homeTeam);
		assertEquals("blues", game.awayTeam);
		assertEquals(GameStatus.SecondPeriod, game.status);
		assertEquals(3, game.homeScore);
		assertEquals(1, game.awayScore);
		// Minutes and seconds come from the "12:34 2nd" time remaining.
		assertEquals(12, game.clockMinutes);
		assertEquals(34, game.clockSeconds);
	}

	@Test
	public void newsAndTeamTweetsArriveAsItemsWithoutWideCharacters() throws Exception {
		// Each source gets one plain title and one with a non-ASCII character; only the two plain
		// ones are expected.
		post("http://www.nhl.com/rss/news.xml", "{\"title\":\"Bruins open at home\",\"link\":\"http://www.nhl.com/1\"}");
		post("http://www.nhl.com/rss/news.xml", "{\"title\":\"Snow \u2603 day\",\"link\":\"http://www.nhl.com/2\"}");
		tweet("NHLBruins", "Game day & puck drop");
		tweet("NHLBruins", "\u65e5\u672c");
		DataFeedClient client = subscribe(new RssFeedParser(), 4, "team", "bruins");
		Bundle team = new Bundle();
		team.putString("team", "bruins");
		// The same client also subscribes feed 5 with the same team, so tweets from NHLBruins
		// reach it as items.
		client.subscribe(5, team);
		await(() -> titles.size() == 2);

		assertTrue(titles.contains("Bruins open at home"));
		assertTrue(titles.contains("Game day & puck drop"));
	}

	@Test
	public void twoClientsOfOneFeedEachHearEveryBroadcast() throws Exception {
		post("http://www.nhl.com/rss/news.xml", "{\"title\":\"Bruins open at home\",\"link\":\"http://www.nhl.com/1\"}");
		// Two clients with the same feed and request; each receives the first fetch, bringing
		// titles to 2.
		subscribe(new RssFeedParser(), 4, "team", "bruins");
		subscribe(new RssFeedParser(), 4, "team", "bruins");
		await(() -> titles.size() == 2);
		post("http://www.nhl.com/rss/news.xml", "{\"title\":\"Bruins win\",\"link\":\"http://www.nhl.com/2\"}");
		// After 605 simulated seconds the feed refetches two items and each client receives both,
		// so titles reach 2 + 2 * 2 = 6.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(605, TimeUnit.SECONDS);
		await(() -> titles.size() == 2 + 2 * 2);
	}

	@Test
	public void newsLostToAFailedFetchIsFetchedAgainThoughTheServerHasNotChanged() throws Exception {
		post("http://www.nhl.com/rss/news.xml", "{\"title\":\"Bruins open at home\",\"link\":\"http://www.nhl.com/1\"}");
		// A one-element array lets the anonymous TeamFeed read a URI the test changes; null means
		// use the feed's own URI.
		final String[] down = { null };
		TeamFeed news = new TeamFeed() {
			@Override
			protected URI getUri() throws URISyntaxException {
				return down[0] != null ? new URI(down[0]) : super.getUri();
			}

			// The stand-in runs on Java's server, which writes the name as "Last-modified".
			@Override
			protected String getLastModifiedHeader() {
				return "Last-modified";
			}
		};
		// No reply target, so broadcasts reach no one.
		news.setReplyTarget(null, new Bundle());
		String first = news.fetchData();
		news.broadcast(first);
		// One fetch finds nothing listening, then the server answers again with the same news.
		down[0] = "http://www.nhl.com:81/rss/news.xml";
		// Port 81 makes this fetch fail; broadcasting its result must clear the feed's last data.
		news.broadcast(news.fetchData());
		assertNull(news.getLastData());
		down[0] = null;
		// With the normal URI back, the fetch must return the same news as the first, though the
		// server has not changed since.
		assertEquals(first, news.fetchData());
	}

	@Test
	public void aFailedFetchIsRetriedAfterTheStaleThresholdNotTheRefreshInterval() throws Exception {
		// Stopped before subscribing, so the first schedule fetch fails.
		NhlFeedServer.stop();
		subscribe(new ScheduleParser(), 6, "team", "canucks");
		// Waits until the one feed exists and its fetchTask is null again, meaning the failed
		// fetch has ended.
		await(() -> service.feeds.size() == 1 && service.feeds.get(0).fetchTask == null);
		NhlFeedServer.start();
		postGame("2013020150", "VAN", "EDM", "Sat Oct 19 19:00:00 -0400 2013", "1", "[]");

		// The schedule refreshes once a day, but a failed fetch is tried again after a minute.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		assertNull(service.feeds.get(0).fetchTask);
		assertNull(scheduleTeam);
		// 30 + 35 = 65 seconds crosses the retry delay that 30 alone did not.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(35, TimeUnit.SECONDS);
		await(() -> scheduleTeam != null);
		assertEquals("2013020150", schedule.get(0).title);
	}

	@Test
	public void aTokenTheTweetServerForgotIsReplacedAndTheTimelineStillRead() throws Exception {
		tweet("VanCanucks", "First");
		subscribe(new RssFeedParser(), 5, "team", "canucks");
		// The first read yields one title and leaves a token with the authenticator.
		await(() -> titles.size() == 1);
		// A restarted server has forgotten the token the authenticator keeps.
		TweetServer.stop();
		TweetServer.start();
		tweet("VanCanucks", "Second");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(605, TimeUnit.SECONDS);
		// The second read adds two titles, Second then First, so the newest comes first at index
		// 1.
		await(() -> titles.size() == 3);
		assertEquals("Second", titles.get(1));
	}

	@Test
	public void aReplyOverTenThousandCharactersArrivesWhole() throws Exception {
		StringBuilder text = new StringBuilder();
		// Each tweet is "i " plus 150 x's, 152 or 153 characters; 60 of them total 9,170
		// characters of text.
		for (int i = 0; i < 150; i++) {
			text.append('x');
		}
		for (int i = 0; i < 60; i++) {
			tweet("DetroitRedWings", i + " " + text);
		}
		subscribe(new RssFeedParser(), 5, "team", "redwings");
		await(() -> titles.size() == 60);
		// The timeline arrives newest first: tweet 59 at index 0, tweet 0 at 59.
		assertEquals("59 " + text, titles.get(0));
		assertEquals("0 " + text, titles.get(59));
	}

	@Test
	public void aSubscriberThatKeepsFailingIsDroppedAndItsFeedStopped() throws Exception {
		// A binder whose every transaction throws DeadObjectException, so each send to this
		// messenger fails.
		Messenger dead = new Messenger(new Binder() {
			@Override
			protected boolean onTransact(int aCode, Parcel aData, Parcel aReply, int aFlags) throws DeadObjectException {
				throw new DeadObjectException();
			}
		});
		// Sent straight to the service's binder rather than through DataFeedClient, with the dead
		// messenger as replyTo.
		Message subscribe = Message.obtain(null, DataFeedService.MSG_SUBSCRIBE, 3, 0);
		subscribe.replyTo = dead;
		new Messenger(service.onBind(null)).send(subscribe);
		// Waits until the feed holds data it has been unable to deliver.
		await(() -> service.feeds.size() == 1 && service.feeds.get(0).getLastData() != null);

		// Each refresh tick sends the unsent data again; the sixth failure in a row drops it.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
		assertFalse(service.feeds.isEmpty());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		// By 30 seconds the subscriber is dropped and, being the only one, its feed removed.
		assertTrue(service.feeds.isEmpty());
	}
}
