package valrarix._engine30;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * The crop editor: the picked image, a crop frame of the given aspect ratio that is dragged and
 * pinched over it, and buttons to rotate, reset, get help, save and dismiss. Saving leaves the crop
 * in croppedBitmap for getEditedImage. Its views are found by name in the host package, as the
 * dialog_image_editor layout names them.
 */
public class ImageEditorDialog extends Dialog {
	protected Bitmap sourceBitmap = null;
	protected Bitmap croppedBitmap = null;
	protected float aspectRatio = 1.0f;
	protected float minScale = 0.25f;
	protected int rotation = 0;
	protected final ImageView imageView;
	protected final CropView cropView;

	public ImageEditorDialog(Activity activity, int layoutId, Drawable overlayImage, boolean hideWindowTitle, int theme) {
		this(activity, activity.getLayoutInflater().inflate(layoutId, null), overlayImage, hideWindowTitle, theme);
	}

	public ImageEditorDialog(Activity activity, View customView, Drawable overlayImage, boolean hideWindowTitle, int theme) {
		super(activity, theme);
		if (hideWindowTitle) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(customView);

		Resources res = activity.getResources();
		String packageName = activity.getPackageName();
		imageView = (ImageView) customView.findViewById(res.getIdentifier("image_editor_image", "id", packageName));

		// The crop frame is drawn over the image, and the touch layer on top hands it the drags.
		ViewGroup frame = (ViewGroup) imageView.getParent();
		cropView = new CropView(this, activity, overlayImage);
		frame.addView(cropView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TouchForwardView touchView = new TouchForwardView(this, activity);
		touchView.setTouchHandler(cropView);
		frame.addView(touchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		customView.findViewById(res.getIdentifier("image_editor_rotate", "id", packageName)).setOnClickListener(new RotateClickListener(this));
		customView.findViewById(res.getIdentifier("image_editor_reset", "id", packageName)).setOnClickListener(new ResetRotationClickListener(this));
		customView.findViewById(res.getIdentifier("image_editor_help", "id", packageName)).setOnClickListener(new HelpClickListener(this, activity, res, packageName));
		customView.findViewById(res.getIdentifier("image_editor_save", "id", packageName)).setOnClickListener(new SaveImageClickListener(this));
		customView.findViewById(res.getIdentifier("image_editor_dismiss", "id", packageName)).setOnClickListener(new DismissClickListener(this));
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		cropView.reset();
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	/**
	 * A new image starts upright with the crop centred at full size; null clears the editor.
	 */
	public void setImage(Bitmap bitmap) {
		sourceBitmap = bitmap;
		croppedBitmap = null;
		rotation = 0;
		imageView.setImageBitmap(bitmap);
		imageView.setRotation(rotation);
		cropView.reset();
	}

	public Bitmap getImage() {
		return sourceBitmap;
	}

	/**
	 * Null unless the editor was closed with save.
	 */
	public Bitmap getEditedImage() {
		return croppedBitmap;
	}
}
