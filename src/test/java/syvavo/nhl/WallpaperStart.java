package syvavo.nhl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valrarix._engine30.BaseWallpaperEngine;
import valrarix._engine30.GlApi;
import valrarix._engine30.GlRecorder;
import valrarix._engine30.Quaternion;
import valrarix._engine30.RenderContext;
import valrarix._engine30.Thing;
import valrarix._engine30.ThingManager;

/**
 * The system's part in showing the live wallpaper, for its start command and its tests: the
 * service's engine is made and attached as the wallpaper manager does (a home-screen wallpaper,
 * not a preview) on a 480x800 surface, with the GL stand-in drawing, and its frames are driven by
 * the main looper's clock.
 */
public class WallpaperStart {
	static final int WIDTH = 480, HEIGHT = 800;

	final LiveWallpaperEngine engine;
	final NhlWallpaperEngine scene;
	final GlRecorder gl = new GlRecorder();
	private String lastFrame = "";

	WallpaperStart(android.service.wallpaper.WallpaperService service) throws Exception {
		GlApi.gl = gl;
		engine = (LiveWallpaperEngine) service.onCreateEngine();
		scene = (NhlWallpaperEngine) field(engine, BaseWallpaperEngine.class, "scene");
		// The system's attach hands the engine its wrapper, which says whether it is a preview.
		Field wrapper = Engine.class.getDeclaredField("mIWallpaperEngine");
		wrapper.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) field(null, sun.misc.Unsafe.class, "theUnsafe");
		wrapper.set(engine, unsafe.allocateInstance(wrapper.getType()));
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, WIDTH, HEIGHT);
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Runs the frames due in the next seconds; a frame that draws otherwise than the one before is
	 * printed.
	 */
	void frames(float seconds, boolean print) throws Exception {
		for (float t = 0; t < seconds; t += 0.033f) {
			gl.calls.clear();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
			String frame = describe();
			if (print && !frame.equals(lastFrame) && !gl.find("swapBuffers").isEmpty()) {
				System.out.println("frame at " + SystemClock.uptimeMillis() + " ms:\n" + frame);
				lastFrame = frame;
			}
		}
	}

	/**
	 * What the last frame drew: the GL stand-in's draw calls and the scene parts they came from.
	 */
	String describe() throws Exception {
		StringBuilder out = new StringBuilder();
		for (String call : gl.find("drawElements")) {
			out.append("  ").append(call.replaceAll("^drawElements (\\d+) indices.*", "draw $1 indices")).append('\n');
		}
		out.append("  crowd of ").append(scene.crowdMembers.size()).append(" figures and the stands\n");
		for (NhlWallpaperEngine.Billboard billboard : scene.billboards) {
			out.append("  billboard ").append(billboard.name).append(" \"").append(billboard.spot.getLabel()).append("\" ")
					.append(billboard.spot.getUrl() != null ? billboard.spot.getUrl() + " " : "")
					.append('\n');
		}
		if (scene.ticker.isActive()) {
			out.append("  ticker \"").append(scene.tickerText).append("\"\n");
		}
		for (Thing thing : (Thing[]) field(scene, ThingManager.class, "things")) {
			if (thing != null && thing.model != null && thing.isActive()) {
				out.append("  effect ").append(thing.model.getClass().getSimpleName()).append('\n');
			}
		}
		return out.toString();
	}

	/**
	 * A finger put down on the middle of a billboard, where the engine's camera shows it.
	 */
	void tap(Thing thing) throws Exception {
		RenderContext ctx = (RenderContext) field(engine, BaseWallpaperEngine.class, "context");
		ctx.loadIdentity();
		ctx.translate(thing.position.x, thing.position.y, thing.position.z);
		Quaternion point = new Quaternion(0, 0, 0, 1);
		ctx.project(point, point);
		float x = (point.x / point.w + 1) / 2 * WIDTH, y = (1 - point.y / point.w) / 2 * HEIGHT;
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * The start command's part: the wallpaper shown for a few seconds, each billboard tapped, then
	 * hidden, printing the frames, the activities started and what was tracked.
	 */
	public static void run(android.service.wallpaper.WallpaperService service) throws Exception {
		WallpaperService nhl = (WallpaperService) service;
		WallpaperStart start = new WallpaperStart(service);
		start.engine.onVisibilityChanged(true);
		start.frames(3, true);
		for (NhlWallpaperEngine.Billboard billboard : new ArrayList<NhlWallpaperEngine.Billboard>(start.scene.billboards)) {
			System.out.println("tap on billboard " + billboard.name);
			start.tap(billboard);
			for (android.content.Intent started; (started = shadowOf(service.getApplication()).getNextStartedActivity()) != null;) {
				System.out.println("  started activity " + started + " " + started.getExtras());
			}
		}
		start.engine.onVisibilityChanged(false);
		System.out.println("lastSeenTime " + nhl.lastSeenTime);
		List<String> hits = nhl.analyticsTracker.hits;
		for (String hit : hits) {
			System.out.println("tracked " + hit);
		}
	}
}
