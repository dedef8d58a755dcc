package valrarix._syvavo.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * Check box that stays visible but inert while locked: a click then goes to the upsell handler and
 * the value does not change.
 */
public class UpsellCheckBoxPreference extends CheckBoxPreference {

	protected boolean locked = true;
	protected UpsellHandler upsellListener = null;

	public UpsellCheckBoxPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUpsellListener(UpsellHandler listener) {
		upsellListener = listener;
	}

	/**
	 * notifyChanged makes the row rebind, so onBindView applies the new lock state.
	 */
	public void setLocked(boolean isLocked) {
		locked = isLocked;
		notifyChanged();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The row only looks disabled: it stays clickable so the upsell can be shown.
		view.setAlpha(locked ? 0.5f : 1.0f);
	}

	@Override
	protected void onClick() {
		if (locked) {
			if (upsellListener != null) {
				upsellListener.onDisabledClick(this);
			}
		} else {
			super.onClick();
		}
	}
}
