/*
 * Deferred step for commitImage after a crop: writes the edited bitmap from EditorDismissListener
 * into storage under targetKey through ImageUtils.
 */
package valrarix._engine30;

import android.app.Activity;
import android.graphics.Bitmap;

class SaveImageCallback implements ImageResultCallback {
	final EditorDismissListener dismissListener;
	private final Activity activity;
	private final Bitmap bitmap;
	private final String targetKey;

	SaveImageCallback(EditorDismissListener dismissListener, Activity activity, Bitmap bitmap, String targetKey) {
		this.dismissListener = dismissListener;
		this.activity = activity;
		this.bitmap = bitmap;
		this.targetKey = targetKey;
	}

	@Override
	public void onImageReady() {
		ImageUtils.saveBitmap(activity, bitmap, targetKey);
	}
}
