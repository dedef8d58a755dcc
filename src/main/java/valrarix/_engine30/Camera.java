package valrarix._engine30;

/**
 * The viewer: it stands at position, looks level along its heading (degrees about the z axis,
 * which points up; 90 looks along +y) tilted down by pitch, and sees fov degrees top to bottom.
 */
public class Camera
{
	public final Vector3 position = new Vector3(0, -40, 8);
	public float heading = 90;
	public float pitch = 10;
	public float fov = 45;
	private float aspect = 1;
	private final Quaternion rotation = new Quaternion();
	private final Matrix4 matrix = new Matrix4();
	private final float[] view = new float[16];
	private final float[] projection = new float[16];

	void setAspect(float aspect)
	{
		this.aspect = aspect;
	}

	/**
	 * The heading as an angle about the z axis.
	 */
	public Quaternion getRotation()
	{
		rotation.set(0, 0, 1, heading);
		return rotation;
	}

	/**
	 * Projection times view, made afresh from the fields on each call.
	 */
	public Matrix4 getMatrix()
	{
		double h = Math.toRadians(heading), p = Math.toRadians(pitch);
		float dx = (float) (Math.cos(h) * Math.cos(p)), dy = (float) (Math.sin(h) * Math.cos(p)), dz = (float) -Math.sin(p);
		android.opengl.Matrix.setLookAtM(view, 0, position.x, position.y, position.z, position.x + dx, position.y + dy, position.z + dz, 0, 0, 1);
		android.opengl.Matrix.perspectiveM(projection, 0, fov, aspect, 1, 1000);
		android.opengl.Matrix.multiplyMM(matrix.values, 0, projection, 0, view, 0);
		return matrix;
	}
}
