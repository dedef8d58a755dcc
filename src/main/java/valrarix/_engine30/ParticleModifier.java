package valrarix._engine30;

/**
 * Places a new particle in place of the system's spread.
 */
public interface ParticleModifier {
	/**
	 * @param position The particle's position, relative to the system, to set.
	 */
	void apply(Vector3 position);
}
