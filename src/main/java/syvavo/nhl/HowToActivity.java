/*
 * Opens the system's wallpaper chooser for this package's wallpaper service with a prompt message,
 * then closes immediately without showing a layout of its own.
 */
package syvavo.nhl;

import airborne.nhlwp.R;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import valrarix._engine30.WallpaperLauncher;

/**
 * Instructs the user on how to activate the wallpaper, then closes.
 */
public class HowToActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Resources res = getResources();
		// Joins three resource strings with single spaces into the prompt text.
		String msg = res.getString(R.string.select) + " " + res.getString(R.string.app_name_paid) + " " + res.getString(R.string.fromlist);
		WallpaperLauncher.openChooser(getBaseContext(), getPackageName(), "syvavo.nhl.WallpaperService", msg);
		finish();
	}
}
