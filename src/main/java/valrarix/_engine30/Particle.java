package valrarix._engine30;

/**
 * A single particle that moves through 3-dimensional space and animates its color, scale and
 * rotation over its lifetime.
 */
public class Particle {

	/**
	 * Starting velocity, in units/second. This value is interpolated towards
	 * endVelocity as the particle's age grows.
	 */
	public Vector3 velocityStart;

	/**
	 * Ending velocity, in units/second. This value is interpolated from
	 * startVelocity as the particle's age grows.
	 */
	public Vector3 velocityEnd;

	/**
	 * Scale at the particle's creation time. This scale is interpolated to
	 * scaleEnd at the particles end time.
	 */
	public Vector3 scaleStart;

	/**
	 * Scale at the particle's end time. This scale is interpolated to from scaleStart
	 * as the particle's age approaches its lifetime.
	 */
	public Vector3 scaleEnd;

	/**
	 * Optional starting rotation (in degrees), overrides angular velocity and
	 * interpolates from from this value to endAngle.
	 */
	public float startAngle;

	/**
	 * Optional ending rotation (in degrees), overrides angular velocity and
	 * interpolates to this value from startAngle.
	 */
	public float endAngle;

	/**
	 * Rotation speed in degrees/second. If startAngle and endAngle differ, this value
	 * is ignored!
	 */
	public float angularVelocity;

	/**
	 * Optional ramp of colors that the particle will move through.
	 */
	public Quaternion[] colorRamp;

	/**
	 * The age in seconds at which the particle is destroyed.
	 */
	public float lifetime;

	/**
	 * Flag indicating if this particle is alive (in use) or dead (free to be reborn).
	 */
	public boolean alive;

	/**
	 * Supplies the shared colors, color ramp and tinted flag.
	 */
	final ParticleSystem owner;

	protected Vector3 velocity;
	protected Vector3 scale;
	protected Quaternion color;
	protected Vector3 position;
	protected float angle;
	private boolean rotationInterpolated;
	private boolean scaleInterpolated;
	protected float age;

	public Particle (ParticleSystem owner) {
		this.owner = owner;

		velocityStart = new Vector3();
		velocityEnd = new Vector3();

		scaleStart = new Vector3();
		scaleEnd = new Vector3();

		colorRamp = null;
		alive = false;

		velocity = new Vector3(0, 0, 0);
		scale = new Vector3(1, 1, 1);
		color = new Quaternion(1, 1, 1, 1);
		position = new Vector3(0, 0, 0);
		angle = 0;

		rotationInterpolated = false;
		scaleInterpolated = false;

		age = 0;
	}

	/**
	 * Reset the particle back to default values.
	 */
	void reset () {
		// Velocity, color, angle, angularVelocity and colorRamp are not reset and carry over from
		// the previous life.
		position.set(0, 0, 0);
		age = 0;

		velocityStart.set(0, 0, 0);
		velocityEnd.set(0, 0, 0);

		scaleStart.set(1, 1, 1);
		scaleEnd.set(1, 1, 1);

		startAngle = 0;
		endAngle = 0;

		lifetime = 1;
	}

	/**
	 * Apply the particle's position, color, scale and angle to the RenderState and commit the
	 * changes. When overriding this method, it is safe to assume the provided RenderState is in
	 * use when the commands to apply to it should be sent (you will not need to modify the
	 * context's bound RenderState).
	 * @param context RenderContext to update.
	 * @param state RenderState currently in use.
	 * @param drawable Renderer currently in use.
	 */
	public void apply(RenderContext context, RenderState state, Renderer drawable) {
		state.setParameter(32, position);
		state.setParameter(42, color);
		state.setParameter(34, scale);
		state.setParameter(35, angle);
		drawable.commit();
	}

	/**
	 * Advance the particle forward by a delta time in seconds and update its internal data (position,
	 * color, velocity, etc).
	 * 
	 * @param deltaTime Time since the last update() call, in seconds.
	 * @return True if the particle is still alive, and False if it has died.
	 */
	public boolean advance (float deltaTime) {
		boolean isAlive = false;
		age += deltaTime;

		// A particle is still alive when age equals lifetime, with t = 1; lifetime must be
		// positive to avoid dividing by zero.
		if (age > lifetime) {
			alive = false;
		} else {
			// Example: lifetime 2, age 0.5 gives t 0.25.
			float t = age / lifetime;
			float tInv = 1 - t;

			velocity.x = velocityStart.x * tInv + velocityEnd.x * t;
			velocity.y = velocityStart.y * tInv + velocityEnd.y * t;
			velocity.z = velocityStart.z * tInv + velocityEnd.z * t;

			if (owner.tinted) {
				if (owner.colorRamp == null) {
					color.x = owner.startColor.x * tInv + owner.endColor.x * t;
					color.y = owner.startColor.y * tInv + owner.endColor.y * t;
					color.z = owner.startColor.z * tInv + owner.endColor.z * t;
					color.w = owner.startColor.w * tInv + owner.endColor.w * t;
				} else {
					ParticleSystem.interpolateColor(color, t, owner.colorRamp);
				}
			}

			// A per-particle ramp is applied last, so it overrides the owner's colors.
			if (colorRamp != null) {
				ParticleSystem.interpolateColor(color, t, colorRamp);
			}

			if (scaleInterpolated) {
				scale.x = scaleStart.x * tInv + scaleEnd.x * t;
				scale.y = scaleStart.y * tInv + scaleEnd.y * t;
				scale.z = scaleStart.z * tInv + scaleEnd.z * t;
			}

			if (rotationInterpolated) {
				angle = startAngle * tInv + endAngle * t;
			} else {
				angle += angularVelocity * deltaTime;
			}

			// Moves using the velocity at the new age, not the velocity at the start of the step.
			position.x += velocity.x * deltaTime;
			position.y += velocity.y * deltaTime;
			position.z += velocity.z * deltaTime;

			isAlive = true;
		}

		return isAlive;
	}

	/**
	 * Retrieve the current position of the particle, in scene coordinates.
	 * 
	 * @return Mutable position vector.
	 */
	public Vector3 getPosition () {
		return position;
	}

	/**
	 * Prepare this particle to be born - must be called after it has been reset and initialized.
	 */
	public void prepare () {
		// The flags are fixed for this life; changing angles or scales after prepare() has no
		// effect on them. Equal angles start at startAngle and then follow angularVelocity.
		if (startAngle != endAngle) {
			rotationInterpolated = true;
		} else {
			rotationInterpolated = false;
			angle = startAngle;
		}

		// If every scale component is 1, scale is left as it was.
		if (scaleStart.x != 1 || scaleStart.y != 1 || scaleStart.z != 1 || scaleEnd.x != 1 || scaleEnd.y != 1 || scaleEnd.z != 1) {
			scaleInterpolated = true;
		} else {
			scaleInterpolated = false;
		}
	}
}
