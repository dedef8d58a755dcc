/*
 * Reads the four corners of a triangle pair and names them by height. start and middle are the two
 * lowest in z. Of the other two, end is the one whose direction from start lines up less with the
 * start-to-middle direction. It uses CrowdLoader's static scratch vectors.
 */
package syvavo.nhl;

import valrarix._engine30.SectionData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class QuadSorter {
	private static final Comparator<Vertex> heightOrder = new HeightComparator();
	
	public final Vertex start;
	public final Vertex middle;
	public final Vertex other;
	public final Vertex end;
	
	public QuadSorter(SectionData data, TrianglePair tp) {
		// Read 4 vertices from mesh
		ArrayList<Vertex> verts = new ArrayList<Vertex>(4);
		verts.add(CrowdLoader.readVertex(data, tp.a));
		verts.add(CrowdLoader.readVertex(data, tp.b));
		verts.add(CrowdLoader.readVertex(data, tp.c));
		verts.add(CrowdLoader.readVertex(data, tp.d));
		
		// Sort them by ascending z
		Collections.sort(verts, heightOrder);
		
		// Start has the lowest z, middle the next
		start = verts.get(0);
		middle = verts.get(1);
		
		// End is whichever of the remaining two is less aligned with start-to-middle
		CrowdLoader.scratchA.set(middle.position);
		CrowdLoader.scratchA.subtract(start.position);
		CrowdLoader.scratchA.normalize();
		CrowdLoader.scratchB.set(verts.get(2).position);
		CrowdLoader.scratchB.subtract(start.position);
		CrowdLoader.scratchB.normalize();
		// Negative dot products clamp to 0, so a corner pointing away from start-to-middle counts
		// as not aligned at all.
		float alignment = Math.max(0, CrowdLoader.scratchA.dot(CrowdLoader.scratchB));
		CrowdLoader.scratchB.set(verts.get(3).position);
		CrowdLoader.scratchB.subtract(start.position);
		CrowdLoader.scratchB.normalize();
		// The third vertex becomes end only when it is strictly less aligned than the fourth; on a
		// tie, such as both clamped to 0, the fourth becomes end.
		int endIdx = alignment < Math.max(0, CrowdLoader.scratchA.dot(CrowdLoader.scratchB)) ? 2 : 3;
		int otherIdx = endIdx == 2 ? 3 : 2;
		
		end = verts.get(endIdx);
		other = verts.get(otherIdx);
	}
}
