package valrarix._engine30;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * A live wallpaper engine that draws a scene (a ThingManager) with GL on its surface. While it is
 * visible it runs a frame loop: the scene's update with the seconds since the last frame, then its
 * draw. Touches pick the thing under the finger; scrolling across home screens turns the camera.
 */
public class BaseWallpaperEngine extends WallpaperService.Engine
{
	/**
	 * Milliseconds between frames, about thirty a second.
	 */
	private static final long FRAME_TIME = 33;

	/**
	 * Degrees the camera turns from the first home screen to the last.
	 */
	private static final float SCROLL_ANGLE = 30;

	protected final RenderContext context = new RenderContext();
	protected ThingManager scene;

	private final Handler handler = new Handler();
	private SurfaceHolder holder;
	private int width = 0;
	private int height = 0;
	private boolean visible = false;
	private boolean animationEnabled = false;
	private boolean scrollingEnabled = false;
	private long lastFrameTime = 0;
	private float scrollAngle = 0;

	private final Runnable frame = new Runnable() {
		@Override
		public void run()
		{
			drawFrame();
		}
	};

	public BaseWallpaperEngine(WallpaperService service)
	{
		service.super();
	}

	/**
	 * The scene to update and draw; the service hands it over when it makes the engine.
	 */
	public void setScene(ThingManager scene)
	{
		this.scene = scene;
	}

	/**
	 * With animation off, a frame is drawn only when something changes (shown, scrolled, resized).
	 */
	public void setAnimationEnabled(boolean enabled)
	{
		animationEnabled = enabled;
		schedule(0);
	}

	public void setScrollingEnabled(boolean enabled)
	{
		scrollingEnabled = enabled;
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder)
	{
		super.onSurfaceCreated(holder);
		this.holder = holder;
		GlApi.gl.createSurface(holder);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		super.onSurfaceChanged(holder, format, width, height);
		this.width = width;
		this.height = height;
		GlApi.gl.makeCurrent(holder);
		context.setViewport(width, height);
		schedule(0);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder)
	{
		handler.removeCallbacks(frame);
		width = 0;
		GlApi.gl.destroySurface(holder);
		super.onSurfaceDestroyed(holder);
	}

	@Override
	public void onVisibilityChanged(boolean visible)
	{
		super.onVisibilityChanged(visible);
		this.visible = visible;
		// The first frame after being hidden does not count the hidden time.
		lastFrameTime = SystemClock.uptimeMillis();
		if (visible)
			schedule(0);
		else
			handler.removeCallbacks(frame);
	}

	@Override
	public void onDestroy()
	{
		visible = false;
		handler.removeCallbacks(frame);
		if (scene != null)
			scene.clear();
		super.onDestroy();
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		if (scene != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scene.pick(event.getX(), event.getY(), width, height, event.getPointerId(0), true);
		}
	}

	/**
	 * Turns the camera by the home-screen offset (0 at the first screen, 1 at the last), from the
	 * heading the scene gave it, which the middle screen shows.
	 */
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		if (scrollingEnabled) {
			float angle = (0.5f - xOffset) * SCROLL_ANGLE;
			context.getCamera().heading += angle - scrollAngle;
			scrollAngle = angle;
			schedule(0);
		}
	}

	private void schedule(long delay)
	{
		handler.removeCallbacks(frame);
		if (visible)
			handler.postDelayed(frame, delay);
	}

	/**
	 * One frame: the scene's update and draw, shown on the surface; the next frame follows while
	 * animation is on.
	 */
	protected void drawFrame()
	{
		if (!visible || width == 0)
			return;

		long now = SystemClock.uptimeMillis();
		float elapsed = (now - lastFrameTime) / 1000f;
		lastFrameTime = now;

		GlApi.gl.makeCurrent(holder);
		GlApi.gl.clearColor(0, 0, 0, 1);
		GlApi.gl.clear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		if (scene != null) {
			if (animationEnabled)
				scene.update(elapsed);
			scene.drawThings(context);
		}
		GlApi.gl.swapBuffers(holder);

		if (animationEnabled)
			schedule(FRAME_TIME);
	}
}
