package valrarix._engine30.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import valrarix._engine30.AndroidResources;

import java.util.HashMap;

/**
 * Holds one WidgetBase per widget id and keeps them current: every UPDATE_INTERVAL each widget
 * runs update and then updateLayout, which pushes its RemoteViews through updateWidget. The
 * provider's updates and deletions, the configuration's settings and the widgets' taps all
 * arrive here as start commands.
 */
public abstract class ServiceBase extends Service implements Handler.Callback {
	/**
	 * Sent by the configuration activity with the widget id and the chosen settings as extras.
	 */
	public static final String ACTION_CONFIGURE = "valrarix._engine30.widget.ACTION_CONFIGURE";

	protected static final long UPDATE_INTERVAL = 5000;

	/**
	 * A second tap on the clock within this time is a double tap.
	 */
	protected static final long DOUBLE_TAP_TIMEOUT = 500;

	protected static final int MESSAGE_UPDATE = 1;
	protected static final int MESSAGE_SINGLE_TAP = 2;

	protected final HashMap<Integer, WidgetBase> widgets = new HashMap<Integer, WidgetBase>();
	protected Handler handler;

	/**
	 * Makes the widget for an id the service does not hold yet, with its stored settings.
	 */
	protected abstract WidgetBase createWidget(int appWidgetId);

	/**
	 * Takes the settings the configuration activity chose for the widget and stores them.
	 */
	protected abstract void onConfigure(WidgetBase widget, Intent settings);

	/**
	 * The widget was removed from the home screen: its stored settings go.
	 */
	protected abstract void onDeleted(WidgetBase widget);

	@Override
	public void onCreate() {
		AndroidResources.init(this);
		super.onCreate();
		handler = new Handler(Looper.getMainLooper(), this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart brings no intent: the widgets are rebuilt by the next update broadcast.
		if (intent != null) {
			String action = intent.getAction();
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
				for (int id : intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
					getWidget(id);
				}
				updateWidgets();
			} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
				for (int id : intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
					onDeleted(getWidget(id));
					widgets.remove(id);
				}
			} else if (ACTION_CONFIGURE.equals(action)) {
				WidgetBase widget = getWidget(appWidgetId);
				onConfigure(widget, intent);
				updateWidget(widget);
			} else if (action != null && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				WidgetBase widget = getWidget(appWidgetId);

				if (action.endsWith("_CLOCK_CLICK")) {
					// The first tap waits for a second one; only a lone tap is a single click.
					if (handler.hasMessages(MESSAGE_SINGLE_TAP, widget)) {
						handler.removeMessages(MESSAGE_SINGLE_TAP, widget);
						widget.handleClockClick(action);
					} else {
						Message message = handler.obtainMessage(MESSAGE_SINGLE_TAP, widget);
						message.getData().putString("action", action.replace("_CLOCK_CLICK", "_CLOCK_SINGLE_CLICK"));
						handler.sendMessageDelayed(message, DOUBLE_TAP_TIMEOUT);
					}
				} else {
					widget.handleAction(action);
				}
				updateWidget(widget);
			}
		}

		if (widgets.isEmpty()) {
			handler.removeMessages(MESSAGE_UPDATE);
			stopSelf();
		} else if (!handler.hasMessages(MESSAGE_UPDATE)) {
			handler.sendEmptyMessageDelayed(MESSAGE_UPDATE, UPDATE_INTERVAL);
		}
		return START_STICKY;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (message.what == MESSAGE_UPDATE) {
			updateWidgets();
			handler.sendEmptyMessageDelayed(MESSAGE_UPDATE, UPDATE_INTERVAL);
		} else if (message.what == MESSAGE_SINGLE_TAP) {
			WidgetBase widget = (WidgetBase) message.obj;
			widget.handleAction(message.getData().getString("action"));
			updateWidget(widget);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected WidgetBase getWidget(int appWidgetId) {
		WidgetBase widget = widgets.get(appWidgetId);
		if (widget == null) {
			widget = createWidget(appWidgetId);
			widgets.put(appWidgetId, widget);
		}
		return widget;
	}

	public void updateWidgets() {
		for (WidgetBase widget : widgets.values()) {
			updateWidget(widget);
		}
	}

	protected void updateWidget(WidgetBase widget) {
		long now = System.currentTimeMillis();
		widget.update(this, now);
		widget.updateLayout(this, now);
	}

	public void updateWidget(int appWidgetId, RemoteViews views) {
		AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
	}
}
