package valrarix._engine30;

import airborne.nhlwp.R;

/**
 * The app's id resource ids that the engine library's ringtone preview uses.
 */
public final class IdRes {
	public static final int ringtone_preview_btn = R.id.ringtone_preview_btn;
	public static final int ringtone_install_btn = R.id.ringtone_install_btn;
	public static final int ringtone_done_btn = R.id.ringtone_done_btn;
}
