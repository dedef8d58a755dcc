package valrarix._engine30;

/**
 * Told by AnimPlayer when playback reaches the frame it was added for.
 */
public interface AnimFrameListener {
	/**
	 * @param frame The frame just reached.
	 * @param elapsed Seconds into the current cycle.
	 * @param progress elapsed as a share of the duration.
	 */
	void onFrame(int frame, float elapsed, float progress);
}
