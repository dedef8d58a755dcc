package syvavo.nhl;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import valrarix._engine30.AndroidResources;

/**
 * The live wallpaper service: each engine it makes draws the NHL scene. It keeps what the engines
 * share, the analytics tracker and when the wallpaper was last shown.
 */
public class WallpaperService extends android.service.wallpaper.WallpaperService {
	/**
	 * When a non-preview engine was last shown, in milliseconds; 0 until then.
	 */
	long lastSeenTime = 0;

	Tracker analyticsTracker = null;

	@Override
	public void onCreate() {
		AndroidResources.init(this);
		super.onCreate();
		analyticsTracker = GoogleAnalytics.getInstance(getApplicationContext()).getTracker("UA-XXXXXXXX-X");
	}

	@Override
	public Engine onCreateEngine() {
		LiveWallpaperEngine engine = new LiveWallpaperEngine(this);
		engine.setScene(new NhlWallpaperEngine(this, analyticsTracker));
		return engine;
	}
}
