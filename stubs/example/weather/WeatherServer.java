// Stands in for the weather service (weather.example) that the widget asks for the weather at the
// device's last location: it keeps the stations posted to it and answers with the nearest one's
// weather, on port 80 where stubs/hosts puts weather.example.
package example.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * POST /weather/stations with a station (name, latitude, longitude, condition, celsius) adds it,
 * or replaces the station of that name. GET /weather/current.json?lat=..&lon=.. gives the nearest
 * station's name, condition and celsius, by great-circle distance; 404 while no station is known.
 * Stations are kept while the JVM runs, across stop and start.
 */
public class WeatherServer {
	private static final ArrayList<JSONObject> stations = new ArrayList<JSONObject>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("weather.example"), 80), 0);
			server.createContext("/weather/", WeatherServer::handle);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		HashMap<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		String answer;

		try {
			synchronized (WeatherServer.class) {
				if (path.equals("/weather/stations") && exchange.getRequestMethod().equals("POST")) {
					JSONObject station = new JSONObject(body);
					for (int i = 0; i < stations.size(); i++) {
						if (stations.get(i).getString("name").equals(station.getString("name"))) {
							stations.remove(i);
						}
					}
					stations.add(station);
					answer = station.toString();
				} else if (path.equals("/weather/current.json")) {
					double lat = Double.parseDouble(query.get("lat"));
					double lon = Double.parseDouble(query.get("lon"));
					JSONObject nearest = null;
					double best = Double.MAX_VALUE;
					for (JSONObject station : stations) {
						double d = distance(lat, lon, station.getDouble("latitude"), station.getDouble("longitude"));
						if (d < best) {
							best = d;
							nearest = station;
						}
					}
					if (nearest == null) {
						status = 404;
						answer = "{\"error\":\"no station\"}";
					} else {
						JSONObject report = new JSONObject();
						report.put("name", nearest.getString("name"));
						report.put("condition", nearest.getString("condition"));
						report.put("celsius", nearest.getDouble("celsius"));
						answer = report.toString();
					}
				} else {
					status = 404;
					answer = "{\"error\":\"unknown path\"}";
				}
			}
		} catch (Exception e) {
			status = 400;
			answer = "{\"error\":\"" + e.getMessage() + "\"}";
		}

		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * Central angle between two points in radians (haversine), which orders distances.
	 */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
