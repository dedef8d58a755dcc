/*
 * Pairs a position with an RGBA color; lerp blends both into an existing vertex, e.g. percent 0.5
 * gives the midpoint and the average color.
 */
package syvavo.nhl;

import valrarix._engine30.Quaternion;
import valrarix._engine30.Vector3;

public class Vertex {
	public final Vector3 position;
	public final Quaternion color;
	
	public Vertex(Vector3 position, Quaternion color) {
		this.position = position;
		this.color = color;
	}
	
	/**
	 * Writes into out's own position and color objects, which must not be null.
	 */
	public static void lerp(Vertex out, Vertex v1, Vertex v2, float percent) {
		Vector3.lerp(out.position, v1.position, v2.position, percent);
		Quaternion.lerp(out.color, v1.color, v2.color, percent);
	}
}
