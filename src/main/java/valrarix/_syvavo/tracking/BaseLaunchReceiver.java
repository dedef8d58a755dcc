package valrarix._syvavo.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valrarix._engine30.AndroidResources;

/**
 * Opens the screen that a marketing broadcast asks for. The subclass names the broadcast's action
 * and makes the intent to start from the broadcast and its "payload" extra; other broadcasts are
 * ignored.
 */
public abstract class BaseLaunchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AndroidResources.init(context);
		if (!getIntentAction().equals(intent.getAction())) {
			return;
		}
		Intent launchIntent = createLaunchIntent(context, intent, intent.getStringExtra("payload"));
		// A receiver has no task of its own to start the screen in.
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launchIntent);
	}

	protected abstract Intent createLaunchIntent(Context context, Intent receivedIntent, String payload);

	protected abstract String getIntentAction();
}
