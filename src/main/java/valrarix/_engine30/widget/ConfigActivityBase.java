package valrarix._engine30.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import valrarix._engine30.AndroidResources;

/**
 * Settings screen of one widget. The settings arrive as the intent's extras (readSettings); on
 * save they go back as the result for the widget id and to the service, which stores them
 * (writeSettings). Leaving without saving answers RESULT_CANCELED, so a widget being added is
 * dropped.
 */
public abstract class ConfigActivityBase extends PreferenceActivity {
	protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	protected abstract Class<? extends ServiceBase> getServiceClass();

	protected abstract void readSettings(Intent intent);

	protected abstract void writeSettings(Intent intent);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AndroidResources.init(this);
		super.onCreate(savedInstanceState);

		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		Intent result = new Intent();
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_CANCELED, result);

		readSettings(getIntent());
	}

	protected void saveSettings() {
		Intent settings = new Intent(this, getServiceClass());
		settings.setAction(ServiceBase.ACTION_CONFIGURE);
		settings.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		writeSettings(settings);
		startService(settings);
		setResult(RESULT_OK, settings);
		finish();
	}
}
