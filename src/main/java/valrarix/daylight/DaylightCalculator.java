package valrarix.daylight;

import java.util.Calendar;

/**
 * Where the sun stands for a location at a minute of today, from NOAA's solar position equations
 * (fractional year, equation of time, declination, hour angle). The sun has risen or not yet set
 * above -0.833 degrees (refraction and the sun's half disc); civil twilight lasts down to -6
 * degrees, below which it is night.
 */
public class DaylightCalculator {
	public static final int NIGHT = 0;
	public static final int DAY = 1;
	public static final int TWILIGHT = 0;
	public static final int NO_TWILIGHT = 1;

	protected static final double SUNRISE_ELEVATION = -0.833;
	protected static final double CIVIL_DARK_ELEVATION = -6.0;

	protected final Calendar calendar = Calendar.getInstance();
	protected float latitude;
	protected float longitude;
	/**
	 * The sun's elevation in degrees at the last calculate.
	 */
	protected double elevation;

	/**
	 * Degrees, north and east positive.
	 */
	public void setLocation(float latitude, float longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * minuteOfDay is a minute of today, in this device's time zone when localTime is set and in
	 * UTC otherwise.
	 */
	public void calculate(int minuteOfDay, boolean localTime) {
		calendar.setTimeInMillis(System.currentTimeMillis());
		double utcMinutes = minuteOfDay;
		if (localTime) {
			utcMinutes -= (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000.0;
		}

		double gamma = 2.0 * Math.PI / 365.0 * (calendar.get(Calendar.DAY_OF_YEAR) - 1 + (utcMinutes / 60.0 - 12.0) / 24.0);
		double equationOfTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
				- 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
		double declination = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
				- 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
				- 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);

		// True solar time in minutes: 720 is solar noon, where the hour angle is zero.
		double solarMinutes = utcMinutes + equationOfTime + 4.0 * longitude;
		double hourAngle = Math.toRadians(solarMinutes / 4.0 - 180.0);
		double lat = Math.toRadians(latitude);
		double cosZenith = Math.sin(lat) * Math.sin(declination)
				+ Math.cos(lat) * Math.cos(declination) * Math.cos(hourAngle);

		elevation = 90.0 - Math.toDegrees(Math.acos(Math.max(-1.0, Math.min(1.0, cosZenith))));
	}

	/**
	 * DAY from the start of morning twilight to the end of evening twilight, else NIGHT.
	 */
	public int getDayState() {
		return elevation > CIVIL_DARK_ELEVATION ? DAY : NIGHT;
	}

	/**
	 * TWILIGHT between sunset and civil dark (or civil dark and sunrise), else NO_TWILIGHT.
	 */
	public int getTwilightState() {
		return elevation > CIVIL_DARK_ELEVATION && elevation < SUNRISE_ELEVATION ? TWILIGHT : NO_TWILIGHT;
	}

	/**
	 * How far into the dark the twilight is: 0 at sunrise or sunset, 1 at civil dark.
	 */
	public float getTwilightFraction() {
		double fraction = (SUNRISE_ELEVATION - elevation) / (SUNRISE_ELEVATION - CIVIL_DARK_ELEVATION);
		return (float) Math.max(0.0, Math.min(1.0, fraction));
	}
}
