package example.orders;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

/**
 * Replacement for the ringtone order/delivery server at orders.example, which cannot be reached
 * here. It listens where the hosts file puts orders.example (127.0.0.1), port 80.
 * POST /Order/delivery.php takes an order as JSON (operationid, hdbid, productid, UDID). When the
 * shop's ids match, the product is in the catalog and a device id is given, it answers
 * {"status":true,"url":...} with a link to the product's sound; else {"status":false}.
 * GET /Order/files/PRODUCTID.wav serves that sound: a short tone of its own pitch per product.
 * Tests and runs that download a ringtone call start() first.
 */
public class OrderServer {
	/** The ringtone products on sale, by product id (the app's ringtone_id_ strings). */
	public static final Set<Integer> catalog = new HashSet<Integer>();

	private static HttpServer server;

	static {
		for (int id = 5100; id <= 5130; id++) {
			catalog.add(id);
		}
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("orders.example"), 80), 0);
		server.createContext("/Order/delivery.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				boolean ok = false;
				String url = null;
				try {
					JSONObject order = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
					int product = order.getInt("productid");
					ok = order.getInt("operationid") == 3531 && order.getInt("hdbid") == 3091
							&& catalog.contains(product) && order.optString("UDID").length() > 0;
					url = "http://orders.example/Order/files/" + product + ".wav";
				} catch (Exception e) {
					ok = false;
				}
				String answer = ok ? "{\"status\":true,\"url\":\"" + url + "\"}" : "{\"status\":false}";
				send(exchange, 200, "application/json", answer.getBytes("UTF-8"));
			}
		});
		server.createContext("/Order/files/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/Order/files/".length());
				int product = -1;
				try {
					product = Integer.parseInt(name.replace(".wav", ""));
				} catch (NumberFormatException e) {
					product = -1;
				}
				if (catalog.contains(product)) {
					send(exchange, 200, "audio/wav", tone(400 + (product - 5100) * 20));
				} else {
					send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
				}
			}
		});
		server.start();
	}

	/**
	 * Half a second of a sine tone as an 8 kHz, 8-bit mono WAV file.
	 */
	static byte[] tone(int hertz) {
		int rate = 8000;
		int samples = rate / 2;
		byte[] wav = new byte[44 + samples];
		String[] tags = { "RIFF", "WAVE", "fmt ", "data" };
		int[] at = { 0, 8, 12, 36 };
		for (int t = 0; t < tags.length; t++) {
			for (int c = 0; c < 4; c++) {
				wav[at[t] + c] = (byte) tags[t].charAt(c);
			}
		}
		// Sizes and format fields, little-endian: chunk size, fmt size 16, PCM, 1 channel, rate,
		// byte rate, block align 1, 8 bits, data size.
		int[][] fields = { { 4, 36 + samples, 4 }, { 16, 16, 4 }, { 20, 1, 2 }, { 22, 1, 2 }, { 24, rate, 4 },
				{ 28, rate, 4 }, { 32, 1, 2 }, { 34, 8, 2 }, { 40, samples, 4 } };
		for (int[] f : fields) {
			for (int b = 0; b < f[2]; b++) {
				wav[f[0] + b] = (byte) (f[1] >> (8 * b));
			}
		}
		for (int i = 0; i < samples; i++) {
			wav[44 + i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * hertz * i / rate));
		}
		return wav;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
