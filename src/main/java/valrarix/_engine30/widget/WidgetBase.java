package valrarix._engine30.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import valrarix._engine30.AndroidResources;

/**
 * One placed widget, held by its ServiceBase under its widget id. The service calls update and
 * then updateLayout on its timer, and hands each tap on the widget back as an action.
 */
public abstract class WidgetBase {
	public final int appWidgetId;

	protected WidgetBase(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}

	/**
	 * The service that holds this widget: its taps are sent there.
	 */
	protected abstract Class<? extends ServiceBase> getServiceClass();

	protected abstract Class<? extends ConfigActivityBase> getConfigActivityClass();

	/**
	 * Refreshes the widget's state; runs before updateLayout.
	 */
	public abstract void update(ServiceBase base, long currentTimeMillis);

	/**
	 * Builds the RemoteViews from the state and hands them to base.updateWidget.
	 */
	public abstract void updateLayout(ServiceBase base, long currentTimeMillis);

	/**
	 * Writes the settings as the extras the configuration activity reads.
	 */
	protected abstract void saveToIntent(Intent intent);

	/**
	 * A tap with an action made by createPendingIntent; a single tap on the clock arrives here
	 * with "_SINGLE" before its "_CLICK".
	 */
	protected abstract void handleAction(String action);

	/**
	 * A double tap on the clock (an action that ends in "_CLOCK_CLICK").
	 */
	protected abstract void handleClockClick(String action);

	/**
	 * A tap on a view with this intent starts the service with the action and this widget's id.
	 * The data URI keeps the intents of different widgets and actions apart.
	 */
	protected PendingIntent createPendingIntent(String action) {
		Context context = AndroidResources.getAppContext();
		Intent intent = new Intent(context, getServiceClass());
		intent.setAction(action);
		intent.setData(Uri.parse("widget://" + appWidgetId + "/" + action));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		return PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Opens the configuration activity with this widget's id and settings.
	 */
	protected void openConfiguration() {
		Context context = AndroidResources.getAppContext();
		Intent intent = new Intent(context, getConfigActivityClass());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		saveToIntent(intent);
		context.startActivity(intent);
	}

	/**
	 * Runs the task on the main thread after the current action has been handled.
	 */
	protected void runTask(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
