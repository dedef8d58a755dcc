/*
 * Click listener that dismisses the image editor dialog given to its constructor.
 */
package valrarix._engine30;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{

	@Override
	public void onClick(View view)
	{
		this.dialog.dismiss();
	}

	DismissClickListener(ImageEditorDialog dialog)
	{
		this.dialog = dialog;
	}

	final ImageEditorDialog dialog;
}
