// Stands in for the tweet service (api.twitter.com): it keeps the tweets posted to it and answers
// the tweet feeds' timeline requests from them, and hands out the bearer tokens the Authenticator
// asks for, on port 80 of the address stubs/hosts gives api.twitter.com.
package com.twitter;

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
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

/**
 * POST /oauth2/token with Basic credentials and grant_type=client_credentials gives a bearer token.
 * POST /1.1/statuses/update.json with screen_name and status (form data) adds a tweet.
 * GET /1.1/statuses/user_timeline.rss?screen_name=NAME gives that name's tweets newest first as
 * RSS; it may be read without a token, but a token the server did not hand out is refused (401).
 * Tweets are kept while the JVM runs; tokens are forgotten when the server stops.
 */
public class TweetServer {
	private static final HashMap<String, ArrayList<JSONObject>> timelines = new HashMap<String, ArrayList<JSONObject>>();
	private static final HashSet<String> tokens = new HashSet<String>();
	private static long lastId = 0;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.twitter.com"), 80), 0);
			server.createContext("/", TweetServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			tokens.clear();
		}
	}

	private static HashMap<String, String> form(String encoded) throws IOException {
		HashMap<String, String> values = new HashMap<String, String>();
		for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			values.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return values;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		HashMap<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		HashMap<String, String> query = form(exchange.getRequestURI().getRawQuery());
		int status = 200;
		String type = "application/json; charset=UTF-8";
		String answer;

		synchronized (TweetServer.class) {
			if (path.equals("/oauth2/token")) {
				if (authorization != null && authorization.startsWith("Basic ")
						&& "client_credentials".equals(body.get("grant_type"))) {
					String token = UUID.randomUUID().toString();
					tokens.add(token);
					answer = "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}";
				} else {
					status = 403;
					answer = "{\"error\":\"credentials\"}";
				}
			} else if (path.equals("/1.1/statuses/update.json") && body.containsKey("screen_name") && body.containsKey("status")) {
				JSONObject tweet = new JSONObject();
				try {
					tweet.put("id", ++lastId).put("text", body.get("status")).put("screen_name", body.get("screen_name"))
							.put("created_at", new Date().getTime());
				} catch (Exception e) {
				}
				String name = body.get("screen_name").toLowerCase(Locale.US);
				if (!timelines.containsKey(name)) {
					timelines.put(name, new ArrayList<JSONObject>());
				}
				timelines.get(name).add(0, tweet);
				answer = tweet.toString();
			} else if (path.equals("/1.1/statuses/user_timeline.rss")) {
				if (authorization != null && !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
					status = 401;
					answer = "{\"error\":\"token\"}";
				} else {
					type = "application/rss+xml; charset=UTF-8";
					answer = rss(query.get("screen_name"));
				}
			} else {
				status = 404;
				answer = "{\"error\":\"not found\"}";
			}
		}

		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		exchange.close();
	}

	private static String rss(String name) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>")
				.append(escape(name)).append("</title>\n");
		ArrayList<JSONObject> tweets = name == null ? null : timelines.get(name.toLowerCase(Locale.US));
		for (JSONObject tweet : tweets == null ? new ArrayList<JSONObject>() : tweets) {
			String text = escape(tweet.optString("text"));
			xml.append("<item><title>").append(text).append("</title><description>").append(text)
					.append("</description><pubDate>").append(format.format(new Date(tweet.optLong("created_at"))))
					.append("</pubDate><link>http://twitter.com/").append(escape(tweet.optString("screen_name")))
					.append("/status/").append(tweet.optLong("id")).append("</link></item>\n");
		}
		return xml.append("</channel></rss>\n").toString();
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
