package valrarix._syvavo.preference;

import android.preference.Preference;

/**
 * Told when a locked ("upsell") preference is clicked, instead of the preference's own click.
 */
public interface UpsellHandler {
	void onDisabledClick(Preference p);
}
