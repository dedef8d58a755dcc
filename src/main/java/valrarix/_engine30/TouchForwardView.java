/*
 * Clickable view that passes each touch event to an optional TouchHandler, together with its own
 * left and top position and a bounds rectangle set through setBounds.
 */
package valrarix._engine30;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class TouchForwardView extends View {
	final ImageEditorDialog dialog;
	protected TouchHandler touchHandler;
	protected final Rect bounds;

	public TouchForwardView(ImageEditorDialog dialog, Context context) {
		super(context);

		this.touchHandler = null;
		this.bounds = new Rect();
		this.dialog = dialog;

		this.setClickable(true);
	}

	public void setBounds(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// Move events on an enabled, clickable view skip the default View handling and are
		// reported as handled.
		if (!(isClickable() && isEnabled() && event.getAction() == MotionEvent.ACTION_MOVE))
			handled = super.onTouchEvent(event);

		if (touchHandler != null) {
			// A disabled or non-clickable view sends the handler a synthetic ACTION_CANCEL at 0,0
			// in place of the real event, and recycles it right after the call.
			if (isClickable() && isEnabled())
				touchHandler.onTouch(event, getLeft(), getTop(), bounds);
			else {
				MotionEvent dummy = MotionEvent.obtain(0, 0,
						MotionEvent.ACTION_CANCEL, 0, 0, 0, 0, 0, 0, 0, 0, 0);
				touchHandler.onTouch(dummy, getLeft(), getTop(), bounds);
				dummy.recycle();
			}
		}

		return handled;
	}

	public void setTouchHandler(TouchHandler handler) {
		touchHandler = handler;
	}

}
