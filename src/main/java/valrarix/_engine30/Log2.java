package valrarix._engine30;

import android.util.Log;

/**
 * The engine's log. log takes a format string with its arguments; error logs as an error.
 */
public class Log2 {
	private static final String TAG = "valrarix";

	public static void log(String format, Object... args) {
		Log.i(TAG, args.length == 0 ? format : String.format(format, args));
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
