package valrarix._engine30.widget;

import android.os.Bundle;
import android.view.View;

/**
 * A ConfigActivityBase shown in its own layout: the preference list (android:id/list) above a
 * button with the id "widget_config_save" that saves.
 */
public abstract class WidgetConfigurationActivity extends ConfigActivityBase implements View.OnClickListener {

	protected abstract int getLayoutId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		findViewById(getResources().getIdentifier("widget_config_save", "id", getPackageName())).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		saveSettings();
	}
}
