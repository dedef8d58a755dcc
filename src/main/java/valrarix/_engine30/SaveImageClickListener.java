/*
 * On click, renders the crop chosen in the editor dialog into a new bitmap, then dismisses the
 * dialog, whether or not there is a source bitmap. Output size comes from the crop scale and
 * aspect ratio, and the crop offsets are converted from view pixels to bitmap pixels. A matrix
 * then rotates the source about its center and shifts the crop corner to the origin before
 * drawing.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

class SaveImageClickListener implements View.OnClickListener
{
	@Override
	public void onClick(View view)
	{
		if (this.dialog.sourceBitmap != null)
		{
			Matrix matrix = new Matrix();
			int maxWidth = this.dialog.cropView.getCalculatedMaxWidth();
			int maxHeight = this.dialog.cropView.getCalculatedMaxHeight();
			float scale = this.dialog.cropView.getScale();
			float rotation = this.dialog.imageView.getRotation();
			int offsetX = this.dialog.cropView.getXOffset();
			int offsetY = this.dialog.cropView.getYOffset();
			int width;
			int height;
			// Only exactly 0 or 180 counts as upright; any other rotation is handled as a quarter
			// turn, with source width and height swapped.
			if ((rotation == 0.0f) || (rotation == 180.0f))
			{
				width = (int)(0.5F + scale * this.dialog.sourceBitmap.getWidth());
				height = (int)(0.5F + width / this.dialog.aspectRatio);
				// Example: a 1000x800 source, scale 0.5 and aspect ratio 1 give width 500 and
				// height 500, which exceeds the scaled height 400, so both become 400.
				if (height > (int)(0.5F + scale * this.dialog.sourceBitmap.getHeight()))
				{
					height = (int)(0.5F + scale * this.dialog.sourceBitmap.getHeight());
					width = (int)(0.5F + height * this.dialog.aspectRatio);
				}
				int fitHeight = (int)(0.5F + maxWidth / this.dialog.aspectRatio);
				// fitHeight above maxHeight means the crop view is limited by its height, so
				// offsets scale by bitmap height over maxHeight: 800/400 turns an offset of 30
				// into 60. Otherwise the width ratio is used.
				if (fitHeight > maxHeight)
				{
					offsetX = (int)(offsetX * ((float) this.dialog.sourceBitmap.getHeight() / maxHeight));
					offsetY = (int)(offsetY * ((float) this.dialog.sourceBitmap.getHeight() / maxHeight));
				}
				else
				{
					offsetX = (int)(offsetX * ((float) this.dialog.sourceBitmap.getWidth() / maxWidth));
					offsetY = (int)((float) this.dialog.sourceBitmap.getWidth() / maxWidth * offsetY);
				}
			}
			else
			{
				width = (int)(0.5F + scale * this.dialog.sourceBitmap.getHeight());
				height = (int)(0.5F + width / this.dialog.aspectRatio);
				if (height > (int)(0.5F + scale * this.dialog.sourceBitmap.getWidth()))
				{
					height = (int)(0.5F + scale * this.dialog.sourceBitmap.getWidth());
					width = (int)(0.5F + height * this.dialog.aspectRatio);
				}
				int fitHeight = (int)(0.5F + maxWidth / this.dialog.aspectRatio);
				if (fitHeight > maxHeight)
				{
					offsetX = (int)(offsetX * ((float) this.dialog.sourceBitmap.getWidth() / maxHeight));
					offsetY = (int)(offsetY * ((float) this.dialog.sourceBitmap.getWidth() / maxHeight));
				}
				else
				{
					offsetX = (int)(offsetX * ((float) this.dialog.sourceBitmap.getHeight() / maxWidth));
					offsetY = (int)((float) this.dialog.sourceBitmap.getHeight() / maxWidth * offsetY);
				}
			}
			matrix.reset();
			// Moves the source center to the origin so postRotate turns the image about its
			// center, then moves it back using the dimensions of the rotated frame.
			matrix.postTranslate(-0.5F * this.dialog.sourceBitmap.getWidth(), -0.5F * this.dialog.sourceBitmap.getHeight());
			matrix.postRotate(rotation);
			if ((rotation != 0.0f) && (rotation != 180.0f))
				matrix.postTranslate(0.5F * this.dialog.sourceBitmap.getHeight(), 0.5F * this.dialog.sourceBitmap.getWidth());
			else
				matrix.postTranslate(0.5F * this.dialog.sourceBitmap.getWidth(), 0.5F * this.dialog.sourceBitmap.getHeight());
			// Shifting by the negative offsets puts the crop's top-left corner at 0,0 of the
			// output bitmap, which clips everything outside it.
			matrix.postTranslate(-offsetX, -offsetY);
			this.dialog.croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			this.dialog.croppedBitmap.setDensity(this.dialog.sourceBitmap.getDensity());
			new Canvas(this.dialog.croppedBitmap).drawBitmap(this.dialog.sourceBitmap, matrix, null);
		}
		this.dialog.dismiss();
	}

	SaveImageClickListener(ImageEditorDialog dialog)
	{
		this.dialog = dialog;
	}

	final ImageEditorDialog dialog;
}
