/*
 * Stores the distance between two vertices and labels the one with higher z top and the other
 * bottom.
 */
package syvavo.nhl;

class Edge {
    public final float length;
    public Vertex top;
    public Vertex bottom;
    
    public Edge(Vertex v1, Vertex v2) {
        // Uses CrowdPlacer's shared static scratch vector.
        CrowdPlacer.scratch.set(v1.position);
        CrowdPlacer.scratch.subtract(v2.position);
        length = (float) Math.sqrt(CrowdPlacer.scratch.dot(CrowdPlacer.scratch));
        // With equal z, v2 becomes top and v1 bottom.
        top = v1.position.z > v2.position.z ? v1 : v2;
        bottom = v1.position.z > v2.position.z ? v2 : v1;
    }
}
