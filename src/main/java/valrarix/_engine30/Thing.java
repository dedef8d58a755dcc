package valrarix._engine30;

/**
 * A scene object that the ThingManager updates and draws. It is either a ParticleSystem model or a
 * named model batch, or both.
 */
public class Thing 
{	
	public ThingManager manager;
	
	public ParticleSystem model;
	public Vector3 offset = null;
	
	public ThingBehavior behavior = null;
	
	private boolean dead = false;
	protected boolean paused = false;
	protected boolean enabled = true;
	
	public float maxSpeed = 3.0f;
	
	// For picking
	public boolean pickable = false;
	public Vector3 pickOffset = null;
	protected Quaternion pickPosition = null;
	public float pickRadius = 0.1f;
	
	private final Vector3 tempVector = new Vector3();
	
	protected Quaternion orientation = new Quaternion();
	
	private Matrix4 shape = null;
	
	private Vector3 acceleration = null;
	private Vector3 target = null;
	
	private Quaternion spin = null;
	
	public Vector3 position = new Vector3(0,0,0);
	public Vector3 scale = new Vector3(1,1,1);
	/**
	 * A rotation with w of 0 means no rotation, and applyTransform loads identity instead.
	 */
	public Quaternion rotation = new Quaternion(0,0,1, 0);
	
	public String name;
	public Vector3 velocity = null;
	
	public float age = 0, lifetime = 0;
	
	public AnimPlayer animation = null; 
	
	// Names used to draw this thing as a batch (model, optional overlay, texture)
	public String modelName = null;
	public String overlayName = null;
	public String textureName = null;
	
	public void detach() 
	{
		this.manager = null;
	}
	
	public void update(float dt)
	{
		// kill() only sets a flag. Removal happens in ThingManager.update, and the rest of this
		// update still runs.
		age += dt;
			
		// See if it's time to die
		if ((lifetime > 0) && (age > lifetime))
				kill();

		// Update the motion
		if (velocity != null) {
			position.add(velocity.x * dt, velocity.y * dt, velocity.z * dt);
		}
		
		// Update animations
		if(animation != null)
			animation.update( dt );
		
		if(model != null) {
			model.update(dt);
		}
	}
	
	protected void onPick(float x, float y, float radiusFactor, int pointerId) {}
	
	public void draw(RenderContext ctx)
	{
		if ( model != null )
			drawModel(ctx, model, offset);
		
		if ( modelName != null && textureName != null )
		{
			drawBatch(ctx, modelName, overlayName, textureName, animation, behavior);
		}
	}
	
	protected void drawShape(RenderContext ctx, Matrix4 shape)
	{
		if(shape == null)
			applyTransform(ctx);
		else
			ctx.applyMatrix(shape);
	}
	
	protected void drawModel(RenderContext ctx, ParticleSystem model, Vector3 offset)
	{
		if ( offset != null )
			model.draw( ctx, position.x + offset.x, position.y + offset.y, position.z + offset.z );
		else
			model.draw(ctx, position);
	}
	
	protected void drawBatchWithShape(RenderContext ctx, String modelName, 
			String overlayName,
			String textureName, AnimPlayer animation, Matrix4 shape, ThingBehavior preDraw)
	{	
		// The render state is set before the transform and overlay so that setInt and the texture
		// bind apply to it.
		Renderer mesh = ctx.meshes.get(modelName);
		RenderState st = ctx.renderStates.get(textureName);
		ctx.setRenderState(st);
		
		drawShape(ctx, shape);
		
		// Bind the overlay if there is one
		if(overlayName != null)
		{
			st.setParameter( 15, 0 );
			ctx.textures.bind( overlayName );
		}
		
		if(preDraw != null)
			preDraw.apply(ctx, st);
		
		// Compute any expensive uniforms (like position, spin, animation, etc)
		ctx.commitMatrices();
		
		// Update pick position while the matrix is still loaded
		if ( pickable )
			updatePickPosition( ctx );
		
		if(animation != null)
		{
			// Skeletal animation is used when there are bones; otherwise two frames are blended.
			if ( animation.getBoneCount() > 0 )
				mesh.draw(st, animation);
			else
				mesh.draw(st, animation.getCurrentFrame(), animation.getNextFrame(), animation.getFrameCarry());
		}
		else
			mesh.draw(st);
	}
	
