package valrarix._engine30;

/**
 * A half shell around a centre: the points between minRadius and maxRadius from it that lie on
 * the side that direction points to.
 */
public class SpawnArea {
	private final Vector3 center;
	private final Vector3 direction;
	private final float minRadius;
	private final float maxRadius;

	public SpawnArea(Vector3 center, Vector3 direction, float minRadius, float maxRadius) {
		this.center = center;
		this.direction = direction;
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
	}

	/**
	 * Writes a random point of the area into out: a uniform random direction, flipped onto
	 * direction's side, at a random distance from the centre.
	 */
	public void randomPoint(Vector3 out) {
		float z = MathUtil.randomFloat(-1, 1);
		float turn = MathUtil.randomFloat(0, (float) (Math.PI * 2));
		float ring = (float) Math.sqrt(1 - z * z);
		out.set(ring * (float) Math.cos(turn), ring * (float) Math.sin(turn), z);
		if (out.dot(direction) < 0) {
			out.scale(-1);
		}
		out.scale(MathUtil.randomFloat(minRadius, maxRadius));
		out.add(center);
	}
}
