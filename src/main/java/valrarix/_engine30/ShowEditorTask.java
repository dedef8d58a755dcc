/*
 * Builds and shows the crop editor for PreferenceCustomImage.showEditor, which posts this task to
 * the UI thread. It stores the dialog in the owner's editorDialog and attaches an
 * EditorDismissListener that commits the edited result.
 */
package valrarix._engine30;

import android.app.Activity;
import android.graphics.Bitmap;

class ShowEditorTask implements Runnable {
	final PreferenceCustomImage owner;
	private final Activity activity;
	private final Bitmap bitmap;
	private final String targetKey;

    ShowEditorTask(PreferenceCustomImage owner, Activity activity, Bitmap bitmap, String targetKey) {
        this.owner = owner;
        this.activity = activity;
        this.bitmap = bitmap;
        this.targetKey = targetKey;
    }

    @Override
    public void run() {
        // An editor that is still open is closed first, so the owner refers to one dialog.
        if (owner.editorDialog != null) {
            owner.editorDialog.dismiss();
        }

        // A custom view takes precedence over layoutId.
        if (owner.customView != null) {
            owner.editorDialog = new ImageEditorDialog(activity, owner.customView, owner.overlayImage, owner.hideWindowTitle, owner.editorTheme);
        } else {
            int layoutId = owner.layoutId;
            if (layoutId <= 0) {
                layoutId = owner.getContext().getResources().getIdentifier("dialog_image_editor", "layout", owner.getContext().getPackageName());
            }
            owner.editorDialog = new ImageEditorDialog(activity, layoutId, owner.overlayImage, owner.hideWindowTitle, owner.editorTheme);
        }
        owner.editorDialog.setAspectRatio(owner.aspectRatio);
        owner.editorDialog.setTitle(owner.editorTitle);
        owner.editorDialog.setMinScale(owner.minScale);
        owner.editorDialog.setImage(bitmap);
        // The listener is attached before show, so closing the dialog reaches it.
        owner.editorDialog.setOnDismissListener(new EditorDismissListener(this, targetKey, activity));
        owner.editorDialog.show();
    }
}
