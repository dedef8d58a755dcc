/*
 * Deferred step for commitImage on the file-path branch of handleResultIntent: copies the file at
 * path into storage under targetKey through ImageUtils.
 */
package valrarix._engine30;

import android.content.Context;

class PathImageCallback implements ImageResultCallback {
	final PreferenceCustomImage preference;
	private final Context context;
	private final String path;
	private final String targetKey;

	PathImageCallback(PreferenceCustomImage preference, Context context, String path, String targetKey) {
		this.preference = preference;
		this.context = context;
		this.path = path;
		this.targetKey = targetKey;
	}

	@Override
	public void onImageReady() {
		ImageUtils.saveImageFromPath(context, path, targetKey);
	}
}
