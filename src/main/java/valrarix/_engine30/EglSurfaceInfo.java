/*
 * Holds an EGL surface together with its SurfaceHolder, width and height, starting with
 * EGL_NO_SURFACE.
 */
package valrarix._engine30;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

public final class EglSurfaceInfo
{
	private EGLSurface surface;
	private SurfaceHolder surfaceHolder;
	private int width;
	private int height;

	public EglSurfaceInfo()
	{
		surface = EGL10.EGL_NO_SURFACE;
	}

	/**
	 * Drops the surface and size but keeps the SurfaceHolder.
	 */
	public void reset()
	{
		surface = EGL10.EGL_NO_SURFACE;
		width = 0;
		height = 0;
	}
	
	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public void setSurfaceHolder(SurfaceHolder surfaceHolder)
	{
		this.surfaceHolder = surfaceHolder;
	}

	public void setSurface(EGLSurface surface)
	{
		this.surface = surface;
	}

	public EGLSurface getSurface()
	{
		return surface;
	}

	public SurfaceHolder getSurfaceHolder()
	{
		return surfaceHolder;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	@Override
	public String toString()
	{
		int hash = 0;
		if (surfaceHolder != null)
		{
			hash = surfaceHolder.hashCode();
		}
		// Prints this object's hash and the holder's hash in hex, with 0 when there is no holder,
		// then the size.
		return String.format("EGLSurfaceHolder(%x, %x, %d, %d)", hashCode(), hash, width, height);
	}
}
