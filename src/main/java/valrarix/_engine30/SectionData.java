package valrarix._engine30;

/**
 * A crowd section mesh as SectionLoader reads it: XYZ positions, RGBA colour bytes per vertex, and
 * three vertex indices per triangle.
 */
public class SectionData {
	public final float[] positions;
	public final byte[] colors;
	public final int[] indices;

	public SectionData(float[] positions, byte[] colors, int[] indices) {
		this.positions = positions;
		this.colors = colors;
		this.indices = indices;
	}
}
