package syvavo.nhl.widgetron;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import valrarix._engine30.AndroidResources;

/**
 * The widget's "select team" tap: opens the widget's configuration with its settings and asks it
 * to open the team picker at once, so the chosen team is saved for this widget.
 */
public class LaunchTeamPickerListener implements Runnable {
	protected final WidgetronWidget widget;

	public LaunchTeamPickerListener(WidgetronWidget widget) {
		this.widget = widget;
	}

	@Override
	public void run() {
		Context context = AndroidResources.getAppContext();
		Intent intent = new Intent(context, WidgetronConfigurationActivity.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget.appWidgetId);
		widget.saveToIntent(intent);
		intent.putExtra("widgetronLaunchTeamPicker", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
