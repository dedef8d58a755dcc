package valrarix._engine30;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a crowd section from the app's raw resource of that name. The file is big-endian, as
 * DataInputStream reads it: the vertex count, then x, y, z floats for each vertex, then 4 colour
 * bytes (RGBA) for each vertex, then the index count and that many int indices, three per triangle.
 */
public class SectionLoader {
	public static SectionData load(String name) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(AndroidResources.openRawByName(name)));
		try {
			float[] positions = new float[in.readInt() * 3];
			for (int i = 0; i < positions.length; ++i) {
				positions[i] = in.readFloat();
			}
			byte[] colors = new byte[positions.length / 3 * 4];
			in.readFully(colors);
			int[] indices = new int[in.readInt()];
			for (int i = 0; i < indices.length; ++i) {
				indices[i] = in.readInt();
			}
			return new SectionData(positions, colors, indices);
		} finally {
			in.close();
		}
	}
}
