/*
 * Unlike an OpenGL ES device, getError here always gives 0, nothing is drawn or uploaded, and
 * buffer, texture and program ids all come from one counter starting at 1, so no two objects of
 * any kind share an id. Uniform values and vertex attributes are dropped unrecorded, and uniform
 * and attribute names share one set of locations, counted across all programs.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the GL device (GlApi) where there is no GPU, as under Robolectric: EGL is skipped,
 * object ids are counted out, and every call is recorded as one line in calls, so that a run can
 * print what was drawn. Install it with GlApi.gl = new GlRecorder() before a surface is made.
 */
public class GlRecorder extends GlApi
{
	public final List<String> calls = new ArrayList<String>();
	private final HashMap<String, Integer> locations = new HashMap<String, Integer>();
	private int nextId = 1;
	private int program;
	private int texture;

	private void record(String call)
	{
		calls.add(call);
	}

	private void gen(String what, int n, IntBuffer ids)
	{
		for (int i = 0; i < n; i++) {
			ids.put(i, nextId++);
		}
		record(what + "(" + n + ")");
	}

	/**
	 * The recorded lines that start with prefix.
	 */
	public List<String> find(String prefix)
	{
		List<String> found = new ArrayList<String>();
		for (String call : calls) {
			if (call.startsWith(prefix))
				found.add(call);
		}
		return found;
	}

	@Override public void createSurface(SurfaceHolder holder) { record("createSurface"); }
	@Override public void makeCurrent(SurfaceHolder holder) { }
	@Override public void swapBuffers(SurfaceHolder holder) { record("swapBuffers"); }
	@Override public void destroySurface(SurfaceHolder holder) { record("destroySurface"); }

	@Override public void viewport(int x, int y, int width, int height) { record("viewport " + width + "x" + height); }
	@Override public void clearColor(float r, float g, float b, float a) { }
	@Override public void clear(int mask) { record("clear"); }
	@Override public void enable(int cap) { record("enable " + cap); }
	@Override public void blendFunc(int sfactor, int dfactor) { record("blendFunc " + sfactor + " " + dfactor); }
	@Override public int getError() { return 0; }
	@Override public void flush() { }

	@Override public void genBuffers(int n, IntBuffer buffers) { gen("genBuffers", n, buffers); }
	@Override public void deleteBuffers(int n, IntBuffer buffers) { record("deleteBuffers " + buffers.get(0)); }
	@Override public void bindBuffer(int target, int buffer) { }
	@Override public void bufferData(int target, int size, Buffer data, int usage) { record("bufferData " + target + " " + size + " bytes"); }
	@Override public void drawElements(int mode, int count, int type, int offset) { drawn(count); }
	@Override public void drawElements(int mode, int count, int type, Buffer indices) { drawn(count); }

	private void drawn(int count)
	{
		record("drawElements " + count + " indices, program " + program + ", texture " + texture);
	}

	@Override public void genTextures(int n, IntBuffer textures) { gen("genTextures", n, textures); }
	@Override public void deleteTextures(int n, IntBuffer textures) { record("deleteTextures " + textures.get(0)); }
	@Override public void bindTexture(int target, int texture) { this.texture = texture; }
	@Override public void texParameteri(int target, int pname, int param) { }
	@Override public void compressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data)
	{
		record("compressedTexImage2D level " + level + " " + width + "x" + height + " " + imageSize + " bytes");
	}

	@Override public void texImage2D(int target, int level, Bitmap bitmap)
	{
		record("texImage2D level " + level + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	@Override public int createProgram(String vertexSource, String fragmentSource)
	{
		record("createProgram " + nextId);
		return nextId++;
	}

	@Override public void useProgram(int program) { this.program = program; }

	/**
	 * Each program's names get their own location, one per name.
	 */
	@Override public int getUniformLocation(int program, String name) { return location(program, name); }
	@Override public int getAttribLocation(int program, String name) { return location(program, name); }

	private int location(int program, String name)
	{
		Integer location = locations.get(program + name);
		if (location == null) {
			location = locations.size();
			locations.put(program + name, location);
		}
		return location;
	}

	@Override public void uniform1i(int location, int x) { }
	@Override public void uniform1f(int location, float x) { }
	@Override public void uniform3f(int location, float x, float y, float z) { }
	@Override public void uniform4f(int location, float x, float y, float z, float w) { }
	@Override public void uniformMatrix4fv(int location, float[] value) { }
	@Override public void enableVertexAttribArray(int index) { }
	@Override public void disableVertexAttribArray(int index) { }
	@Override public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer data) { }
	@Override public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) { }
}
