package valrarix._engine30;

/**
 * A mutable 3-component vector. Methods change this vector in place, so scratch vectors can be
 * reused without allocating each frame.
 */
public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3 other) {
		set(other.x, other.y, other.z);
	}

	public void setAll(float value) {
		set(value, value, value);
	}

	public void add(float x, float y, float z) {
		this.x += x;
		this.y += y;
		this.z += z;
	}

	public void add(Vector3 other) {
		add(other.x, other.y, other.z);
	}

	public void subtract(Vector3 other) {
		add(-other.x, -other.y, -other.z);
	}

	public void scale(float factor) {
		set(x * factor, y * factor, z * factor);
	}

	public float dot(Vector3 other) {
		return x * other.x + y * other.y + z * other.z;
	}

	public float length() {
		return (float) Math.sqrt(dot(this));
	}

	/**
	 * A zero vector stays zero instead of becoming NaN.
	 */
	public void normalize() {
		float len = length();
		if (len > 0) {
			scale(1 / len);
		}
	}

	/**
	 * Turns this vector about the z axis by degrees, counter-clockwise seen from +z.
	 */
	public void rotateZ(float degrees) {
		double rad = Math.toRadians(degrees);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		set(x * cos - y * sin, x * sin + y * cos, z);
	}

	/**
	 * out may be a or b.
	 */
	public static void lerp(Vector3 out, Vector3 a, Vector3 b, float t) {
		out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
	}

	/**
	 * out may be a or b.
	 */
	public static void cross(Vector3 out, Vector3 a, Vector3 b) {
		out.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static float distance(float x1, float y1, float z1, float x2, float y2, float z2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		float dz = z2 - z1;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public static float distance(Vector3 a, Vector3 b) {
		return distance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	/**
	 * The angle in degrees of the direction (x, y) from the x axis, as atan2 gives it: -180 to 180.
	 */
	public static float angle(float y, float x) {
		return (float) Math.toDegrees(Math.atan2(y, x));
	}
}
