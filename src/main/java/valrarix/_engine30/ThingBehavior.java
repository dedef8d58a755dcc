/*
 * Holds its owning Thing, and apply runs on the render state before a batch is drawn.
 */
package valrarix._engine30;

public abstract class ThingBehavior 
{
	final Thing owner;
	
	public ThingBehavior(Thing owner)
	{
		this.owner = owner;
	}
	
	public abstract void apply(RenderContext ctx, RenderState st);
}
