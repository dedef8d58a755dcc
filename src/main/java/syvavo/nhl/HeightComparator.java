package syvavo.nhl;

import java.util.Comparator;

class HeightComparator implements Comparator {
    public int compareHeight(Vertex v1, Vertex v2) {
        // Ascending by z
        return (int)Math.signum(v1.position.z - v2.position.z);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareHeight((Vertex) object1, (Vertex) object2);
    }

}
