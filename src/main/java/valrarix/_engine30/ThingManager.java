package valrarix._engine30;

/**
 * A ThingManager maintains a list of Things that get updated and rendered 
 * during the run loop. 
 */
public class ThingManager
{
	/**
	 * One past the highest slot in use. It drops by one only when the last slot's thing dies, so
	 * null slots can stay below it.
	 */
	private int count = 0;
	
	protected ThingListener listener = null;
	
	private final Matrix4 scratch = new Matrix4();
	
	// Fixed-size array of things; empty slots are null.
	protected volatile Thing[] things = new Thing[64];
	
	public synchronized Thing findThing(String name)
	{
		for(int i = 0; i < count; i++)
			if(things[i] != null && things[i].name != null && !things[i].isDead()
					&&  (things[i].name == name || things[i].name.contentEquals(name)))
				return things[i];
		
		return null;
	}
	
	/**
	 * Call {@link #update(float, boolean)} with the passed dt and 
	 * activeOnly set to false (update all things).
	 * 
	 * @param dt
	 */
	public synchronized void update(float dt)
	{
		this.update(dt, false);
	}
	
	/**
	 * Update all living things. If activeOnly is set, updates
	 * only things for which {@link Thing#isActive()} is true. 
	 * 
	 * @param dt
	 * @param activeOnly set to true if paused and enabled should factor into the update
	 */
	public synchronized void update(float dt, boolean activeOnly)
	{
		for(int i = 0; i < this.count; i++)
		{
			if(things[i] == null)
				continue;
			
			if(things[i].isDead())
			{
				// Dead things are only removed here. Their slot is nulled and the thing is
				// detached from this manager.
				things[i].detach();
				things[i] = null;
				
				if(count == i+1) {
					count--;
				}
			}
			// Only the active things get updated
			else if ( activeOnly ) {
				things[i].updateIfActive( dt );
			}
			else {
				things[i].update( dt );
			}
		}
	}
	
	/**
	 * Draw only things marked as "enabled".
	 * 
	 * @param ctx 
	 */
	public synchronized void drawThings(RenderContext ctx)
	{
		for(int i = 0; i < this.count; i++)
		{
			if(things[i] == null)
				continue;
			
			things[i].drawIfEnabled( ctx );
		}	
	}

	public synchronized boolean clear()
	{
		boolean hasThings = false;
		for(int i = 0; i < things.length; i++) 
		{
			if(things[i] != null)
			{
				things[i].detach();
				hasThings = true;
			}
			
			things[i] = null;
		}
		
		count = 0;
		
		// Each non-null thing is detached before its slot is cleared.
		return hasThings;
	}
	
	public boolean pick(float x, float y, 
			int viewWidth, int viewHeight, int pointerId,
			boolean withCallback) {
		
		boolean hit = false;
		
		float nx = BufferUtil.screenToUnitX( x, viewWidth );
		float ny = BufferUtil.screenToUnitY( y, viewHeight );
		
		// For example, a 1920x1080 view gives about 1.78.
		float aspectRatio = viewWidth / (float) viewHeight;
		
		for ( int i = 0; i < count; i++ ) {
			Thing thing = things[i];
			
			if ( thing != null )
				hit |= thing.pick(nx, ny, aspectRatio, withCallback, pointerId);
		}
		
		return hit;
	}
	
	/**
	 * @param thing
	 * @return whether or not the thing was added
	 */
	public synchronized boolean add(Thing thing)
	{
		boolean added = false;
		
		// Fills the lowest free slot, which reuses gaps left by dead things.
		for(int i = 0; i < things.length; i++)
		{
			if(things[i] == null)
			{
				things[i] = thing;
				thing.manager = this;
				
				if(i >= count)
				{
					count = i+1;
					if(count > things.length)
						count = things.length;
				}
				
				added = true;
				break;
			}
		}
		
		if(!added)
		{
			Log2.error("ERROR: thingManager out of space!");
		}
		
		return added;
	}

	public void unloadAll(RenderContext ctx)
	{
		for(int i = 0; i < count; i++)
		{
			if(things[i] != null)
				things[i].unload(ctx);
		}
	}
}
