/*
 * Drives BaseWallpaperEngine through its wallpaper lifecycle with GlApi.gl replaced by a
 * GlRecorder, so tests assert on the text of recorded GL calls rather than on pixels. setUp
 * initialises AndroidResources and installs the recorder. It then creates the engine from
 * PlainService, gives it an empty ThingManager scene and runs onCreate, onSurfaceCreated and
 * onSurfaceChanged at 480x800 before any test adds things. Frames come from idling the main looper
 * once visibility, and where needed animation, are switched on. Recorded drawElements lines name
 * index count, program and texture.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import syvavo.nhl.CrowdSystem;
import syvavo.nhl.FireworkEmitter;
import syvavo.nhl.Section;
import syvavo.nhl.Vertex;

@RunWith(RobolectricTestRunner.class)
public class BaseWallpaperEngineTest {
	/** A plain wallpaper service: the app's own gives its scene. */
	public static class PlainService extends WallpaperService {
		@Override
		public Engine onCreateEngine() {
			return new BaseWallpaperEngine(this);
		}
	}

	/**
	 * Receives every GL call once installed in GlApi.gl; find filters the recorded lines by the
	 * text given.
	 */
	private final GlRecorder gl = new GlRecorder();
	private final ThingManager scene = new ThingManager();
	private BaseWallpaperEngine engine;

	@Before
	public void setUp() {
		AndroidResources.init(RuntimeEnvironment.getApplication());
		// Installed before the engine exists, so its surface setup calls are recorded too.
		GlApi.gl = gl;
		engine = (BaseWallpaperEngine) Robolectric.buildService(PlainService.class).create().get().onCreateEngine();
		engine.setScene(scene);
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		// A 480x800 surface; the touch at 240, 400 below is its centre.
		engine.onSurfaceChanged(holder, PixelFormat.RGB_565, 480, 800);
	}

	private static Vertex vertex(float x, float y, float z) {
		return new Vertex(new Vector3(x, y, z), new Quaternion(1, 1, 1, 1));
	}

	@Test
	public void oneFrameDrawsTheCrowdTheLiveParticlesAndANamedModel() {
		final CrowdSystem crowd = new CrowdSystem(new Section[] {
			new Section(vertex(-10, 10, 0), vertex(-10, 20, 5), vertex(10, 10, 0), vertex(10, 20, 5)) }, 2);
		crowd.upload();
		scene.add(new Thing() {
			@Override
			public void draw(RenderContext ctx) {
				ctx.setRenderState(ctx.renderStates.get("crowd"));
				ctx.textures.bind("white");
				crowd.draw(ctx);
			}
		});
		Thing fireworks = new Thing();
		fireworks.model = new FireworkEmitter(null);
		scene.add(fireworks);
		Thing model = new Thing();
		model.modelName = "crowd_guy_00";
		model.textureName = "crowd_guy";
		scene.add(model);

		engine.setAnimationEnabled(true);
		engine.onVisibilityChanged(true);
		// No simulated time passes, so exactly one frame runs, as the single swapBuffers confirms.
		ShadowLooper.idleMainLooper();

		assertEquals(2, gl.find("bufferData").size());
		List<String> draws = gl.find("drawElements");
		// 35 draws: the crowd once, 33 for the firework burst, then the named model.
		assertEquals(35, draws.size());
		// The regex accepts any positive index count for the crowd draw.
		assertTrue(draws.get(0), draws.get(0).matches("drawElements [1-9]\\d* indices, program 3, texture 4"));
		// The burst's mesh once, then each of its 32 live particles, blended.
		assertEquals(Collections.nCopies(33, "drawElements 6 indices, program 5, texture 6"), draws.subList(1, 34));
		// The firework's blending is the only enable call in the frame.
		assertEquals(Arrays.asList("enable " + GLES20.GL_BLEND), gl.find("enable"));
		assertEquals("drawElements 6 indices, program 7, texture 6", draws.get(34));
		assertEquals(1, gl.find("swapBuffers").size());
	}

	@Test
	public void everyNameTheScenePartsDrawWithHasData() {
		RenderContext ctx = new RenderContext();
		for (String shader : new String[] { "p_basic", "p_fireworks", "crowd", "crowd_guy" }) {
			assertTrue(ctx.renderStates.get(shader).program > 0);
		}
		for (String mesh : new String[] { "plane_16x16", "fw", "confetti", "rain", "crowd_guy_00", "crowd_guy_01", "crowd_guy_02", "crowd_guy_03" }) {
			// Every mesh is drawn with the same p_basic state; each must record a 6-index draw, 8
			// in all.
			ctx.meshes.get(mesh).draw(ctx.renderStates.get("p_basic"));
		}
		assertEquals(8, gl.find("drawElements 6 indices").size());
		for (String texture : new String[] { "white", "white_dot", "streak", "raindrop" }) {
			assertTrue(ctx.textures.bind(texture).targetWidth > 0);
		}
	}

	@Test
	public void framesRunOnlyWhileVisibleAndAnimated() {
		engine.setAnimationEnabled(true);
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		int frames = gl.find("swapBuffers").size();
		// 100 simulated milliseconds with animation on yield at least 3 frames.
		assertTrue(frames >= 3);

		engine.onVisibilityChanged(false);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// Hidden, the engine swaps no buffers during a further second.
		assertEquals(frames, gl.find("swapBuffers").size());

		// Without animation a frame is drawn when shown, and no more.
		engine.setAnimationEnabled(false);
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(frames + 1, gl.find("swapBuffers").size());
	}

	@Test
	public void aTouchPicksTheThingUnderItAndScrollingTurnsTheCamera() {
		// A one-element array lets the anonymous Thing count its picks.
		final int[] picks = new int[1];
		Thing target = new Thing() {
			@Override
			protected void onPick(float x, float y, float radiusFactor, int pointerId) {
				picks[0]++;
			}
		};
		// Straight ahead of the camera, 40 units away.
		target.position.set(0, -40 + 40 * (float) Math.cos(Math.toRadians(10)), 8 - 40 * (float) Math.sin(Math.toRadians(10)));
		target.pickable = true;
		target.modelName = "plane_16x16";
		target.textureName = "crowd_guy";
		scene.add(target);
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper();

		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// A touch near the corner misses; the centre touch below hits once.
		assertEquals(0, picks[0]);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 400, 0));
		assertEquals(1, picks[0]);

		Camera camera = engine.context.getCamera();
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		// With scrolling off, the heading stays 90 whatever the offset.
		assertEquals(90, camera.heading, 0.001f);
		engine.setScrollingEnabled(true);
		engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
		assertEquals(105, camera.heading, 0.001f);
		engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		// With scrolling on, offset 0 gives 105 and offset 1 gives 75, a 30-degree sweep around
		// 90.
		assertEquals(75, camera.heading, 0.001f);
	}
}
