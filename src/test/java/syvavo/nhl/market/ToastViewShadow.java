package syvavo.nhl.market;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toasts have no view, while Android's text toast (for this target SDK) has one with
 * its text in android.R.id.message, which the market code centres: this gives them that view.
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast {
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		TextView message = new TextView(context);
		message.setId(android.R.id.message);
		message.setText(text);
		toast.setView(message);
		return toast;
	}
}
