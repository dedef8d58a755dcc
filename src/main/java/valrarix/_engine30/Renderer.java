package valrarix._engine30;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A loaded mesh: one or more frames of vertex positions over one set of texture coordinates and
 * triangles, and named tracks (points such as a streak's box corners). A draw binds a frame to a
 * RenderState and draws it; commit draws the bound frame again with the state's new values, and
 * end lets go of the vertex data.
 *
 * The text form, one item a line: "v x y z u v" a vertex, "frame" starts the next frame's
 * vertices, "f a b c" a triangle by vertex index, "track name x y z w"; "#" starts a comment.
 */
public class Renderer
{
	private final ArrayList<float[]> frames = new ArrayList<float[]>();
	private final FloatBuffer texCoords;
	private final ShortBuffer indices;
	private final HashMap<String, BoneTrack> tracks = new HashMap<String, BoneTrack>();
	private final FloatBuffer positions;
	private RenderState state;

	public Renderer(String text)
	{
		ArrayList<Float> uv = new ArrayList<Float>();
		ArrayList<Float> frame = new ArrayList<Float>();
		ArrayList<Short> triangles = new ArrayList<Short>();
		for (String line : text.split("\n")) {
			String[] words = line.trim().split("\\s+");
			if (words[0].equals("v")) {
				for (int i = 1; i < 4; i++)
					frame.add(Float.parseFloat(words[i]));
				if (frames.isEmpty()) {
					uv.add(Float.parseFloat(words[4]));
					uv.add(Float.parseFloat(words[5]));
				}
			}
			else if (words[0].equals("frame")) {
				frames.add(toArray(frame));
				frame.clear();
			}
			else if (words[0].equals("f")) {
				for (int i = 1; i < 4; i++)
					triangles.add(Short.parseShort(words[i]));
			}
			else if (words[0].equals("track")) {
				Quaternion value = new Quaternion(Float.parseFloat(words[2]), Float.parseFloat(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5]));
				tracks.put(words[1], new BoneTrack(new Quaternion[] { new Quaternion(0, 0, 0, 1) }, new Quaternion[] { value }));
			}
		}
		frames.add(toArray(frame));

		texCoords = BufferUtil.newFloatBuffer(uv.size());
		texCoords.put(toArray(uv));
		indices = BufferUtil.newShortBuffer(triangles.size());
		for (Short index : triangles)
			indices.put(index);
		((Buffer) indices).position(0);
		positions = BufferUtil.newFloatBuffer(frames.get(0).length);
	}

	private static float[] toArray(ArrayList<Float> list)
	{
		float[] array = new float[list.size()];
		for (int i = 0; i < array.length; i++)
			array[i] = list.get(i);
		return array;
	}

	public void draw(RenderState state)
	{
		draw(state, 0, -1, 0);
	}

	/**
	 * Draws the animation's current frame blended toward its next.
	 */
	public void draw(RenderState state, AnimPlayer animation)
	{
		draw(state, animation.getCurrentFrame(), animation.getNextFrame(), animation.getFrameCarry());
	}

	/**
	 * Draws a frame (counted round the frames the mesh has) mixed with nextFrame by blend; a
	 * nextFrame of -1 draws the frame alone.
	 */
	public void draw(RenderState state, int frame, int nextFrame, float blend)
	{
		float[] from = frames.get(frame % frames.size());
		float[] to = nextFrame < 0 ? from : frames.get(nextFrame % frames.size());
		((Buffer) positions).position(0);
		for (int i = 0; i < from.length; i++)
			positions.put(from[i] + (to[i] - from[i]) * blend);
		((Buffer) positions).position(0);
		((Buffer) texCoords).position(0);

		this.state = state;
		state.setParameter(0, positions);
		state.setParameter(4, texCoords);
		commit();
	}

	/**
	 * Draws the bound frame again, with the values set on the state since.
	 */
	public void commit()
	{
		// Client-side indices are read only while no index buffer is bound.
		GlApi.gl.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		GlApi.gl.drawElements(GLES20.GL_TRIANGLES, indices.capacity(), GLES20.GL_UNSIGNED_SHORT, indices);
	}

	public void end()
	{
		state.disable(0);
		state.disable(4);
	}

	/**
	 * The named track, or null when the mesh has none by that name.
	 */
	public BoneTrack getTrack(String name)
	{
		return tracks.get(name);
	}
}
