/*
 * Callbacks fired by DateSubscriptions when a day's positive count is first reported and when a
 * reported day is released.
 */
package syvavo.nhl.feed;

import java.util.Date;

public interface DateListener {
	void onAcquired(Date aDate);
	void onReleased(Date aDate);
}
