/*
 * Holds three vertex indices; sharesEdge is true when at least two of them appear in the other
 * triangle, e.g. (0,1,2) and (2,1,3) share 1 and 2.
 */
package syvavo.nhl;

class Triangle {
	public final int a;
	public final int b;
	public final int c;
	
	public Triangle(int a, int b, int c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}
	
	public boolean hasVertex(int idx) {
		return idx == a || idx == b || idx == c;
	}
	
	public boolean sharesEdge(Triangle other) {
		int shared = 0;
		if (other.hasVertex(a)) ++shared;
		if (other.hasVertex(b)) ++shared;
		if (other.hasVertex(c)) ++shared;
		return shared > 1;
	}
}
