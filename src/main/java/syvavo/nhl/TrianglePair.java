package syvavo.nhl;

class TrianglePair {
	public final int a;
	public final int b;
	public final int c;
	public final int d;

	public TrianglePair(Triangle t1, Triangle t2) {
		a = t1.a;
		b = t1.b;
		c = t1.c;

		// Only take the non-duplicate vertex from second triangle
		if (!t1.hasVertex(t2.a)) {
			d = t2.a;
		} else if (!t1.hasVertex(t2.b)) {
			d = t2.b;
		} else {
			d = t2.c;
		}
	}
}
