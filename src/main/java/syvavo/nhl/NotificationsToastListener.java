/*
 * Handles taps on the locked notifications preference by opening the team picker. It marks the
 * launch with a boolean extra keyed to notifications.
 */
package syvavo.nhl;

import android.content.Intent;
import android.preference.Preference;

import syvavo.nhl.market.TeamPickerActivity;
import valrarix._syvavo.preference.UpsellHandler;

class NotificationsToastListener implements UpsellHandler {
   final WallpaperSettings settings;

   NotificationsToastListener(WallpaperSettings settings) {
      this.settings = settings;
   }

   @Override
   public void onDisabledClick(Preference p) {
      Intent intent = new Intent(this.settings, TeamPickerActivity.class);

      // The extra key is the only thing that sets this launch apart from the other picker
      // launches.
      intent.putExtra("show_notifications_toast", true);

      this.settings.startActivity(intent);
   }
}
