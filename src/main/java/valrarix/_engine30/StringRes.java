package valrarix._engine30;

import airborne.nhlwp.R;

/**
 * The app's string resource ids that the engine library's ringtone preview uses.
 */
public final class StringRes {
	public static final int ringtone_preview = R.string.ringtone_preview;
	public static final int ringtone_stop = R.string.ringtone_stop;
}
