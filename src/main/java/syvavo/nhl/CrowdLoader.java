/*
 * Turns a binary section mesh into Section quads. loadSections reads its triangles and pairs each
 * with the first later unpaired triangle that shares two vertices. It hands the four vertex
 * indices of each pair to QuadSorter, which reads them through readVertex and orders them by
 * height. Triangles left without a partner are logged and dropped.
 */
package syvavo.nhl;

import android.util.Log;

import valrarix._engine30.Quaternion;
import valrarix._engine30.SectionData;
import valrarix._engine30.SectionLoader;
import valrarix._engine30.Vector3;

import java.util.LinkedList;

public class CrowdLoader {
	/**
	 * Static scratch vectors reused by every QuadSorter, so two sorts must not run at the same
	 * time.
	 */
	final static Vector3 scratchA = new Vector3(), scratchB = new Vector3();
	/**
	 * Load a set of connected quads from a binary mesh.
	 */
	public static Section[] loadSections(String name) {
		SectionData data;
		
		try {
			data = SectionLoader.load(name);
		} catch (Exception e) {
			throw new RuntimeException("Error opening crowd section "+name);
		}
		
		// Read triangles
		Triangle[] triangles = new Triangle[data.indices.length/3];
		// Each consecutive index triple becomes one triangle; one or two trailing indices beyond a
		// multiple of three are ignored.
		for (int i = 0; i < triangles.length; ++i) {
			triangles[i] = new Triangle(data.indices[i*3], data.indices[i*3+1], data.indices[i*3+2]);
		}
		
		// Build quads by checking each triangle against all others
		final LinkedList<Section> sections = new LinkedList<Section>();
		
		
		for (int i = 0; i < triangles.length; ++i) {
			Triangle t1 = triangles[i];
			// Skip triangles already matched
			if (t1 == null) continue;
			
			for (int j = i+1; j < triangles.length; ++j) {
				Triangle t2 = triangles[j];
				if (t2 == null) continue;
				
				if (t1.sharesEdge(t2)) {
					// We have a quad; null out the matched tris
					TrianglePair tp = new TrianglePair(t1, t2);
					QuadSorter qs = new QuadSorter(data, tp);
					sections.add(new Section(qs.end, qs.start, qs.other, qs.middle));
					triangles[i] = null;
					triangles[j] = null;
					break;
				}
			}
			// A slot still set here means no later triangle matched it, so it is logged and left
			// out of the result.
			if (triangles[i] != null) {
				Log.d("Crowd", String.format("WARNING: Crowd section %s has unmatched triangles!", name));
			}
		}
		
		return sections.toArray(new Section[sections.size()]);
	}

	/**
	 * Positions take three floats per vertex and colors four bytes per vertex. Masking with 0xFF
	 * reads each byte as unsigned, so a stored -128 becomes 128, and 128/255 is about 0.502.
	 */
	static Vertex readVertex(SectionData data, int idx) {
		// XYZ
		Vector3 pos = new Vector3(data.positions[idx*3 + 0], data.positions[idx*3 + 1], data.positions[idx*3 + 2]);
		// RGBA
		float r = (0xFF & data.colors[idx*4 + 0]) / 255f;
		float g = (0xFF & data.colors[idx*4 + 1]) / 255f;
		float b = (0xFF & data.colors[idx*4 + 2]) / 255f;
		float a = (0xFF & data.colors[idx*4 + 3]) / 255f;
		Quaternion clr = new Quaternion(r, g, b, a);
		
		return new Vertex(pos, clr);
	}
}
