/*
 * Turns elapsed time into a position in the frame range startFrame to endFrame, played over
 * duration forward or backward, looping or stopping at the end. Each update yields currentFrame,
 * nextFrame and frameCarry, the fraction that blends the two. When bone tracks are present,
 * computeBones writes four floats per bone from them. Listeners registered for a frame number are
 * called when update lands on that frame.
 */
package valrarix._engine30;

import android.annotation.SuppressLint;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedList;

public class AnimPlayer
{
	private int startFrame = 0;
	private int currentFrame = 0;
	private int nextFrame = 0;
	private int endFrame = 19;
	private float frameCarry = 0;
	private int frameCount = 20;
	private float elapsed = 0;
	private float duration = 1;
	private boolean loop = true;
	private int cycleCount = 0;
	private boolean reverse = false;
	private boolean paused = false;
	private float halfFrameTime;

	private BoneTrack[] boneRest = null;
	private BoneTrack[] boneFrames = null;
	private float[] boneMatrices = null;
	private float[] boneDeltas = null;
	private FloatBuffer matrixBuffer = null;
	private FloatBuffer deltaBuffer = null;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, LinkedList<AnimFrameListener>> frameListeners = new HashMap<Integer, LinkedList<AnimFrameListener>>();

	public AnimPlayer(int startFrame, int endFrame, float duration, boolean loop)
	{
		this(startFrame, endFrame, duration, loop, false);
	}

	public AnimPlayer(int startFrame, int endFrame, float duration, boolean loop, boolean playBackward)
	{
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.duration = duration;
		this.loop = loop;
		this.reverse = playBackward;

		// frameCount counts frame steps, not frames: 0 to 20 gives 20, and a one-frame range is
		// forced to 1 so the division below never divides by zero.
		frameCount = this.endFrame - this.startFrame;
		if (frameCount == 0)
		{
			frameCount = 1;
		}

		halfFrameTime = (this.duration / frameCount) * 0.5f;

		if (this.duration <= 0)
		{
			Log2.log("AnimPlayer WARNING: Duration shouldn't be zero, setting to 0.01f");
			this.duration = 0.01f;
		}

		reset();
	}

	private final Quaternion scratchA = new Quaternion();
	private final Quaternion scratchB = new Quaternion();

	/**
	 * For each bone, QuaternionMath.slerp blends the current and next rotations by frameCarry,
	 * that result is multiplied by the conjugate of the rest rotation, and it is stored at index*4
	 * in boneMatrices. The delta is the lerped frame translation minus the rest translation passed
	 * through QuaternionMath.transform. Both arrays need four floats per bone.
	 */
	private void computeBones()
	{
		for (int index = 0; index < boneFrames.length; index++)
		{
			Quaternion fq = boneFrames[index].getRotation(currentFrame);
			Quaternion nq = boneFrames[index].getRotation(nextFrame);
			QuaternionMath.slerp(scratchA, fq, nq, frameCarry);
			QuaternionMath.conjugate(scratchB, boneRest[index].getRotation(0));
			QuaternionMath.multiply(scratchA, scratchA, scratchB);
			int offset = index * 4;
			boneMatrices[offset + 0] = scratchA.x;
			boneMatrices[offset + 1] = scratchA.y;
			boneMatrices[offset + 2] = scratchA.z;
			boneMatrices[offset + 3] = scratchA.w;

			// Delta is the animated translation minus the rotated rest translation
			Quaternion restDelta = boneRest[index].getDelta(0);
			QuaternionMath.transform(scratchB, scratchA, restDelta);
			fq = boneFrames[index].getDelta(currentFrame);
			nq = boneFrames[index].getDelta(nextFrame);
			Quaternion.lerp(scratchA, fq, nq, frameCarry);
			boneDeltas[offset + 0] = scratchA.x - scratchB.x;
			boneDeltas[offset + 1] = scratchA.y - scratchB.y;
			boneDeltas[offset + 2] = scratchA.z - scratchB.z;
			boneDeltas[offset + 3] = scratchA.w - scratchB.w;
		}
	}

	public void reset()
	{
		elapsed = 0;

		cycleCount = 0;
		frameCarry = 0;
		if (reverse)
		{
			currentFrame = endFrame;
			nextFrame = endFrame;
		}
		else
		{
			currentFrame = startFrame;
			nextFrame = startFrame;
		}
	}

