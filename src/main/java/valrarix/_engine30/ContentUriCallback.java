/*
 * Deferred step for commitImage when ImageLoadTask reads a content stream without cropping: copies
 * the image behind the URI into storage under targetKey through ImageUtils.
 */
package valrarix._engine30;

import android.content.Context;
import android.net.Uri;

class ContentUriCallback implements ImageResultCallback {
	final ImageLoadTask loader;
	private final Context context;
	private final Uri uri;
	private final String targetKey;

	ContentUriCallback(ImageLoadTask loader, Context context, Uri uri, String targetKey) {
		this.loader = loader;
		this.context = context;
		this.uri = uri;
		this.targetKey = targetKey;
	}

	@Override
	public void onImageReady() {
		ImageUtils.saveImageFromContentUri(context, uri, targetKey);
	}
}
