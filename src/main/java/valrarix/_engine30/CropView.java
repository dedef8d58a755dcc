package valrarix._engine30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * The editor's crop frame over the shown image. Sizes and offsets are in screen pixels of the
 * image as shown (rotated when the editor is): SaveImageClickListener scales them back to the
 * source. At scale 1 the frame is the largest one of the aspect ratio that fits the image.
 */
class CropView extends View implements TouchHandler {
	final ImageEditorDialog dialog;
	private final Drawable overlayImage;
	private float scale = 1.0f;
	private int maxWidth = 0;
	private int maxHeight = 0;
	private int xOffset = 0;
	private int yOffset = 0;
	private float lastX;
	private float lastY;
	private float lastSpan;

	CropView(ImageEditorDialog dialog, Context context, Drawable overlayImage) {
		super(context);
		this.dialog = dialog;
		this.overlayImage = overlayImage;
	}

	/**
	 * Fits the image as the ImageView shows it (fit-centre, then turned), and centres a full-size
	 * frame on it. Before layout the image's own size stands in for the view's.
	 */
	public void reset() {
		scale = 1.0f;
		Bitmap source = dialog.sourceBitmap;
		if (source == null) {
			return;
		}
		int areaWidth = getWidth() > 0 ? getWidth() : source.getWidth();
		int areaHeight = getHeight() > 0 ? getHeight() : source.getHeight();
		float fit = Math.min((float) areaWidth / source.getWidth(), (float) areaHeight / source.getHeight());
		maxWidth = Math.round(source.getWidth() * fit);
		maxHeight = Math.round(source.getHeight() * fit);
		if (dialog.rotation == 90 || dialog.rotation == 270) {
			int width = maxWidth;
			maxWidth = maxHeight;
			maxHeight = width;
		}
		xOffset = (maxWidth - getCropWidth()) / 2;
		yOffset = (maxHeight - getCropHeight()) / 2;
		invalidate();
	}

	private int getCropWidth() {
		int width = Math.round(scale * maxWidth);
		if (width / dialog.aspectRatio > scale * maxHeight) {
			width = Math.round(scale * maxHeight * dialog.aspectRatio);
		}
		return width;
	}

	private int getCropHeight() {
		return Math.round(getCropWidth() / dialog.aspectRatio);
	}

	public int getCalculatedMaxWidth() {
		return maxWidth;
	}

	public int getCalculatedMaxHeight() {
		return maxHeight;
	}

	public float getScale() {
		return scale;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/**
	 * One finger drags the frame, two pinch it between minScale and full size; it stays on the
	 * image.
	 */
	@Override
	public void onTouch(MotionEvent event, int sourceLeft, int sourceTop, android.graphics.Rect bounds) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpan = getSpan(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float span = getSpan(event);
				if (lastSpan > 0) {
					scale = Math.max(dialog.minScale, Math.min(1.0f, scale * span / lastSpan));
				}
				lastSpan = span;
			} else {
				xOffset += Math.round(event.getX() - lastX);
				yOffset += Math.round(event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			break;
		}
		xOffset = Math.max(0, Math.min(maxWidth - getCropWidth(), xOffset));
		yOffset = Math.max(0, Math.min(maxHeight - getCropHeight(), yOffset));
		invalidate();
	}

	private float getSpan(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (overlayImage != null && dialog.sourceBitmap != null) {
			int left = (getWidth() - maxWidth) / 2 + xOffset;
			int top = (getHeight() - maxHeight) / 2 + yOffset;
			overlayImage.setBounds(left, top, left + getCropWidth(), top + getCropHeight());
			overlayImage.draw(canvas);
		}
	}
}
