/*
 * JUnit checks that DateSubscriptions counts acquisitions per calendar day and tells its listener
 * only while active. The listener records each notice as + or - followed by the reported date's
 * milliseconds, so the string compares also show which Date instance was reported.
 */
package syvavo.nhl.feed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;

public class DateSubscriptionsTest {
	private final ArrayList<String> notices = new ArrayList<String>();
	private final DateSubscriptions days = new DateSubscriptions(new DateListener() {
		public void onAcquired(Date aDate) {
			notices.add("+" + aDate.getTime());
		}

		public void onReleased(Date aDate) {
			notices.add("-" + aDate.getTime());
		}
	});

	@Test
	public void countsPerDayAndTellsOnlyWhileActive() {
		// Uses the deprecated constructor, whose year is an offset from 1900; only grouping by the
		// same day matters here.
		Date morning = new Date(2013, 0, 5, 9, 0);
		Date evening = new Date(2013, 0, 5, 21, 0);
		days.acquire(morning);
		assertEquals(0, notices.size());
		days.setActive(true);
		days.acquire(evening);
		// After activation there is a single notice carrying the morning's time, even though the
		// second acquire was the evening one.
		assertEquals("[+" + morning.getTime() + "]", notices.toString());
		days.release(morning);
		// Releasing a day that was never acquired gives no notice.
		days.release(new Date(2013, 0, 6));
		assertEquals(1, notices.size());
		days.release(evening);
		// A further release after the count has reached zero adds no notice.
		days.release(evening);
		assertEquals("[+" + morning.getTime() + ", -" + morning.getTime() + "]", notices.toString());
	}

	@Test
	public void resetReleasesEveryNotifiedDay() {
		Date day = new Date(2013, 1, 1);
		days.setActive(true);
		days.acquire(day);
		days.acquire(day);
		// Reset releases the day even though it was acquired twice.
		days.reset();
		assertEquals("[+" + day.getTime() + ", -" + day.getTime() + "]", notices.toString());
		days.acquire(day);
		// After reset, a new acquire adds no notice.
		assertEquals(2, notices.size());
	}
}
