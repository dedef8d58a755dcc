package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import syvavo.nhl.WallpaperStart;
import syvavo.nhl.widgetron.WidgetStart;

import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Starts one program part as Android would, under Robolectric:
 * mvn -q test -Dtest=Start -Dpart=CLASS [-Daction=ACTION] [-Dextras=key=value,...] [-Dtap=KEY]
 * Only a part the manifest exports starts. An activity is created, started and resumed, handed
 * only a widget's id; its other extras are settings, set on its screen as a user sets them, and
 * tap names a row of that screen to tap. A service is created and given its start command; a
 * receiver given the broadcast; a widget added through its configuration and updated
 * (WidgetStart); a wallpaper service's engine attached and shown (WallpaperStart). Services and
 * activities of the app that the part starts are started in turn. What the last screen shows is
 * printed and written to target/CLASS.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private final Application app = RuntimeEnvironment.getApplication();
	private final HashMap<Class<?>, Service> services = new HashMap<Class<?>, Service>();

	@Test
	public void start() throws Exception {
		Class<?> part = Class.forName(System.getProperty("part"));
		if (!exported(part)) {
			System.out.println(part.getName() + " is not exported: only the app itself starts it");
			return;
		}
		Intent intent = new Intent(app, part);
		if (System.getProperty("action") != null) {
			intent.setAction(System.getProperty("action"));
		}
		Bundle extras = new Bundle();
		String given = System.getProperty("extras", "");
		for (String pair : given.split(",")) {
			String[] kv = pair.split("=", 2);
			if (kv.length < 2) {
				continue;
			} else if (kv[1].matches("-?\\d+")) {
				extras.putInt(kv[0], Integer.parseInt(kv[1]));
			} else if (kv[1].equals("true") || kv[1].equals("false")) {
				extras.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
			} else {
				extras.putString(kv[0], kv[1]);
			}
		}

		View screen = null;
		Activity shown = null;
		if (Activity.class.isAssignableFrom(part)) {
			// The system hands an activity no extras but a widget's id; the others are settings,
			// set on its screen as a user sets them.
			if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID));
				extras.remove(AppWidgetManager.EXTRA_APPWIDGET_ID);
			}
			Activity activity = Robolectric.buildActivity(part.asSubclass(Activity.class), intent).setup().get();
			settle();
			System.out.println("activity " + part.getName() + (activity.isFinishing() ? " (finished)" : ""));
			if (activity instanceof PreferenceActivity) {
				WallpaperStart.set((PreferenceActivity) activity, extras);
				if (System.getProperty("tap") != null) {
					System.out.println("tap on " + System.getProperty("tap"));
					WallpaperStart.tap((PreferenceActivity) activity, System.getProperty("tap"));
				}
			}
			shown = follow(activity);
			screen = shown.getWindow().getDecorView();
		} else if (AppWidgetProvider.class.isAssignableFrom(part)) {
			screen = WidgetStart.run(app, intent.putExtras(extras));
		} else if (BroadcastReceiver.class.isAssignableFrom(part)) {
			((BroadcastReceiver) part.newInstance()).onReceive(app, intent.putExtras(extras));
			settle();
			shown = follow(null);
			screen = shown != null ? shown.getWindow().getDecorView() : null;
		} else if (Service.class.isAssignableFrom(part)) {
			startService(intent.putExtras(extras));
			settle();
		}

		if (screen != null) {
			print(screen, "  ");
			screenshot(screen, "target/" + (shown != null ? shown.getClass() : part).getSimpleName() + ".png");
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * The system's part after a start: it runs what was posted to the main thread, and starts each
	 * service that was asked for.
	 */
	private void settle() throws Exception {
		ShadowLooper.idleMainLooper();
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			startService(started);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Whether the manifest lets the system, a launcher or another app start the part.
	 */
	private boolean exported(Class<?> part) throws Exception {
		ComponentName name = new ComponentName(app, part);
		PackageManager manager = app.getPackageManager();
		ComponentInfo info = Activity.class.isAssignableFrom(part) ? manager.getActivityInfo(name, 0)
				: Service.class.isAssignableFrom(part) ? manager.getServiceInfo(name, 0) : manager.getReceiverInfo(name, 0);
		return info.exported;
	}

	/**
	 * The system's part when the app starts an activity of its own: it is started and shows, in
	 * turn. Gives the last one shown.
	 */
	private Activity follow(Activity shown) throws Exception {
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("started activity " + started + " " + started.getExtras());
			if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
				Class<?> cls = Class.forName(started.getComponent().getClassName());
				shown = Robolectric.buildActivity(cls.asSubclass(Activity.class), started).setup().get();
				settle();
				System.out.println("activity " + cls.getName());
			}
		}
		return shown;
	}

	private void startService(Intent intent) throws Exception {
		Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		Service service = services.get(cls);
		if (service == null) {
			service = Robolectric.buildService(cls, intent).create().get();
			services.put(cls, service);
			System.out.println("service " + cls.getName() + " created");
		}
		service.onStartCommand(intent, 0, services.size());
		if (service instanceof WallpaperService) {
			WallpaperStart.run((WallpaperService) service, intent);
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	private static void screenshot(View view, String file) throws Exception {
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + file);
	}
}
