/*
 * Shows the editor's help text as a long toast when clicked.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class HelpClickListener implements View.OnClickListener
{

  @Override
  public void onClick(View view)
  {
    // The string is looked up by name in packageName's resources at run time, so a string resource
    // named dialog_image_editor_help_content must exist.
    Toast toast = Toast.makeText(context, resources.getString(resources.getIdentifier("dialog_image_editor_help_content", "string", packageName)), Toast.LENGTH_LONG);
    // Centered, 200 pixels down, with half the toast's current horizontal offset.
    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, 200);
    toast.show();
  }

  HelpClickListener(ImageEditorDialog dialog, Context context, Resources resources, String packageName)
  {
    this.dialog = dialog;
    this.context = context;
    this.resources = resources;
    this.packageName = packageName;
  }

  final ImageEditorDialog dialog;
  private final Resources resources;
  private final Context context;
  private final String packageName;
}
