package valrarix._syvavo.analytics;

import android.content.Context;

import com.google.analytics.tracking.android.Tracker;

/**
 * Sends analytics events for the wallpaper through the tracker its caller holds.
 */
public class AnalyticsHelper {
	/**
	 * Callers may pass a tracker that was never made; the event is dropped then.
	 */
	public static void reportEvent(Context context, Tracker tracker, String category, String action, String label, long value) {
		if (tracker != null) {
			tracker.sendEvent(category, action, label, value);
		}
	}
}
