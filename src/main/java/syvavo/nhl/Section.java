/*
 * Holds the four corner vertices of one crowd area, in the order the caller gives.
 */
package syvavo.nhl;

public class Section {
	public final Vertex first;
	public final Vertex second;
	public final Vertex third;
	public final Vertex fourth;
	
	public Section(Vertex first, Vertex second, Vertex third, Vertex fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
}
