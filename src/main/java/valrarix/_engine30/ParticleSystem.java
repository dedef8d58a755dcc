package valrarix._engine30;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * A ParticleSystem that renders a set of simple animated particles.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class ParticleSystem {

	/**
	 * If true, draw particle system using buffers.
	 */
	protected boolean useBuffers = false;

	/**
	 * Set when particle data has changed and the buffered arrays need to be refilled.
	 */
	protected boolean dirty = true;

	private FloatBuffer positionBuffer;
	private FloatBuffer texCoordBuffer;
	private FloatBuffer normalBuffer;
	private FloatBuffer alphaBuffer;
	private FloatBuffer colorBuffer;
	private ShortBuffer indexBuffer;

	private float[] positionArray;
	private float[] texCoordArray;
	private float[] normalArray;
	private float[] alphaArray;
	private float[] colorArray;
	private short[] indexArray;
	private int bufferId = -1;
	private boolean buffersDirty = true;

	private Vector3 translation;
	private Matrix4 matrix;

	/**
	 * Color to use at the particle's spawn time. This color will be interpolated to
	 * endColor at the particle's end time.
	 */
	protected final Quaternion startColor = new Quaternion(1, 1, 1, 1);

	/**
	 * Color to use at the particle's end time. This color will be interpolated from
	 * startColor at the particle's spawn time.
	 */
	protected final Quaternion endColor = new Quaternion(1, 1, 1, 1);

	/**
	 * An optional ramp of colors that the particle will move through. If set, it is used
	 * instead of startColor and endColor.
	 */
	protected Quaternion[] colorRamp = null;

	/**
	 * The mesh of the particle to draw, represented as the name of a mesh.
	 */
	protected String meshName = "plane_16x16";

	/**
	 * The shader used to draw the particle, represented as the name of a shader.
	 */
	protected String shaderName = "p_basic";

	/**
	 * The texture applied to the particle's mesh, represented as the name of a texture.
	 */
	protected String textureName = "white_dot";

	/**
	 * Direction the system's mesh points in. Used together with a streak vector to orient
	 * the system while drawing. If null, no such orientation is applied.
	 */
	protected Vector3 direction = null;

	/**
	 * Interval between particle spawns, in seconds.
	 */
	protected float spawnInterval = 1;

	/**
	 * Random variation applied to the spawn interval, in seconds. The effect will
	 * occasionally spawn early and late instead of precisely on time.
	 */
	protected float spawnJitter = 0.2f;

	/**
	 * If non-zero, spawns this many particles at once on the first update instead of
	 * spawning them over time.
	 */
	protected int burstCount = 0;

	/**
	 * Max range that particles spawn along the origin's x-axis.
	 */
	protected float spreadX = 0;

	/**
	 * Max range that particles spawn along the origin's y-axis.
	 */
	protected float spreadY = 0;

	/**
	 * Max range that particles spawn along the origin's z-axis.
	 */
	protected float spreadZ = 0;

	/**
	 * Optional modifier for the particle's initial position relative to the system.
	 */
	protected ParticleModifier modifier = null;

	/**
	 * Number of cells in this system's texture.
	 */
	protected int cycleLength = 0;

	/**
	 * Rate that we cycle through a series of textures, measured in textures/second.
	 */
	protected float rate = 20;

	/**
	 * Offset the beginning the animation cycle.
	 */
	protected int cycleOffset = 0;

	/**
	 * How long this system has been ticking/updating,
	 */
	protected float elapsed = 0;

	/**
	 * If true, rotate the system about the z-axis to follow the camera's rotation.
	 */
	protected boolean autoRotate = false;

	protected int cycleIndex;
	private float cycleTimer;
	public boolean pendingBurst = true;
	private float spawnTimer = 0;
	private float nextSpawnOffset = 0;
	boolean tinted = true;

	protected final Particle[] particles;
	private int aliveCount;

	/**
	 * Creates a new ParticleSystem with the default max particle count (32).
	 */
	public ParticleSystem () {
		particles = new Particle[getMaxParticles()];
		for (int i = 0; i < particles.length; ++i) {
			particles[i] = createParticle();
		}
	}

	/**
	 * Blends across a ramp for inter in 0..1; the ramp needs at least one color. Example: 3
	 * colors, inter 0.75 gives realIndex 1.5, so colors 1 and 2 are mixed half and half.
	 */
	public static void interpolateColor (Quaternion result, float inter, Quaternion[] colorRamp) {
		int maxColorIndex = colorRamp.length - 1;
		float realIndex = inter * maxColorIndex;

		int startIndex = (int) realIndex;
		int endIndex = ((int) realIndex) + 1;

		// Clamping makes inter 1 land exactly on the last color; a one-color ramp always uses
		// index 0.
		if (startIndex >= maxColorIndex) {
			startIndex = maxColorIndex;
		}

		if (endIndex >= maxColorIndex) {
			endIndex = maxColorIndex;
		}

		float colorIndexInter = realIndex - startIndex;
		Quaternion startRampColor = colorRamp[startIndex];
		Quaternion endRampColor = colorRamp[endIndex];

		result.x = startRampColor.x * (1 - colorIndexInter) + endRampColor.x * (colorIndexInter);
		result.y = startRampColor.y * (1 - colorIndexInter) + endRampColor.y * (colorIndexInter);
		result.z = startRampColor.z * (1 - colorIndexInter) + endRampColor.z * (colorIndexInter);
		result.w = startRampColor.w * (1 - colorIndexInter) + endRampColor.w * (colorIndexInter);
	}

	/**
	 * When using buffers, allocate data to hold all possible particle data.
	 */
	private void allocateBuffers () {
		// Does work only after construction or releaseBuffers(); later calls reuse the existing
		// arrays.
		if (buffersDirty) {
			translation = new Vector3();
			matrix = new Matrix4();

			final int maxCount = getMaxParticles();

			int vu = 0;

			// Four vertices per particle quad, times components per vertex. With 32 particles this
			// is 384 position floats and 192 indices.
			positionArray = new float[maxCount * 4 * 3];
			texCoordArray = new float[maxCount * 4 * 2];
			normalArray = new float[maxCount * 4 * 3];
			alphaArray = new float[maxCount * 4 * 1];
			colorArray = new float[maxCount * 4 * 4];
			indexArray = new short[maxCount * 6];

			positionBuffer = BufferUtil.newFloatBuffer(maxCount * 4 * 3);
			texCoordBuffer = BufferUtil.newFloatBuffer(maxCount * 4 * 2);
			normalBuffer = BufferUtil.newFloatBuffer(maxCount * 4 * 3);
			alphaBuffer = BufferUtil.newFloatBuffer(maxCount * 4 * 1);
			colorBuffer = BufferUtil.newFloatBuffer(maxCount * 4 * 4);
			indexBuffer = BufferUtil.newShortBuffer(maxCount * 6);

			int vi = 0;

			for (int i = 0; i < particles.length; ++i) {
				vi = i * 4;

				for (int corner = 0; corner < 4; ++corner) {
					// Each vertex takes two texture coordinates, so a corner of particle i starts
					// at (i * 4 + corner) * 2.
					vu = vi * 2 + corner * 2;

					switch (corner) {
					case 0:
						texCoordArray[vu + 0] = 1;
						texCoordArray[vu + 1] = 1;
						break;
					case 1:
						texCoordArray[vu + 0] = 1;
						texCoordArray[vu + 1] = 0;
						break;
					case 2:
						texCoordArray[vu + 0] = 0;
						texCoordArray[vu + 1] = 0;
						break;
					case 3:
						texCoordArray[vu + 0] = 0;
						texCoordArray[vu + 1] = 1;
						break;
					}
				}

				vi = i * 6;

				// Two triangles per quad, (0,1,3) and (3,1,2), sharing the edge between corners 1
				// and 3.
				indexArray[vi + 0] = (short) (0 + (i * 4));
				indexArray[vi + 1] = (short) (1 + (i * 4));
				indexArray[vi + 2] = (short) (3 + (i * 4));
				indexArray[vi + 3] = (short) (3 + (i * 4));
				indexArray[vi + 4] = (short) (1 + (i * 4));
				indexArray[vi + 5] = (short) (2 + (i * 4));
			}

			for (int i = 0; i < positionArray.length; ++i) {
				positionArray[i] = 0;
			}

			// put() advances the position, so rewind() is needed before GL reads from the start.
			texCoordBuffer.put(texCoordArray);
			((Buffer) texCoordBuffer).rewind();

			indexBuffer.put(indexArray);
			((Buffer) indexBuffer).rewind();

			// Texture coordinates and indices never change after this, so the index data is
			// uploaded once as static.
			IntBuffer buffer = BufferUtil.newIntBuffer(1);
			GlApi.gl.genBuffers(1, buffer);
			bufferId = buffer.get(0);
			GlApi.gl.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferId);
			// Size is in bytes: two bytes per short index, the widest that ES 2.0 draws.
			GlApi.gl.bufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.capacity() * 2, indexBuffer, GLES20.GL_STATIC_DRAW);
		}

		buffersDirty = false;
	}

	/**
	 * Deletes all cpu- and gpu-buffered data referred to by this ParticleSystem.
	 */
	private void releaseBuffers () {
		if (bufferId != -1) {
			IntBuffer buffer = BufferUtil.newIntBuffer(1);
			buffer.put(bufferId);
			((Buffer) buffer).rewind();
			GlApi.gl.deleteBuffers(1, buffer);
			bufferId = -1;
		}

		positionBuffer = null;
		texCoordBuffer = null;
		normalBuffer = null;
		alphaBuffer = null;
		colorBuffer = null;
		indexBuffer = null;

		positionArray = null;
		texCoordArray = null;
		normalArray = null;
		alphaArray = null;
		colorArray = null;
		indexArray = null;

		// Forces the next buffered draw to reallocate everything.
		buffersDirty = true;
	}

	/**
	 * Releases all resources consumed by this particle system.
	 */
	public void releaseResources () {
		releaseBuffers();
	}

	/**
	 * Update and advance all internal particles by deltaTime seconds.
	 * 
	 * @param deltaTime Delta time since update() was last called, in seconds.
	 */
	public void update (float deltaTime) {
		// A burst spawns once and clears pendingBurst; timed spawning keeps pendingBurst true for
		// good.
		int spawnsRemaining = 0;
		final int lastAliveCount = aliveCount;

		if (pendingBurst) {
			if (burstCount > 0) {
				spawnsRemaining = burstCount;
				pendingBurst = false;
			} else {
				// Only spawn new particles where we have room.
				if (aliveCount < getMaxParticles()) {
					// Example with spawnInterval 1 and no jitter: timer 0.9 plus delta 1.3 gives 2.2,
					// so two spawns and 0.2 carried over.
					spawnTimer += deltaTime;

					while (spawnTimer + nextSpawnOffset > spawnInterval) {
						spawnTimer -= spawnInterval + nextSpawnOffset;
						nextSpawnOffset = MathUtil.randomFloat(-spawnJitter, spawnJitter);
						spawnsRemaining += 1;
					}
				}
			}
		}

		// Spawns fill dead slots in index order. Spawns with no free slot are dropped, since the
		// timer was already consumed. A particle that dies here is not reused until the next
		// update.
		for (int i = 0; i < particles.length; ++i) {
			Particle particle = particles[i];

			if (particle.alive) {
				if (!particle.advance(deltaTime)) {
					--aliveCount;
				}
			} else if (spawnsRemaining > 0) {
				float spawnTimeOffset = 0;

				// Age particles that were due earlier in this frame by the intervals they missed.
				if (spawnsRemaining > 1 && burstCount == 0) {
					spawnTimeOffset = (spawnsRemaining - 1) * spawnInterval;
				}

				initParticle(particle);
				particle.prepare();
				// Even with an offset of 0 this sets the initial velocity, color and angle before
				// the first draw.
				particle.advance(spawnTimeOffset);

				++aliveCount;
				--spawnsRemaining;
			}
		}

		if (cycleLength > 0) {
			cycleTimer += deltaTime;
			cycleIndex = (int) (cycleTimer * rate);
			cycleIndex += cycleOffset;
			// Index runs from 0 to cycleLength - 1. Example: rate 20, timer 0.5, cycleLength 7
			// gives 10 % 7 = 3.
			cycleIndex = cycleIndex % cycleLength;
		}

		elapsed += deltaTime;

		// Also dirty when the last particle just died, so its quad is cleared on the next buffered
		// draw.
		if (aliveCount > 0 || lastAliveCount > 0) {
			dirty = true;
		}
	}

	/**
	 * Resets a particle and places it at a new starting position so it can be reborn.
	 * 
	 * @param particle Particle to reset and initialize.
	 */
	public void initParticle (Particle particle) {
		particle.reset();
		Vector3 position = particle.getPosition();

		if (modifier == null) {
			// A spread of 0.01 or less counts as zero. A modifier replaces the spread entirely.
			position.set(
				spreadX > 0.01f ? MathUtil.randomFloat(-spreadX, spreadX) : 0,
				spreadY > 0.01f ? MathUtil.randomFloat(-spreadY, spreadY) : 0,
				spreadZ > 0.01f ? MathUtil.randomFloat(-spreadZ, spreadZ) : 0
			);
		} else {
			modifier.apply(position);
		}

		particle.alive = true;
	}

	public void draw (RenderContext context, float x, float y, float z) {
		draw(context, x, y, z, null);
	}

	/**
	 * Draws the particle system into a scene.
	 * 
	 * @param context RenderContext to use.
	 * @param x X-axis position, in scene coordinates.
	 * @param y Y-axis position, in scene coordinates.
	 * @param z Z-axis position, in scene coordinates.
	 * @param streakTo Optional vector for streaking particles.
	 */
	public void draw (RenderContext context, float x, float y, float z, Vector3 streakTo) {
		// This path commits each live particle separately; the buffered path issues a single
		// drawElements call.
		if (!useBuffers) {
			Renderer renderer = context.meshes.get(meshName);
			RenderState state = context.renderStates.get(shaderName);

			context.setRenderState(state);
			state.setParameter(15, 0);

			context.textures.bind(textureName);

			// Streaking needs both streakTo and direction; otherwise the matrix starts from
			// identity.
			if (streakTo != null && direction != null) {
				rotateToward(context, streakTo);
			} else {
				context.loadIdentity();
			}

			if (autoRotate) {
				context.rotate(context.getCamera().getRotation().w - 90, 0, 0, 1);
			}

			context.translate(x, y, z);
			context.commitMatrices();

			applyUniforms(context, state, renderer);

			renderer.draw(state, cycleIndex, -1, 0);

			for (int i = 0; i < particles.length; ++i) {
				final Particle particle = particles[i];

				if (particle.alive) {
					particle.apply(context, state, renderer);
				}
			}

			renderer.end();
			onAfterDraw(context);
		} else {
			allocateBuffers();
			drawBuffers(context, x, y, z, streakTo);
		}
	}

	/** Override-able by subclasses to do special something right before drawing. */
	protected void setupDraw (RenderContext context) {
	}

	/**
	 * Applies any uniforms needed for this particle's draw call.
	 * @param context RenderContext to use.
	 * @param shader RenderState being used to draw.
	 * @param mesh Mesh being drawn.
	 */
	protected void applyUniforms(RenderContext context, RenderState shader, Renderer mesh) {
		setupDraw(context);
	}

	public void draw (RenderContext context, Vector3 streakTo) {
		draw(context, streakTo.x, streakTo.y, streakTo.z, null);
	}

	/**
	 * Called from the constructor before subclass fields are set, so overrides must not depend on
	 * instance state. It must also match particles.length for the buffered arrays.
	 */
	protected int getMaxParticles () {
		return 32;
	}

	protected void onAfterDraw (RenderContext context) {
	}

	/**
	 * Draws the particle system into a scene using its internal buffers for optimization.
	 * 
	 * @param context RenderContext to use.
	 * @param x X-axis position, in scene coordinates.
	 * @param y Y-axis position, in scene coordinates.
	 * @param z Z-axis position, in scene coordinates.
	 * @param streakTo Optional vector for streaking particles.
	 */
	public void drawBuffers (RenderContext context, float x, float y, float z, Vector3 streakTo) {
		// No GL buffer means allocateBuffers() has not run.
		if (bufferId == -1) {
			return;
		}

		RenderState shader = context.renderStates.get(shaderName);
		context.setRenderState(shader);

		context.textures.bind(textureName);

		context.loadIdentity();

		context.translate(x, y, z);
		context.commitMatrices();

		matrix.set(context.getCamera().getMatrix());
		matrix.translate(translation);
		matrix.translate(-translation.x, -translation.y, -translation.z);

		matrix.translate(x, y, z);

		shader.setParameter(30, matrix);

		// Arrays are rebuilt only after update() marks the system dirty, but they are re-copied
		// into the buffers on every draw.
		if (dirty) {
			for (int i = 0; i < particles.length; ++i) {
				Particle particle = particles[i];

				// Vertex index is i * 4 + corner, with 3 floats for position and 4 for color. Example:
				// particle 2, corner 1 gives vertex 9, position offset 27 and color offset 36.
				int vi = i * 4;
				int vp = 0;
				int vc = 0;
				int va = 0;

				for (int corner = 0; corner < 4; ++corner) {
					va = vi + corner;
					vp = vi * 3 + corner * 3;
					vc = vi * 4 + corner * 4;

					if (particle.alive) {
						switch (corner) {
						case 0:
							// Corner order matches the texture coordinates. scale.x sets width,
							// scale.z sets height, and the third position component stays 0.
							positionArray[vp] = 0.5f * particle.scale.x;
							positionArray[vp + 1] = -0.5f * particle.scale.z;
							break;
						case 1:
							positionArray[vp] = 0.5f * particle.scale.x;
							positionArray[vp + 1] = 0.5f * particle.scale.z;
							break;
						case 2:
							positionArray[vp] = -0.5f * particle.scale.x;
							positionArray[vp + 1] = 0.5f * particle.scale.z;
							break;
						case 3:
							positionArray[vp] = -0.5f * particle.scale.x;
							positionArray[vp + 1] = -0.5f * particle.scale.z;
							break;
						}

						colorArray[vc] = particle.color.x;
						colorArray[vc + 1] = particle.color.y;
						colorArray[vc + 2] = particle.color.z;
						colorArray[vc + 3] = particle.color.w;

						// Every corner carries the same angle and the particle center, so each
						// quad is placed and rotated around its center.
						alphaArray[va] = particle.angle;

						normalArray[vp] = particle.position.x; // x
						normalArray[vp + 1] = particle.position.y; // y
						normalArray[vp + 2] = particle.position.z; // z
					} else {
						// A dead particle becomes a zero-size quad at the origin, so its stale
						// color and normal data draw nothing.
						positionArray[vp] = 0;
						positionArray[vp + 1] = 0;
						positionArray[vp + 2] = 0;
					}
				}
			}

			dirty = false;
		}

		positionBuffer.put(positionArray);
		((Buffer) positionBuffer).rewind();

		colorBuffer.put(colorArray);
		((Buffer) colorBuffer).rewind();

		normalBuffer.put(normalArray);
		((Buffer) normalBuffer).rewind();

		alphaBuffer.put(alphaArray);
		((Buffer) alphaBuffer).rewind();

		shader.setParameter(0, positionBuffer);
		shader.setParameter(4, texCoordBuffer);
		shader.setParameter(2, colorBuffer);
		shader.setParameter(6, normalBuffer);
		shader.setParameter(12, alphaBuffer);
		shader.setParameter(15, 0);

		context.textures.bind(textureName);

		GlApi.gl.bindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, bufferId);
		// Draws every slot; dead ones are degenerate.
		GlApi.gl.drawElements(GLES20.GL_TRIANGLES, indexBuffer.capacity(), GLES20.GL_UNSIGNED_SHORT, 0);
	}

	/**
	 * Orient the particles toward a direction.
	 * 
	 * @param context RenderContext to use.
	 * @param streakTo Direction to streak toward.
	 */
	protected void rotateToward (RenderContext context, Vector3 streakTo) {
		if (rotationAxis == null) {
			rotationAxis = new Vector3();
		}

		// The angle is only correct when direction and streakTo are unit length.
		Vector3.cross(rotationAxis, direction, streakTo);
		rotationAxis.normalize();
		// Angle between the two directions, converted from radians to degrees.
		context.rotate(((float) Math.acos(streakTo.dot(direction))) * 57.295776f, rotationAxis.x, rotationAxis.y,
			rotationAxis.z);
	}

	private Vector3 rotationAxis;

	/**
	 * Creates a new particle configured for this system. Subclasses can override this method to
	 * provide custom Particle instances.
	 * @return a new Particle referencing this system.
	 */
	protected Particle createParticle () {
		return new Particle(this);
	}

	/**
	 * Release all textures and buffers referenced by this particle system.
	 * 
	 * @param context RenderContext managing the textures.
	 */
	public void releaseTextures (RenderContext context) {
		if (meshName != null) {
			context.meshes.release(meshName);
		}

		if (textureName != null) {
			context.textures.release(textureName);
		}

		releaseBuffers();
	}

	/**
	 * Flag this particle system as 'tinted' if need be. In this case, "tinted" means that the
	 * system's colors differ from plain white, so its particles interpolate their colors while
	 * they advance.
	 */
	protected void updateColorFlag () {
		// tinted starts true. Call this after changing colors so untinted systems skip color
		// interpolation in Particle.advance().
		tinted = startColor.x != 1 || startColor.y != 1 || startColor.z != 1 || startColor.w != 1
			|| endColor.x != 1 || endColor.y != 1 || endColor.z != 1 || endColor.w != 1 || colorRamp != null;
	}
}
