/*
 * Opens the team picker with no extras when its preference is tapped. It returns true, so the
 * click counts as handled. The wallpaper preferences are fetched before the launch.
 */
package syvavo.nhl;

import android.content.Intent;
import android.preference.Preference;

import syvavo.nhl.market.TeamPickerActivity;

public class TeamPickerPrefClickListener implements Preference.OnPreferenceClickListener {
   final WallpaperSettings settings;

   public TeamPickerPrefClickListener(WallpaperSettings settings) {
      this.settings = settings;
   }

   public boolean onPreferenceClick(Preference preference) {
      Intent intent = new Intent(this.settings, TeamPickerActivity.class);

      // The returned preferences are not used here.
      this.settings.getWallpaperPrefs();

      this.settings.startActivity(intent);

      return true;
   }
}
