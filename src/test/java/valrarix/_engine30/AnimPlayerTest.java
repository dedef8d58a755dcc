package valrarix._engine30;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimPlayerTest {

	private static void assertFrames(AnimPlayer player, int current, int next, float carry) {
		assertEquals(current, player.getCurrentFrame());
		assertEquals(next, player.getNextFrame());
		assertEquals(carry, player.getFrameCarry(), 1e-4f);
	}

	@Test
	public void stepsForwardLoopsAndFiresFrameListeners() {
		final List<String> heard = new ArrayList<String>();
		AnimPlayer player = new AnimPlayer(0, 4, 1, true);
		player.addFrameListener(3, new AnimFrameListener() {
			@Override
			public void onFrame(int frame, float elapsed, float progress) {
				heard.add(frame + " " + Math.round(elapsed * 100));
			}
		});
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
		assertEquals(1, heard.size());
		assertEquals("3 80", heard.get(0));
	}

	@Test
	public void stepsBackwardAndAOneShotHoldsItsLastFrame() {
		AnimPlayer backward = new AnimPlayer(0, 4, 1, true, true);
		assertEquals(4, backward.getCurrentFrame());
		backward.update(0.3f);
		assertFrames(backward, 3, 2, 0.2f);

		AnimPlayer once = new AnimPlayer(0, 4, 1, false);
		once.update(1.2f);
		once.update(0.3f);
		assertFrames(once, 4, 0, 0);
		AnimPlayer onceBackward = new AnimPlayer(0, 4, 1, false, true);
		onceBackward.update(1.2f);
		assertEquals(0, onceBackward.getCurrentFrame());
	}

	@Test
	public void blendsBonesBetweenFramesAgainstTheirRestPose() {
		float s = (float) Math.sqrt(0.5);
		Quaternion identity = new Quaternion(0, 0, 0, 1);
		BoneTrack rest = new BoneTrack(new Quaternion[] { identity }, new Quaternion[] { new Quaternion(1, 0, 0, 0) });
		BoneTrack turn = new BoneTrack(new Quaternion[] { identity, new Quaternion(0, 0, s, s) },
				new Quaternion[] { new Quaternion(1, 0, 0, 0), new Quaternion(0, 1, 0, 0) });
		AnimPlayer player = new AnimPlayer(0, 1, 1, true);
		player.setBones(new BoneTrack[] { rest }, new BoneTrack[] { turn });
		player.update(0.5f);
		assertEquals(1, player.getBoneCount());

		float[] matrix = new float[4], delta = new float[4];
		FloatBuffer buffer = player.getMatrixBuffer();
		buffer.get(matrix);
		player.getDeltaBuffer().get(delta);
		// Half way round a quarter turn about z is an eighth of a turn.
		assertArrayEquals(new float[] { 0, 0, 0.38268f, 0.92388f }, matrix, 1e-4f);
		assertArrayEquals(new float[] { 0.5f - s, 0.5f - s, 0, 0 }, delta, 1e-4f);
	}
}
