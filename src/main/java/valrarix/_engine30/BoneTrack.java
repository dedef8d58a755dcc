package valrarix._engine30;

/**
 * One bone's animation: a rotation and a translation delta per frame. Deltas are kept as
 * Quaternions so they can go through QuaternionMath.transform; their w is unused.
 */
public class BoneTrack {
	private final Quaternion[] rotations;
	private final Quaternion[] deltas;

	public BoneTrack(Quaternion[] rotations, Quaternion[] deltas) {
		this.rotations = rotations;
		this.deltas = deltas;
	}

	public Quaternion getRotation(int frame) {
		return rotations[frame];
	}

	public Quaternion getDelta(int frame) {
		return deltas[frame];
	}

	/**
	 * The bone's resting position, the delta of frame 0. A tag bone marks a point of its model
	 * this way, such as a corner of its bounds.
	 */
	public Quaternion getValue() {
		return deltas[0];
	}
}