	public void update(float elapsedTime)
	{
		if (!paused)
		{
			// startFrame - 1 matches no frame in range, so the first update after reset always
			// counts as a frame change and fires the starting frame's listeners.
			int lastFrame = (0.0f == elapsed) ? startFrame - 1 : currentFrame;

			elapsed += elapsedTime;
			// The last frame is held for an extra half step before the cycle counts as complete.
			if (elapsed >= duration + halfFrameTime)
			{
				// Our animation is complete, let's reset the frame data
				if (!loop)
				{
					if (reverse)
					{
						currentFrame = startFrame;
					}
					else
					{
						currentFrame = endFrame;
					}
					// A non-looping player stops on its final frame with cycleCount 1 and returns
					// before bones or listeners update, and every later update returns here too.
					cycleCount = 1;

					nextFrame = currentFrame;
					frameCarry = 0;
					return;
				}
				else
				{
					// Example: with duration 1 and halfFrameTime 0.025, elapsed 1.06 becomes 0.01.
					elapsed -= (duration + halfFrameTime * 2.0f);
					cycleCount++;
				}
			}

			// All of the elapsed should now be 0 to duration
			float position = (elapsed / duration) * frameCount;
			// Example: duration 1, 20 steps and elapsed 0.33 give position 6.6. With wholePosition
			// 6, a forward run from frame 0 gets currentFrame 6, frameCarry 0.6 and nextFrame 7.
			int wholePosition = BufferUtil.floor(position);
			if (reverse)
			{
				currentFrame = endFrame - wholePosition;
			}
			else
			{
				currentFrame = startFrame + wholePosition;
			}
			if (currentFrame > endFrame)
			{
				currentFrame = endFrame;
			}
			else if (currentFrame < startFrame)
			{
				currentFrame = startFrame;
			}

			// A fractional position blends toward the next frame in the playing direction; in a
			// loop, stepping past either end wraps to the other end, and otherwise the end frame
			// is held.
			if (position > wholePosition)
			{
				frameCarry = position - wholePosition;
				if (reverse)
				{
					nextFrame = currentFrame - 1;
					if (nextFrame < startFrame)
					{
						if (loop)
						{
							nextFrame = endFrame;
						}
						else
						{
							nextFrame = startFrame;
						}
					}
				}
				else
				{
					nextFrame = currentFrame + 1;
					if (nextFrame > endFrame)
					{
						if (loop)
						{
							nextFrame = startFrame;
						}
						else
						{
							nextFrame = endFrame;
						}
					}
				}
			}
			else
			{
				// When position is not above wholePosition, frameCarry is their difference (0 on
				// an exact frame) and nextFrame steps against the playing direction.
				frameCarry = wholePosition - position;
				if (reverse)
				{
					nextFrame = currentFrame + 1;
					if (nextFrame > endFrame)
					{
						if (loop)
						{
							nextFrame = startFrame;
						}
						else
						{
							nextFrame = endFrame;
						}
					}
				}
				else
				{
					nextFrame = currentFrame - 1;
					if (nextFrame < startFrame)
					{
						if (loop)
						{
							nextFrame = endFrame;
						}
						else
						{
							nextFrame = startFrame;
						}
					}
				}
			}
			if (nextFrame > endFrame)
			{
				nextFrame = endFrame;
			}
			else if (nextFrame < startFrame)
			{
				nextFrame = startFrame;
			}

			if (boneFrames != null && boneRest != null)
			{
				computeBones();
			}

			// Listeners run only for the frame landed on; frames passed over in one large step
			// fire nothing.
			if (lastFrame != currentFrame)
			{
				LinkedList<AnimFrameListener> listeners = frameListeners.get(currentFrame);
				if (listeners != null)
				{
					float progress = getProgress();
					for (AnimFrameListener listener : listeners)
					{
						listener.onFrame(currentFrame, elapsed, progress);
					}
				}
			}
		}
	}

	public int getCurrentFrame()
	{
		return currentFrame;
	}

	public int getNextFrame()
	{
		return nextFrame;
	}

	public float getFrameCarry()
	{
		return frameCarry;
	}

	public float getProgress()
	{
		return elapsed / duration;
	}

	public FloatBuffer getMatrixBuffer()
	{
		return matrixBuffer;
	}

	public FloatBuffer getDeltaBuffer()
	{
		return deltaBuffer;
	}

	public int getBoneCount()
	{
		return boneFrames != null ? boneFrames.length : 0;
	}
}
