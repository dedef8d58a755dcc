package syvavo.nhl;

import android.app.Activity;
import android.view.View;

/**
 * Closes the activity whose button was pressed.
 */
class CloseClickListener implements View.OnClickListener {

	final Activity activity;

	CloseClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
