/*
 * Checks how AnimPlayer steps through frames 0 to 4, forward or backward, looping or one-shot.
 * Each update adds elapsed seconds, and assertFrames reads back current frame, next frame and the
 * carried fraction toward the next frame, with a 1e-4 tolerance for float error.
 */
package valrarix._engine30;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimPlayerTest {

	private static void assertFrames(AnimPlayer player, int current, int next, float carry) {
		assertEquals(current, player.getCurrentFrame());
		assertEquals(next, player.getNextFrame());
		assertEquals(carry, player.getFrameCarry(), 1e-4f);
	}

	@Test
	public void stepsForwardAndLoops() {
		AnimPlayer player = new AnimPlayer(0, 4, 1, true);
		// The asserts fit a quarter second per frame: 0.3 seconds is 1.2 frames, giving frame 1
		// with 0.2 carried, and 0.8 seconds gives frame 3 with 0.2.
		player.update(0.3f);
		assertFrames(player, 1, 2, 0.2f);
		player.update(0.5f);
		assertFrames(player, 3, 4, 0.2f);
		player.update(0.05f);
		player.update(0.25f);
		assertFrames(player, 4, 0, 0.4f);
		player.update(0.1f);
		assertEquals(0, player.getCurrentFrame());
		assertEquals(-0.05f, player.getProgress(), 1e-4f);
	}

	@Test
	public void stepsBackwardAndAOneShotHoldsItsLastFrame() {
		// A backward player starts on the last frame and counts down, its carry still positive.
		AnimPlayer backward = new AnimPlayer(0, 4, 1, true, true);
		assertEquals(4, backward.getCurrentFrame());
		backward.update(0.3f);
		assertFrames(backward, 3, 2, 0.2f);

		AnimPlayer once = new AnimPlayer(0, 4, 1, false);
		once.update(1.2f);
		once.update(0.3f);
		// After 1.5 seconds a one-shot holds frame 4 as both current and next with no carry;
		// backward, it stops on 0.
		assertFrames(once, 4, 4, 0);
		AnimPlayer onceBackward = new AnimPlayer(0, 4, 1, false, true);
		onceBackward.update(1.2f);
		assertEquals(0, onceBackward.getCurrentFrame());
	}
}
