package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
 * mvn -q test -Dtest=Start -Dpart=CLASS [-Daction=ACTION] [-Dextras=key=value,...]
 * An activity is created, started and resumed; a service created and given its start command; a
 * receiver given the broadcast; a widget added through its configuration and updated (WidgetStart); a
 * wallpaper service's engine attached and shown (WallpaperStart). Services
 * that the part starts are started in turn. What a screen shows is printed and written to
 * target/CLASS.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	private final Application app = RuntimeEnvironment.getApplication();
	private final HashMap<Class<?>, Service> services = new HashMap<Class<?>, Service>();

	@Test
	public void start() throws Exception {
		Class<?> part = Class.forName(System.getProperty("part"));
		Intent intent = new Intent(app, part);
		if (System.getProperty("action") != null) {
			intent.setAction(System.getProperty("action"));
		}
		String extras = System.getProperty("extras", "");
		for (String pair : extras.split(",")) {
			String[] kv = pair.split("=", 2);
			if (kv.length < 2) {
				continue;
			} else if (kv[1].matches("-?\\d+")) {
				intent.putExtra(kv[0], Integer.parseInt(kv[1]));
			} else if (kv[1].equals("true") || kv[1].equals("false")) {
				intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}

		View screen = null;
		if (Activity.class.isAssignableFrom(part)) {
			Activity activity = Robolectric.buildActivity(part.asSubclass(Activity.class), intent).setup().get();
			settle();
			screen = activity.getWindow().getDecorView();
			System.out.println("activity " + part.getName() + (activity.isFinishing() ? " (finished)" : ""));
		} else if (AppWidgetProvider.class.isAssignableFrom(part)) {
			screen = WidgetStart.run(app, intent);
		} else if (BroadcastReceiver.class.isAssignableFrom(part)) {
			((BroadcastReceiver) part.newInstance()).onReceive(app, intent);
			settle();
		} else if (Service.class.isAssignableFrom(part)) {
			startService(intent);
			settle();
		}

		if (screen != null) {
			print(screen, "  ");
			screenshot(screen, "target/" + part.getSimpleName() + ".png");
		}
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("started activity " + started + " " + started.getExtras());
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
