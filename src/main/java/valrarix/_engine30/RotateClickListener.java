/*
 * Turns the editor image by another 90 degrees on each click and resets the crop view.
 */
package valrarix._engine30;

import android.view.View;

class RotateClickListener implements View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    this.dialog.rotation += 90;
    // Keeps rotation within 0 to 270: 270 plus 90 wraps to 0.
    if (this.dialog.rotation >= 360)
      this.dialog.rotation -= 360;
    this.dialog.cropView.reset();
    this.dialog.imageView.setRotation(this.dialog.rotation);
  }

  RotateClickListener(ImageEditorDialog dialog)
  {
    this.dialog = dialog;
  }

  final ImageEditorDialog dialog;
}
