package valrarix._engine30.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RemoteViews;

/**
 * Text drawn into a bitmap that is then set on a RemoteViews image view. A widget's text views
 * cannot take the app's own typefaces, so every label of a widget is an image.
 */
public class TextImage {
	protected final Bitmap bitmap;
	protected final Canvas canvas;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * An opaque image starts black; otherwise it is transparent where no text is drawn.
	 */
	public TextImage(WidgetBase widget, int width, int height, boolean opaque) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		if (opaque) {
			canvas.drawColor(Color.BLACK);
		}
	}

	/**
	 * Sets the colour with its alpha; setAlpha afterwards changes only the alpha.
	 */
	public void setColor(int color) {
		paint.setColor(color);
	}

	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setAlign(Paint.Align align) {
		paint.setTextAlign(align);
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/**
	 * y is the baseline; x is the left edge, centre or right edge as the alignment says.
	 */
	public void drawText(String text, float x, float y) {
		canvas.drawText(text, x, y, paint);
	}

	/**
	 * Sets colour, size, alignment and typeface, which stay for later calls, then draws.
	 */
	public void drawText(String text, float x, float y, int color, float size, Paint.Align align, Typeface typeface) {
		setColor(color);
		setTextSize(size);
		setAlign(align);
		setTypeface(typeface);
		drawText(text, x, y);
	}

	public void applyTo(RemoteViews views, int viewId) {
		views.setImageViewBitmap(viewId, bitmap);
	}
}
