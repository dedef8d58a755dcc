/*
 * Callback for a touch event plus the source view's position and bounds.
 */
package valrarix._engine30;

import android.graphics.Rect;
import android.view.MotionEvent;

public interface TouchHandler {

	public void onTouch(MotionEvent event, int sourceLeft, int sourceTop,
			Rect bounds);

}
