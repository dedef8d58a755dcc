package syvavo.nhl;

import android.view.SurfaceHolder;

import valrarix._syvavo.analytics.AnalyticsHelper;
import valrarix._engine30.BaseWallpaperEngine;

/**
 * Live wallpaper engine.
 *
 */
final class LiveWallpaperEngine extends BaseWallpaperEngine {
	
    /**
     * Kept as the concrete service so visibility handling can reach its lastSeenTime and
     * analyticsTracker fields.
     */
    final WallpaperService service;
	
	LiveWallpaperEngine(WallpaperService service) {
		super(service);
		this.service = service;
	}

	/**
	 * Create the live wallpaper.
	 */
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		// Base setup runs before touch, animation and scrolling are turned on.
		super.onCreate(surfaceHolder);
		setTouchEventsEnabled(true);

		setAnimationEnabled(true);
		setScrollingEnabled(true);
	}
	
   @Override
   public void onDestroy() {
      super.onDestroy();
   }	
	
    /**
     * Send an analytics message whenever the live wallpaper is shown, and track an LWP interaction.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
       super.onVisibilityChanged(visible);
       if(visible) {
          // Preview showings are not tracked; only a visible, non-preview engine stamps
          // lastSeenTime and reports.
          if(!isPreview()) {
             this.service.lastSeenTime = System.currentTimeMillis();
             // The tracker may be absent; the view is skipped then, but reportEvent below still
             // runs with the null tracker.
             if(this.service.analyticsTracker != null)
                this.service.analyticsTracker.sendView("Live Wallpaper Shown");
             
             AnalyticsHelper.reportEvent(this.service, this.service.analyticsTracker, "LWP_INTERACTION", "Daily Wallpapers set", "", 0L);
          }
       }
       else {
          // Display-time report, sent when a shown, non-preview wallpaper is hidden.
          if(!isPreview() && (this.service.lastSeenTime > 0)) {
             long totalTime = System.currentTimeMillis() - this.service.lastSeenTime;
             this.service.analyticsTracker.sendTiming("LWP display time", totalTime, "", "" );
          }
       }
       

    }
    
   
}
