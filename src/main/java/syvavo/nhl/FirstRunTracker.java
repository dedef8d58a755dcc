package syvavo.nhl;

import android.content.Context;

/**
 * SDK_FLAG is the mode the "WallpaperPrefs" store is opened with.
 */
public class FirstRunTracker {
	public static final int SDK_FLAG = Context.MODE_PRIVATE;
}
