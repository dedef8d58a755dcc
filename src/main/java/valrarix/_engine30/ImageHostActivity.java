package valrarix._engine30;

import android.content.Intent;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

/**
 * The settings activity a PreferenceCustomImage lives in: it gives the request code the image
 * chooser is started with, and hands the chooser's result to the registered preferences.
 */
public class ImageHostActivity extends PreferenceActivity {
	private final ArrayList<PreferenceCustomImage> imagePreferences = new ArrayList<PreferenceCustomImage>();

	public int getRequestCode() {
		return 1000 + imagePreferences.size();
	}

	public void registerPreference(PreferenceCustomImage preference) {
		imagePreferences.add(preference);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (PreferenceCustomImage preference : imagePreferences) {
			if (preference.onActivityResult(requestCode, resultCode, data)) {
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
