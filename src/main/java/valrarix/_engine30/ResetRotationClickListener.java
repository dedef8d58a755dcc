/*
 * On click, sets the editor dialog's rotation back to 0, resets its crop view and applies that
 * rotation to the image view.
 */
package valrarix._engine30;

import android.view.View;

class ResetRotationClickListener implements View.OnClickListener
{

	@Override
	public void onClick(View view)
	{
		this.dialog.rotation = 0;
		this.dialog.cropView.reset();
		this.dialog.imageView.setRotation(this.dialog.rotation);
	}

	ResetRotationClickListener(ImageEditorDialog dialog)
	{
		this.dialog = dialog;
	}

	final ImageEditorDialog dialog;
}
