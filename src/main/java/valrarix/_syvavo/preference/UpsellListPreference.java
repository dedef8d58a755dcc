package valrarix._syvavo.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;

/**
 * List that stays visible but inert while locked: a click then goes to the upsell handler instead
 * of opening the choices.
 */
public class UpsellListPreference extends ListPreference {

	protected boolean locked = true;
	protected UpsellHandler upsellListener = null;

	public UpsellListPreference(Context context, AttributeSet attrs) {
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
