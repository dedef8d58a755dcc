/*
 * Holds one crowd figure's position, facing angle and color; the position vector is kept by
 * reference, not copied.
 */
package syvavo.nhl;

import valrarix._engine30.Quaternion;
import valrarix._engine30.Vector3;

public class Particle {
	public final Quaternion color = new Quaternion();
	public final Vector3 position;
	public final float angle;
	
	public Particle(Vector3 position, float angle) {
		this.position = position;
		this.angle = angle;
	}
	
	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}
}
