/*
 * Wraps the GLES20 calls the engine draws with as instance methods of one replaceable static
 * object, and manages EGL for window surfaces. createSurface sets up the display, config and a
 * single ES 2 context on its first call, then makes a surface per SurfaceHolder and keeps it in a
 * map. makeCurrent, swapBuffers and destroySurface look the holder up there, so each needs
 * createSurface for that holder first. Destroying a surface keeps the context; the remaining
 * methods pass their arguments straight to GLES20 or GLUtils.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.SurfaceHolder;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The GL calls the engine makes, behind one static object, so that a host without a GPU can put a
 * stand-in in its place. It also owns the one EGL context that every wallpaper surface draws with,
 * and each surface's EglSurfaceInfo, so that nothing else touches EGL.
 */
public class GlApi
{
	/**
	 * The object all drawing goes through; replace it before the first surface is made.
	 */
	public static GlApi gl = new GlApi();

	/**
	 * EGL10 names neither value, so they are declared here: the first is the attribute key for the
	 * context's client version, the second the renderable-type bit for ES 2 configs.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;

	/**
	 * All four EGL fields stay null until the first createSurface and are then kept for the
	 * object's life.
	 */
	private EGL10 egl;
	private EGLDisplay display;
	private EGLConfig config;
	private EGLContext context;
	/**
	 * One entry per live surface, added by createSurface and removed by destroySurface; a holder
	 * with no entry makes makeCurrent and swapBuffers fail on the null lookup.
	 */
	private final HashMap<SurfaceHolder, EglSurfaceInfo> surfaces = new HashMap<SurfaceHolder, EglSurfaceInfo>();

