package valrarix._engine30;

import airborne.nhlwp.R;

/**
 * The app's layout resource ids that the engine library's ringtone preview uses.
 */
public final class LayoutRes {
	public static final int ringtone_preview_dialog = R.layout.ringtone_preview_dialog;
}
