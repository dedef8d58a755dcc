/*
 * Background job started by PreferenceCustomImage.handleResultIntent for results that must be read
 * as streams. It decides how to read the URI, then either decodes a bitmap and hands it to
 * showEditor, which moves to the UI thread, when an aspect ratio is set, or commits the image
 * directly with a callback that copies it. The progress dialog opened before the thread started is
 * dismissed whether or not loading succeeded.
 */
package valrarix._engine30;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

class ImageLoadTask implements Runnable {
	final PreferenceCustomImage preference;
	private final Uri uri;
	private final Context context;
	private final String targetKey;

	ImageLoadTask(PreferenceCustomImage preference, Uri uri, Context context, String targetKey) {
		this.preference = preference;
		this.uri = uri;
		this.context = context;
		this.targetKey = targetKey;
	}

	@Override
	public void run() {
		try {
			boolean bStreamUri = false;
			
			// Content URIs (up to API 17 only those of the gallery) are read through the content resolver
			String host = uri.getHost();
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT) && host.contains("gallery3d") && host.contains("android")) {
                    bStreamUri = true;
				}
			} else {
				if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
                    bStreamUri = true;
				}
			}
			
			if (bStreamUri) {
				// A positive aspectRatio means the user crops first; a bitmap that fails to decode
				// stays null, and showEditor then does nothing, leaving the preference unchanged.
				if (preference.aspectRatio > 0) {
					Bitmap bitmap = null;
					try {
						bitmap = ImageUtils.loadContentBitmap(context, uri);
					} catch (Exception e) {
					}
					preference.showEditor(targetKey, bitmap);
				} else {
					preference.commitImage(targetKey, new ContentUriCallback(this, context, uri, targetKey));
				}	
			} else {
				if (preference.aspectRatio > 0) {
					Bitmap bitmap = null;
					try {
						bitmap = ImageUtils.loadBitmap(uri);
					} catch (Exception e) {
					}
					preference.showEditor(targetKey, bitmap);
				} else {
					preference.commitImage(targetKey, new UriImageCallback(this, context, uri, targetKey));
				}
			}
		} catch (Exception e) {
			Log2.log("ERROR: Problem getting Picasa image result!");
			e.printStackTrace();
		} finally {
			// Dismissing fires PreferenceCustomImage.onDismiss, which resets progressDialog to
			// null.
			if (preference.progressDialog != null) {
				preference.progressDialog.dismiss();
			}
		}
	}
}