	protected void drawBatch(RenderContext ctx, String modelName, 
			String overlayName,
			String textureName, AnimPlayer animation, ThingBehavior preDraw)
	{
		drawBatchWithShape(ctx, modelName, overlayName, textureName, animation, null, preDraw);
	}
	
	/**
	 * Pause or resume this thing.
	 * 
	 * @param paused
	 */
	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	/**
	 * The touch point and pickPosition are both in unit screen space.
	 */
	public boolean pick( float x, float y, float aspectRatio, 
			boolean withCallback, int pointerId )
	{
		boolean hit = false;
		if ( pickable && pickPosition != null ) {
			
			if ( paused ) 
				return false;
			
			float unitx = x - pickPosition.x;
			float unity = y - pickPosition.y;
			
			// Scale to account for the non-square aspect ratio
			if ( aspectRatio > 1 )
				unity /= aspectRatio;
			else
				unitx *= aspectRatio;
			
			float dist = Vector3.distance(0, 0, 0, unitx, unity, 0f);
			
			if ( dist < pickRadius )
				hit = true;
			
			if ( hit && withCallback ) {
				
				// This is 1 at the centre and falls to 0 at the edge. For example, a dist of 0.05
				// with a radius of 0.1 gives 0.5.
				float distFactor = 1.0f - dist / pickRadius;
				
				onPick( pickPosition.x - x, pickPosition.y - y, distFactor, pointerId );
			}
		}
		
		return hit;
	}
	
	/**
	 * Update the screen position. This should be called after the 
	 * model view matrix is updated, or else the position will be
	 * from the last update. 
	 * 
	 * @param ctx
	 */
	protected void updatePickPosition( RenderContext ctx ) {
		
		// Figure out the screen position of the selection area
		if ( pickPosition == null )
			pickPosition = new Quaternion();
		
		if ( pickOffset != null )
			pickPosition.set( pickOffset, 1f );
		else
			pickPosition.set( 0, 0, 0, 1f);
		
		ctx.project( pickPosition, pickPosition );
		// A w of zero or less means the point is not in front of the viewer. It is parked at a
		// fixed far-off point instead of being divided.
		if ( pickPosition.w > 0 ) {
			pickPosition.divide( pickPosition.w );
		}
		else {
			pickPosition.set( -999, -999, -999, 1f );
		}
	}
	
	
	/**
	 * Draw only if the thing is enabled and not paused. 
	 */
	public void drawIfEnabled( RenderContext ctx )
	{
		if ( !enabled || paused ) 
			return;
		
		draw( ctx );
	}
	
	public boolean isActive() {
		return enabled && !paused;
	}
	
	public void kill()
	{
		this.dead = true;
		
		if(this.model != null)
			model.releaseResources();
	}

	public void unload(RenderContext ctx) {
		
		if(modelName != null)
			ctx.meshes.release( modelName );
		
		if(overlayName != null)
			ctx.textures.release( overlayName );
		
		if(model != null)
			model.releaseTextures( ctx );
	}
	
	protected void applyTransform(RenderContext ctx)
	{
		// Order of operations is rotate (which either rotates or resets the matrix), then scale,
		// then translate.
		if ( rotation.w != 0 )
			ctx.rotate( rotation.w, 
					rotation.x, 
					rotation.y,
					rotation.z );
		else
			ctx.loadIdentity();
		
		ctx.scale(scale.x, scale.y, scale.z);
		ctx.translate(position.x, position.y, position.z);
	}

	public boolean isDead() 
	{
		return dead;
	}

	/**
	 * @see {@link Thing#update(float)}
	 */
	public void updateIfActive(float dt)
	{	
		if ( !enabled || paused )
			return;
		
		update( dt );
	}
}
