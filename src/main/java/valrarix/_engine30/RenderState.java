package valrarix._engine30;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * A linked shader program and the values it draws with. Values go to numbered slots: slot n is the
 * uniform "un" or the attribute "an" of the program's sources (u30 is the matrix, a0 the position).
 */
public class RenderState
{
	public final int program;
	private final int[] locations = new int[64];

	public RenderState(int program)
	{
		this.program = program;
		Arrays.fill(locations, -2);
	}

	/**
	 * Looks the slot up once; -1 (not in the program) makes GL ignore the value.
	 */
	private int location(int slot, boolean attribute)
	{
		if (locations[slot] == -2) {
			locations[slot] = attribute ? GlApi.gl.getAttribLocation(program, "a" + slot) : GlApi.gl.getUniformLocation(program, "u" + slot);
		}
		return locations[slot];
	}

	/**
	 * Floats per vertex in an attribute slot: 2 colour (4), 4 texture coordinate (2), 12 alpha
	 * (1), the rest three (positions and normals).
	 */
	private static int components(int slot)
	{
		return slot == 2 ? 4 : slot == 4 ? 2 : slot == 12 ? 1 : 3;
	}

	public void setParameter(int slot, int value)
	{
		GlApi.gl.uniform1i(location(slot, false), value);
	}

	public void setParameter(int slot, float value)
	{
		GlApi.gl.uniform1f(location(slot, false), value);
	}

	public void setParameter(int slot, Vector3 value)
	{
		GlApi.gl.uniform3f(location(slot, false), value.x, value.y, value.z);
	}

	public void setParameter(int slot, Quaternion value)
	{
		GlApi.gl.uniform4f(location(slot, false), value.x, value.y, value.z, value.w);
	}

	public void setParameter(int slot, Matrix4 value)
	{
		GlApi.gl.uniformMatrix4fv(location(slot, false), value.values);
	}

	public void setParameter(int slot, float[] matrix)
	{
		GlApi.gl.uniformMatrix4fv(location(slot, false), matrix);
	}

	/**
	 * Points an attribute slot at client-side vertex data, read from the buffer's position.
	 */
	public void setParameter(int slot, FloatBuffer values)
	{
		int location = location(slot, true);
		if (location >= 0) {
			GlApi.gl.enableVertexAttribArray(location);
			GlApi.gl.vertexAttribPointer(location, components(slot), GLES20.GL_FLOAT, false, 0, values);
		}
	}

	/**
	 * Points an attribute slot at interleaved data in a GL buffer, stride and offset in bytes.
	 */
	public void setAttribute(int slot, int buffer, int type, boolean normalized, int stride, int offset)
	{
		int location = location(slot, true);
		if (location >= 0) {
			GlApi.gl.bindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
			GlApi.gl.enableVertexAttribArray(location);
			GlApi.gl.vertexAttribPointer(location, components(slot), type, normalized, stride, offset);
			GlApi.gl.bindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		}
	}

	/**
	 * Turns an attribute slot off again, so a later draw does not read stale data from it.
	 */
	public void disable(int slot)
	{
		int location = location(slot, true);
		if (location >= 0) {
			GlApi.gl.disableVertexAttribArray(location);
		}
	}
}
