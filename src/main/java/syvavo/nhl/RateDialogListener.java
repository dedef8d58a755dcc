/*
 * Reports each rating dialog choice, rate, remind later or no thanks, as its own analytics event
 * under the Rate category. It takes no other action; the dialog code decides what each choice
 * does.
 */
package syvavo.nhl;

import valrarix._engine30.RateDialogCallback;

class RateDialogListener implements RateDialogCallback {

    final WallpaperSettings settings;
    
    RateDialogListener(WallpaperSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onRate() {
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Rate", "rate", 0l);
    }

    @Override
    public void onRemindLater() {
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Rate", "remind later", 0l);
    }
    
    @Override
    public void onNoThanks() {
        settings.tracker.sendEvent("SETTINGS_INTERACTION", "Rate", "no thanks", 0l);
    }
    
    
}
