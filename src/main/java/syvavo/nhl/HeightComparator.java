/*
 * Orders vertices by ascending z, returning -1, 0 or 1 from the sign of the difference, so equal z
 * compares as 0.
 */
package syvavo.nhl;

import java.util.Comparator;

class HeightComparator implements Comparator<Vertex> {
    public int compareHeight(Vertex v1, Vertex v2) {
        // Ascending by z
        return (int)Math.signum(v1.position.z - v2.position.z);
    }

    @Override
    public int compare(Vertex v1, Vertex v2) {
        return compareHeight(v1, v2);
    }

}