	/**
	 * Makes a window surface for the holder and makes it current, creating the shared context on
	 * the first call.
	 */
	public void createSurface(SurfaceHolder holder)
	{
		// The context doubles as the set-up flag: once it is non-null, later calls go straight to
		// making the surface.
		if (context == null) {
			egl = (EGL10) EGLContext.getEGL();
			display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			EGLConfig[] configs = new EGLConfig[1];
			// Asks for 5-6-5 colour, a 16-bit depth buffer and ES 2 rendering, and keeps only the
			// first matching config.
			egl.eglChooseConfig(display, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5,
					EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE }, configs, 1, new int[1]);
			config = configs[0];
			// EGL_NO_CONTEXT means no other context shares objects with this one; the attribute
			// list asks for client version 2.
			context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
		}
		EglSurfaceInfo info = new EglSurfaceInfo();
		info.setSurfaceHolder(holder);
		info.setSurface(egl.eglCreateWindowSurface(display, config, holder, null));
		surfaces.put(holder, info);
		// Leaves the new surface current, so GL calls may follow at once.
		makeCurrent(holder);
	}

	public void makeCurrent(SurfaceHolder holder)
	{
		EGLSurface surface = surfaces.get(holder).getSurface();
		egl.eglMakeCurrent(display, surface, surface, context);
	}

	public void swapBuffers(SurfaceHolder holder)
	{
		egl.eglSwapBuffers(display, surfaces.get(holder).getSurface());
	}

	/**
	 * Destroys the holder's surface and keeps the context, so loaded meshes, shaders and textures
	 * live on.
	 */
	public void destroySurface(SurfaceHolder holder)
	{
		// Unbinds the surface first so it is not current while destroyed; the context stays
		// current with no surface.
		egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, context);
		// remove drops the map entry as well, so the holder needs createSurface again before it
		// can draw.
		egl.eglDestroySurface(display, surfaces.remove(holder).getSurface());
	}

	public void viewport(int x, int y, int width, int height) { GLES20.glViewport(x, y, width, height); }
	public void clearColor(float r, float g, float b, float a) { GLES20.glClearColor(r, g, b, a); }
	public void clear(int mask) { GLES20.glClear(mask); }
	public void enable(int cap) { GLES20.glEnable(cap); }
	public void blendFunc(int sfactor, int dfactor) { GLES20.glBlendFunc(sfactor, dfactor); }
	public int getError() { return GLES20.glGetError(); }
	public void flush() { GLES20.glFlush(); }

	public void genBuffers(int n, IntBuffer buffers) { GLES20.glGenBuffers(n, buffers); }
	public void deleteBuffers(int n, IntBuffer buffers) { GLES20.glDeleteBuffers(n, buffers); }
	public void bindBuffer(int target, int buffer) { GLES20.glBindBuffer(target, buffer); }
	public void bufferData(int target, int size, Buffer data, int usage) { GLES20.glBufferData(target, size, data, usage); }
	public void drawElements(int mode, int count, int type, int offset) { GLES20.glDrawElements(mode, count, type, offset); }
	/**
	 * This overload reads indices from client memory; the int overload above takes a byte offset
	 * into the bound element buffer.
	 */
	public void drawElements(int mode, int count, int type, Buffer indices) { GLES20.glDrawElements(mode, count, type, indices); }

	public void genTextures(int n, IntBuffer textures) { GLES20.glGenTextures(n, textures); }
	public void deleteTextures(int n, IntBuffer textures) { GLES20.glDeleteTextures(n, textures); }
	public void bindTexture(int target, int texture) { GLES20.glBindTexture(target, texture); }
	public void texParameteri(int target, int pname, int param) { GLES20.glTexParameteri(target, pname, param); }
	public void compressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data)
	{
		GLES20.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data);
	}

	/**
	 * Uploads a bitmap, such as text drawn into one, as a texture level.
	 */
	public void texImage2D(int target, int level, Bitmap bitmap) { GLUtils.texImage2D(target, level, bitmap, 0); }

	/**
	 * Compiles and links a program from its two sources; the result is 0 if either fails.
	 */
	public int createProgram(String vertexSource, String fragmentSource)
	{
		int program = GLES20.glCreateProgram();
		int[] status = new int[1];
		// Pass 0 builds the vertex shader and pass 1 the fragment shader; status is reused for
		// both compile checks and the link check.
		for (int i = 0; i < 2; i++) {
			int shader = GLES20.glCreateShader(i == 0 ? GLES20.GL_VERTEX_SHADER : GLES20.GL_FRAGMENT_SHADER);
			GLES20.glShaderSource(shader, i == 0 ? vertexSource : fragmentSource);
			GLES20.glCompileShader(shader);
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
			if (status[0] == 0) {
				Log2.error("Shader error: " + GLES20.glGetShaderInfoLog(shader));
				// Returns before attaching, so a vertex failure never compiles the fragment
				// source.
				return 0;
			}
			GLES20.glAttachShader(program, shader);
		}
		GLES20.glLinkProgram(program);
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log2.error("Program error: " + GLES20.glGetProgramInfoLog(program));
			return 0;
		}
		return program;
	}

	public void useProgram(int program) { GLES20.glUseProgram(program); }
	public int getUniformLocation(int program, String name) { return GLES20.glGetUniformLocation(program, name); }
	public int getAttribLocation(int program, String name) { return GLES20.glGetAttribLocation(program, name); }
	public void uniform1i(int location, int x) { GLES20.glUniform1i(location, x); }
	public void uniform1f(int location, float x) { GLES20.glUniform1f(location, x); }
	public void uniform3f(int location, float x, float y, float z) { GLES20.glUniform3f(location, x, y, z); }
	public void uniform4f(int location, float x, float y, float z, float w) { GLES20.glUniform4f(location, x, y, z, w); }
	/**
	 * Always uploads one matrix, untransposed, from index 0 of the array, so value holds a
	 * column-major 4x4.
	 */
	public void uniformMatrix4fv(int location, float[] value) { GLES20.glUniformMatrix4fv(location, 1, false, value, 0); }
	public void enableVertexAttribArray(int index) { GLES20.glEnableVertexAttribArray(index); }
	public void disableVertexAttribArray(int index) { GLES20.glDisableVertexAttribArray(index); }
	public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer data)
	{
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, data);
	}
	/**
	 * The int form is a byte offset into the bound array buffer; the Buffer form above reads
	 * client memory.
	 */
	public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset)
	{
		GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
	}
}
