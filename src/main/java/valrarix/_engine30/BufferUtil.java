package valrarix._engine30;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Number and buffer helpers. GL reads only direct buffers in the device's byte order, so every
 * buffer made here is one.
 */
public class BufferUtil {

	private static ByteBuffer newByteBuffer(int bytes) {
		return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
	}

	public static FloatBuffer newFloatBuffer(int count) {
		return newByteBuffer(count * 4).asFloatBuffer();
	}

	public static IntBuffer newIntBuffer(int count) {
		return newByteBuffer(count * 4).asIntBuffer();
	}

	public static ShortBuffer newShortBuffer(int count) {
		return newByteBuffer(count * 2).asShortBuffer();
	}

	/**
	 * Copies count values from src, starting at offset, to the buffer's position and advances it.
	 */
	public static void put(float[] src, int offset, FloatBuffer dst, int count) {
		dst.put(src, offset, count);
	}

	public static void put(short[] src, int offset, ShortBuffer dst, int count) {
		dst.put(src, offset, count);
	}

	/**
	 * Rounds toward negative infinity, so -0.5 gives -1.
	 */
	public static int floor(float value) {
		return (int) Math.floor(value);
	}

	/**
	 * The middle one of the three numbers. Callers pass the bounds either first, (0, 9, value), or
	 * last, (value, 0, 99), and both clamp value into the bounds.
	 */
	public static int clamp(int a, int b, int c) {
		return Math.max(Math.min(a, b), Math.min(Math.max(a, b), c));
	}

	/**
	 * A screen x in pixels to -1 (left edge) .. 1 (right edge), the space of projected points.
	 */
	public static float screenToUnitX(float x, int width) {
		return x / width * 2 - 1;
	}

	/**
	 * A screen y in pixels, which grows downward, to 1 (top edge) .. -1 (bottom edge).
	 */
	public static float screenToUnitY(float y, int height) {
		return 1 - y / height * 2;
	}
}
