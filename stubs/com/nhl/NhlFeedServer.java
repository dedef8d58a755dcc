// Stands in for the NHL feed server (www.nhl.com): it keeps the games and news items posted to it
// and answers the scores, club schedule and news requests of the feeds from them, on port 80 of
// the address stubs/hosts gives www.nhl.com (one loopback address per server, so servers of other
// hosts can listen beside it).
package com.nhl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * POST /feed/nhl/gamedata/scores.json with a game (gameId, homeTeam.abbr, awayTeam.abbr,
 * easternStartTime, gameState, period, timeRemaining, periods) adds it, or replaces the game with
 * its gameId. GET scores.json?today=MM/dd/yyyy gives the games starting that day (US Eastern);
 * GET /feed/nhl/club/schedule.json?team=ABBR gives that team's games seen from its side. Both want
 * an auth parameter. POST /rss/news.xml with an item (title, link, description, pubDate) adds it;
 * GET or HEAD /rss/news.xml gives the items newest first, with the time of the last post as
 * Last-Modified. Data is kept while the server runs; stop clears it.
 */
public class NhlFeedServer {
	private static final LinkedHashMap<String, JSONObject> games = new LinkedHashMap<String, JSONObject>();
	private static final ArrayList<JSONObject> news = new ArrayList<JSONObject>();
	private static Date newsModified;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.nhl.com"), 80), 0);
			server.createContext("/", NhlFeedServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
		games.clear();
		news.clear();
		newsModified = null;
	}

	private static SimpleDateFormat format(String pattern, String zone) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone(zone));
		return format;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = exchange.getRequestMethod().equals("POST");
		HashMap<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		String type = "application/json; charset=UTF-8";
		String answer;

		try {
			synchronized (NhlFeedServer.class) {
				if (path.equals("/feed/nhl/gamedata/scores.json") && post) {
					JSONObject game = new JSONObject(body);
					games.put(game.getString("gameId"), game);
					answer = game.toString();
				} else if (path.equals("/feed/nhl/gamedata/scores.json") || path.equals("/feed/nhl/club/schedule.json")) {
					if (!query.containsKey("auth") || query.get("auth").isEmpty()) {
						status = 403;
						answer = "{\"error\":\"auth\"}";
					} else if (path.endsWith("scores.json")) {
						answer = scores(query.get("today"));
					} else {
						answer = schedule(query.get("team"));
					}
				} else if (path.equals("/rss/news.xml") && post) {
					JSONObject item = new JSONObject(body);
					newsModified = new Date();
					if (!item.has("pubDate")) {
						item.put("pubDate", format("EEE, dd MMM yyyy HH:mm:ss zzz", "GMT").format(newsModified));
					}
					news.add(0, item);
					answer = item.toString();
				} else if (path.equals("/rss/news.xml")) {
					type = "application/rss+xml; charset=UTF-8";
					answer = rss();
					if (newsModified != null) {
						exchange.getResponseHeaders().set("Last-Modified",
								format("EEE, dd MMM yyyy HH:mm:ss zzz", "GMT").format(newsModified));
					}
				} else {
					status = 404;
					answer = "{\"error\":\"not found\"}";
				}
			}
		} catch (Exception e) {
			status = 400;
			answer = "{\"error\":\"" + e.getMessage() + "\"}";
		}

		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		if (exchange.getRequestMethod().equals("HEAD")) {
			exchange.sendResponseHeaders(status, -1);
		} else {
			exchange.sendResponseHeaders(status, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
		}
		exchange.close();
	}

	private static Date start(JSONObject game) {
		try {
			return format("EEE MMM dd HH:mm:ss ZZZ yyyy", "America/New_York").parse(game.getString("easternStartTime"));
		} catch (Exception e) {
			return null;
		}
	}

	private static String scores(String today) throws Exception {
		// Throws on a missing or malformed day, answered as a bad request.
		String day = format("MM/dd/yyyy", "America/New_York").format(
				format("MM/dd/yyyy", "America/New_York").parse(today));
		JSONArray list = new JSONArray();
		for (JSONObject game : games.values()) {
			Date start = start(game);
			if (start != null && day.equals(format("MM/dd/yyyy", "America/New_York").format(start))) {
				list.put(game);
			}
		}
		return new JSONObject().put("games", list).toString();
	}

	private static String schedule(String team) throws Exception {
		ArrayList<JSONObject> sorted = new ArrayList<JSONObject>(games.values());
		sorted.removeIf(game -> start(game) == null);
		sorted.sort((a, b) -> start(a).compareTo(start(b)));
		JSONArray list = new JSONArray();
		for (JSONObject game : sorted) {
			String home = game.getJSONObject("homeTeam").getString("abbr");
			String away = game.getJSONObject("awayTeam").getString("abbr");
			if (home.equals(team) || away.equals(team)) {
				list.put(new JSONObject().put("gameId", game.getString("gameId"))
						.put("location", home.equals(team) ? "home" : "away")
						.put("abbreviation", home.equals(team) ? away : home)
						.put("date", game.getString("easternStartTime")));
			}
		}
		return new JSONObject().put("games", list).toString();
	}

	private static String rss() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
				+ "<title>NHL.com - News</title><link>http://www.nhl.com/</link>\n");
		for (JSONObject item : news) {
			xml.append("<item>");
			for (String tag : new String[] { "title", "link", "description", "pubDate" }) {
				xml.append('<').append(tag).append('>').append(escape(item.optString(tag))).append("</").append(tag).append('>');
			}
			xml.append("</item>\n");
		}
		return xml.append("</channel></rss>\n").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
