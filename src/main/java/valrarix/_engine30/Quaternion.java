package valrarix._engine30;

import android.graphics.Color;

/**
 * Four floats used both as a rotation (x, y, z the vector part, w the scalar part) and as an RGBA
 * colour (x red, y green, z blue, w alpha, each 0 to 1), and as a homogeneous point (x, y, z, w).
 */
public class Quaternion {
	public float x;
	public float y;
	public float z;
	public float w;

	public Quaternion() {
	}

	public Quaternion(float x, float y, float z, float w) {
		set(x, y, z, w);
	}

	public void set(float x, float y, float z, float w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}

	public void set(Vector3 vector, float w) {
		set(vector.x, vector.y, vector.z, w);
	}

	public void divide(float divisor) {
		set(x / divisor, y / divisor, z / divisor, w / divisor);
	}

	/**
	 * The colour as an Android ARGB int; components are taken to be 0 to 1.
	 */
	public int getColor() {
		return Color.argb(Math.round(w * 255), Math.round(x * 255), Math.round(y * 255), Math.round(z * 255));
	}

	/**
	 * Mixes each component separately; out may be a or b.
	 */
	public static void lerp(Quaternion out, Quaternion a, Quaternion b, float t) {
		out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t, a.w + (b.w - a.w) * t);
	}

	/**
	 * A colour from 0 to 255 components.
	 */
	public static Quaternion fromRgba(int r, int g, int b, int a) {
		return new Quaternion(r / 255f, g / 255f, b / 255f, a / 255f);
	}
}
