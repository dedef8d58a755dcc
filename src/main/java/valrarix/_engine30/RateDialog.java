/*
 * Shows a rating prompt as an AlertDialog whose three buttons share one listener; the pressed
 * button picks a callback method, and only Rate also opens the store page looked up by the app's
 * package name.
 */
package valrarix._engine30;

import airborne.nhlwp.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks for a store rating with three answers. Each answer is reported to the callback; Rate also
 * opens the app's store page.
 */
public class RateDialog implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final RateDialogCallback callback;

	/**
	 * Package-private; dialogs come from show, which wires one instance to all three buttons.
	 */
	RateDialog(Activity activity, RateDialogCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public static AlertDialog show(Activity activity, RateDialogCallback callback) {
		RateDialog listener = new RateDialog(activity, callback);
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.rate_dialog_title)
				.setMessage(R.string.rate_dialog_message)
				.setPositiveButton(R.string.rate_dialog_rate, listener)
				.setNeutralButton(R.string.rate_dialog_later, listener)
				.setNegativeButton(R.string.rate_dialog_no, listener)
				.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The callback is told first, so it hears the answer even if opening the store fails.
			callback.onRate();
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} else if (which == DialogInterface.BUTTON_NEUTRAL) {
			callback.onRemindLater();
		} else {
			// Any button other than positive and neutral lands here; of the three set in show,
			// that is only the negative one.
			callback.onNoThanks();
		}
	}
}
