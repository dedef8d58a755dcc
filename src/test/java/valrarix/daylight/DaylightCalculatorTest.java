package valrarix.daylight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DaylightCalculatorTest {

	@Test
	public void dayNightAndTwilightFollowTheSunAtTheLocation() {
		DaylightCalculator sun = new DaylightCalculator();
		sun.setLocation(0f, 0f);
		sun.calculate(12 * 60, false);
		assertEquals(DaylightCalculator.DAY, sun.getDayState());
		assertEquals(DaylightCalculator.NO_TWILIGHT, sun.getTwilightState());
		sun.calculate(0, false);
		assertEquals(DaylightCalculator.NIGHT, sun.getDayState());

		// On the equator the morning twilight lasts some twenty minutes around 05:45 UTC, all year,
		// and its darkness falls from 1 at its start to 0 at sunrise.
		int first = -1;
		int last = -1;
		float darkness = 1f;
		for (int minute = 4 * 60; minute < 8 * 60; minute++) {
			sun.calculate(minute, false);
			if (sun.getTwilightState() == DaylightCalculator.TWILIGHT) {
				assertEquals(DaylightCalculator.DAY, sun.getDayState());
				assertTrue(sun.getTwilightFraction() <= darkness);
				darkness = sun.getTwilightFraction();
				first = first < 0 ? minute : first;
				last = minute;
			}
		}
		assertTrue(first > 5 * 60 && last < 6 * 60 + 30);
		assertTrue(last - first > 15 && last - first < 30);

		// In local time the minutes are New York's: its noon is day and its midnight night.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		sun.setLocation(40.7f, -74.0f);
		sun.calculate(12 * 60, true);
		int noon = sun.getDayState();
		sun.calculate(0, true);
		TimeZone.setDefault(zone);
		assertEquals(DaylightCalculator.DAY, noon);
		assertEquals(DaylightCalculator.NIGHT, sun.getDayState());
	}
}
