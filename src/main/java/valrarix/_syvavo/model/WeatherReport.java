package valrarix._syvavo.model;

import java.util.Calendar;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import valrarix.daylight.DaylightCalculator;

/**
 * The weather at a location: its condition ("sunny", "rain", "overcast", "partly cloudy",
 * "cloudy", "snow", "icy", "storm", "thunderstorm", "mist" or "none") and temperature, as the
 * weather server reports them for the nearest place it knows.
 */
public class WeatherReport {
	public String condition;
	/**
	 * Whether the sun is down at the location when the report was fetched, for night icons.
	 */
	public boolean isNight;
	public int tempCelsius;
	public int tempFahrenheit;

	/**
	 * Asks the weather server for the location's weather; blocks, so it runs off the main
	 * thread. Gives null when the server cannot be reached or answers an error.
	 */
	public static WeatherReport fetch(double latitude, double longitude) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(String.format(Locale.US,
					"http://weather.example/weather/current.json?lat=%.4f&lon=%.4f", latitude, longitude));
			JSONObject json = new JSONObject(httpclient.execute(request, new BasicResponseHandler()));

			WeatherReport report = new WeatherReport();
			report.condition = json.optString("condition", "none");
			double celsius = json.getDouble("celsius");
			report.tempCelsius = (int) Math.round(celsius);
			report.tempFahrenheit = (int) Math.round(celsius * 9.0 / 5.0 + 32.0);

			DaylightCalculator sun = new DaylightCalculator();
			Calendar now = Calendar.getInstance();
			sun.setLocation((float) latitude, (float) longitude);
			sun.calculate(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), true);
			report.isNight = sun.getDayState() == DaylightCalculator.NIGHT;
			return report;
		} catch (Exception e) {
			return null;
		}
	}
}
