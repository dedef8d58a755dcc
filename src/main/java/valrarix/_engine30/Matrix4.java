package valrarix._engine30;

/**
 * A 4x4 matrix in OpenGL's column-major order: values[col * 4 + row], translation in values[12..14].
 * A new matrix is the identity.
 */
public class Matrix4 {
	public final float[] values = new float[16];

	public Matrix4() {
		values[0] = values[5] = values[10] = values[15] = 1;
	}

	public void set(Matrix4 other) {
		System.arraycopy(other.values, 0, values, 0, 16);
	}

	/**
	 * Multiplies this matrix by a translation on the right, so the move happens before this
	 * matrix's own transform.
	 */
	public void translate(float x, float y, float z) {
		for (int row = 0; row < 4; ++row) {
			values[12 + row] += values[row] * x + values[4 + row] * y + values[8 + row] * z;
		}
	}

	public void translate(Vector3 offset) {
		translate(offset.x, offset.y, offset.z);
	}
}
