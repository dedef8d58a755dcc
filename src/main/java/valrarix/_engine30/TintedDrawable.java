/*
 * Draws a snapshot of another drawable recolored with one tint color: the constructor rasterizes
 * the source once at its intrinsic size, setColorFilter(int, Mode) stores the color and ignores
 * the mode, and draw rebuilds the tinted copy each time.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

class TintedDrawable extends Drawable {

	public TintedDrawable (Drawable drawable) {
		super();

		sourceBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas sourceCanvas = new Canvas(sourceBitmap);
		drawable.draw(sourceCanvas);

		tintedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		tintCanvas = new Canvas(tintedBitmap);
	}

	@Override
	public void draw (Canvas canvas) {
		Rect bounds = getBounds();
		float drawX = (bounds.width() - sourceBitmap.getWidth()) / 2.0f;
		// The bitmap is centered horizontally, and its vertical center sits three quarters of the
		// way down the bounds, e.g. height 100 and bitmap height 20 give y 65.
		float drawY = bounds.height() * 0.75f - sourceBitmap.getHeight() / 2.0f;

		tintCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		tintCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		// SRC_ATOP paints the tint only where the source has alpha, so the outline is kept; the
		// clear above stops earlier frames from piling up.
		tintCanvas.drawColor(tintColor, PorterDuff.Mode.SRC_ATOP);

		canvas.drawBitmap(tintedBitmap, drawX, drawY, null);
	}

	@Override
	public int getOpacity () {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha (int alpha) { }

	@Override
	public void setColorFilter (ColorFilter cf) { }

	@Override
	public void setColorFilter (int color, PorterDuff.Mode mode) {
		tintColor = color;
	}

	private int tintColor;
	private Bitmap sourceBitmap;
	private Bitmap tintedBitmap;
	private Canvas tintCanvas;
}
