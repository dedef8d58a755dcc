/*
 * Runs when the crop editor closes: takes the edited bitmap, frees the source image and, if there
 * is a result, commits it under targetKey through a SaveImageCallback.
 */
package valrarix._engine30;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;

class EditorDismissListener implements DialogInterface.OnDismissListener {
	final ShowEditorTask showTask;
	private final String targetKey;
	private final Activity activity;

	EditorDismissListener(ShowEditorTask showTask, String targetKey, Activity activity) {
		this.showTask = showTask;
		this.targetKey = targetKey;
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The result is read before the source bitmap is recycled below.
		Bitmap cropped = showTask.owner.editorDialog.getEditedImage();
		showTask.owner.editorDialog.getImage().recycle();
		showTask.owner.editorDialog.setImage(null);
		if (cropped != null) {
			showTask.owner.commitImage(targetKey, new SaveImageCallback(this, activity, cropped, targetKey));
		}
		// Clearing the field lets PreferenceCustomImage.onClick open the chooser again.
		showTask.owner.editorDialog = null;
	}
}
