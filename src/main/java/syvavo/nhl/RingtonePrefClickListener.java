/*
 * Opens the ringtone picker screen when its preference is tapped. It returns true, so the tap
 * counts as handled and no default action follows.
 */
package syvavo.nhl;

import android.content.Intent;
import android.preference.Preference;

import syvavo.nhl.market.RingtonePickerActivity;

public class RingtonePrefClickListener implements Preference.OnPreferenceClickListener {
   final WallpaperSettings settings;

   public RingtonePrefClickListener(WallpaperSettings settings) {
      this.settings = settings;
   }

   public boolean onPreferenceClick(Preference preference) {
      Intent intent = new Intent(this.settings, RingtonePickerActivity.class);

      this.settings.startActivity(intent);

      return true;
   }
}
