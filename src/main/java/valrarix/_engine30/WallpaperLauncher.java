package valrarix._engine30;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens the system's live-wallpaper screens from outside an activity's task.
 */
public class WallpaperLauncher
{
	/**
	 * Opens the preview of the given wallpaper service where the system has one; else opens the
	 * chooser list, where the user picks it as the toast message says.
	 */
	public static void openChooser(Context context, String packageName, String serviceClass, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(packageName, serviceClass));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
