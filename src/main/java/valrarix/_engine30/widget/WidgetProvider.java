/*
 * Turns the system's widget update and delete broadcasts into start commands for the subclass's
 * service, each carrying the action and the affected widget ids.
 */
package valrarix._engine30.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import valrarix._engine30.AndroidResources;

/**
 * Hands the system's widget updates and deletions to the widget's service, which holds the
 * widgets. Taps go to the service directly through WidgetBase.createPendingIntent.
 */
public abstract class WidgetProvider extends AppWidgetProvider {

	protected abstract Class<? extends ServiceBase> getServiceClass();

	@Override
	public void onReceive(Context context, Intent intent) {
		// AndroidResources is initialised before super dispatches the broadcast to onUpdate or
		// onDeleted, so any code they reach finds it ready.
		AndroidResources.init(context);
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		startService(context, AppWidgetManager.ACTION_APPWIDGET_UPDATE, appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		startService(context, AppWidgetManager.ACTION_APPWIDGET_DELETED, appWidgetIds);
	}

	protected void startService(Context context, String action, int[] appWidgetIds) {
		Intent intent = new Intent(context, getServiceClass());
		intent.setAction(action);
		// ServiceBase reads this array for both actions, creating or deleting one widget per id.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		context.startService(intent);
	}
}
