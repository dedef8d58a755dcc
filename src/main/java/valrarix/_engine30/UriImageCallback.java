/*
 * Deferred step for commitImage when ImageLoadTask does not read the URI as a content stream and
 * no crop is needed: copies the URI's image into storage under targetKey through ImageUtils.
 */
package valrarix._engine30;

import android.content.Context;
import android.net.Uri;

class UriImageCallback implements ImageResultCallback {
	final ImageLoadTask task;
	private final Context context;
	private final Uri uri;
	private final String targetKey;

	UriImageCallback(ImageLoadTask task, Context context, Uri uri, String targetKey) {
		this.task = task;
		this.context = context;
		this.uri = uri;
		this.targetKey = targetKey;
	}

	@Override
	public void onImageReady() {
		ImageUtils.saveImageFromUri(context, uri, targetKey);
	}
}
