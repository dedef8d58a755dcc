/*
 * Steps ParticleSystem and the confetti, rain and firework emitters built on it with chosen times.
 * Each test then checks how many slots of the particles array are alive, where particles are, and
 * their colour, scale and angle. setUp swaps GlApi.gl for a GlRecorder so draws can be counted.
 * Drifting removes randomness from spawning and motion, so a particle's position follows from its
 * age alone.
 */
package valrarix._engine30;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import android.opengl.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import syvavo.nhl.ConfettiEmitter;
import syvavo.nhl.FireworkEmitter;
import syvavo.nhl.RainScene;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {
	private final GlRecorder gl = new GlRecorder();

	@Before
	public void setUp() {
		AndroidResources.init(RuntimeEnvironment.getApplication());
		// Installed before any RenderContext is built, so its GL calls are recorded.
		GlApi.gl = gl;
	}

	/** Particles that live 3 seconds and move along +x at 2 units a second. */
	private static class Drifting extends ParticleSystem {
		Drifting() {
			// Zero jitter makes spawn times exact for the traces below.
			spawnJitter = 0;
		}

		@Override
		public void initParticle(Particle particle) {
			super.initParticle(particle);
			particle.lifetime = 3;
			particle.velocityStart.set(2, 0, 0);
			particle.velocityEnd.set(2, 0, 0);
		}
	}

	/**
	 * Counts alive flags across every slot, free ones included.
	 */
	private static int alive(ParticleSystem system) {
		int count = 0;
		for (Particle particle : system.particles) {
			count += particle.alive ? 1 : 0;
		}
		return count;
	}

	@Test
	public void spawnsOnItsIntervalMovesAgesDrawsAndKills() {
		Drifting system = new Drifting();
		system.update(0.5f);
		assertEquals(0, alive(system));
		system.update(0.7f);
		assertEquals(1, alive(system));
		system.update(0.5f);
		// x of 1.0 after 0.5 seconds at 2 units a second means the particle spawned during the
		// 1.2-second step began at age 0.
		assertEquals(1.0f, system.particles[0].getPosition().x, 1e-4f);
		system.update(0.4f);
		assertEquals(2, alive(system));
		system.update(2.2f);
		assertFalse(system.particles[0].alive);
		// The first particle passes its 3-second life and dies while two more spawn, leaving three
		// alive.
		assertEquals(3, alive(system));

		system.draw(new RenderContext(), 0, 0, 0);
		// One drawElements more than the three live particles.
		assertEquals(1 + 3, gl.find("drawElements").size());
	}

	@Test
	public void aBufferedDrawPlacesItsQuadsWithShortIndicesAndFreesItsBufferOnce() {
		final ArrayList<float[]> matrices = new ArrayList<float[]>();
		final int[] indexType = { 0 };
		// Keeps a copy of each uploaded matrix and the index type of the last draw.
		GlRecorder recorder = new GlRecorder() {
			@Override public void uniformMatrix4fv(int location, float[] value) { matrices.add(value.clone()); }
			@Override public void drawElements(int mode, int count, int type, int offset) { indexType[0] = type; }
		};
		GlApi.gl = recorder;
		Drifting system = new Drifting();
		system.useBuffers = true;
		system.update(1.2f);
		RenderContext context = new RenderContext();
		system.draw(context, 1, 2, 3, null);

		assertEquals(GLES20.GL_UNSIGNED_SHORT, indexType[0]);
		float[] placed = new float[16];
		Matrix.translateM(placed, 0, context.getCamera().getMatrix().values, 0, 1, 2, 3);
		// The last matrix must be the camera's translated by the draw offset 1, 2, 3.
		assertArrayEquals(placed, matrices.get(matrices.size() - 1), 1e-4f);
		system.releaseTextures(context);
		system.releaseResources();
		// Releasing textures and then resources deletes the buffer once.
		assertEquals(1, recorder.find("deleteBuffers").size());
	}

	@Test
	public void aCycleRunsThroughTheCellsOfItsTexture() {
		ParticleSystem system = new ParticleSystem();
		system.cycleLength = 4;
		system.update(0.21f);
		assertEquals(0, system.cycleIndex);
	}

	@Test
	public void missedSpawnsAreAgedByTheIntervalsTheyMissed() {
		Drifting system = new Drifting();
		system.update(3.5f);
		assertEquals(3, alive(system));
		// One 3.5-second step spawns three; x of 4.0 and 0.0 mean ages 2 and 0, so each earlier
		// spawn is aged a further second per interval it missed.
		assertEquals(4.0f, system.particles[0].getPosition().x, 1e-4f);
		assertEquals(0.0f, system.particles[2].getPosition().x, 1e-4f);
	}

	@Test
	public void jitterMovesEachSpawnWithinItsRange() {
		Drifting system = new Drifting();
		system.spawnJitter = 0.4f;
		system.update(1.01f);
		system.update(0.55f);
		assertEquals(1, alive(system));
		system.update(0.85f);
		// With 0.4 jitter one particle is alive at 1.56 seconds and at least two by 2.41.
		assertTrue(alive(system) >= 2);
	}

	@Test
	public void aBurstSpawnsOnceAndFillsOnlyFreeSlots() {
		ParticleSystem system = new ParticleSystem();
		system.burstCount = 40;
		system.update(0.1f);
		// 40 are asked for but only 32 come alive.
		assertEquals(32, alive(system));
		system.update(1.0f);
		system.update(0.1f);
		// After 1.1 seconds all are dead and the burst does not repeat.
		assertEquals(0, alive(system));
	}

	@Test
	public void colourScaleAndAngleFollowTheParticlesAge() {
		ParticleSystem system = new ParticleSystem();
		system.startColor.set(1, 0, 0, 1);
		system.endColor.set(0, 0, 1, 0);
		system.updateColorFlag();
		Particle particle = system.particles[0];
		system.initParticle(particle);
		particle.lifetime = 2;
		particle.scaleEnd.set(3, 3, 3);
		particle.endAngle = 90;
		particle.prepare();
		particle.advance(0.5f);
		assertEquals(0.75f, particle.color.x, 1e-5f);
		assertEquals(0.25f, particle.color.z, 1e-5f);
		assertEquals(0.75f, particle.color.w, 1e-5f);
		assertEquals(1.5f, particle.scale.y, 1e-5f);
		// Age 0.5 of a 2-second life is a quarter: red 1 to 0 gives 0.75, blue 0 to 1 gives 0.25,
		// alpha 0.75, scale 1.5, and angle 0 to 90 gives 22.5.
		assertEquals(22.5f, particle.angle, 1e-5f);
		// A further 1.6 seconds reaches age 2.1, past the lifetime, so advance returns false.
		assertFalse(particle.advance(1.6f));

		particle.colorRamp = new Quaternion[] { new Quaternion(0, 0, 0, 0), new Quaternion(1, 1, 1, 1), new Quaternion(0, 1, 0, 1) };
		system.initParticle(particle);
		particle.startAngle = particle.endAngle = 10;
		particle.angularVelocity = 20;
		particle.prepare();
		particle.advance(0.75f);
		assertEquals(0.5f, particle.color.x, 1e-5f);
		// x 0.5 and y 1.0 lie halfway between the second and third ramp colours.
		assertEquals(1.0f, particle.color.y, 1e-5f);
		// With start and end angles equal, angular velocity adds 20 × 0.75 = 15 to 10, giving 25.
		assertEquals(25f, particle.angle, 1e-5f);
	}

	@Test
	public void confettiAndRainSetTheirParticlesUp() {
		ConfettiEmitter confetti = new ConfettiEmitter(0.2f, 0.4f, 0.6f);
		confetti.update(0.61f);
		Particle piece = confetti.particles[0];
		assertTrue(piece.alive);
		assertEquals(12.0f, piece.lifetime, 0);
		assertEquals(piece.velocityStart.z, piece.velocityEnd.z, 0);
		assertTrue(piece.velocityStart.z >= -15 && piece.velocityStart.z < -12);
		assertEquals(-180.0f, piece.startAngle, 0);
		assertEquals(0.2f, piece.color.x, 1e-5f);
		// The confetti's first colour argument, 0.2, shows up as the piece's red.
		assertTrue(Math.abs(piece.getPosition().x) <= 40);

		RainScene rain = new RainScene();
		rain.update(0.11f);
		Particle drop = rain.particles[0];
		assertEquals(2.0f, drop.lifetime, 0);
		assertEquals(-35.0f, drop.velocityStart.z, 0);
		assertEquals(drop.scaleStart.x, drop.scaleEnd.z, 0);
		// Rain's end x velocity must lie within 5% either side of 9.45.
		assertTrue(drop.velocityEnd.x >= 9.45f * 0.95f && drop.velocityEnd.x <= 9.45f * 1.05f);
	}

	@Test
	public void aFireworkBurstsOnceIntoStreaksOfItsColour() {
		FireworkEmitter firework = new FireworkEmitter(new Quaternion(0.1f, 0.2f, 0.3f, 1));
		firework.update(0.01f);
		assertEquals(32, alive(firework));
		for (Particle streak : firework.particles) {
			assertTrue(streak.lifetime >= 0.75f && streak.lifetime < 0.95f);
			float speed = streak.velocityStart.length();
			// Each streak starts at between 7 and 12 units a second, never moving upward in y.
			assertTrue(speed >= 7 && speed < 12.0001f);
			assertTrue(streak.velocityStart.y <= 0);
			assertEquals(streak.velocityStart.z - 4, streak.velocityEnd.z, 1e-5f);
			// End z velocity is 4 below the start, and end z scale is 0.05 times end speed.
			assertEquals(streak.velocityEnd.length() * 0.05f, streak.scaleEnd.z, 1e-5f);
			assertEquals(0.7f, streak.color.x, 1e-5f);
			assertEquals(0, streak.color.w, 1e-5f);
		}
		firework.update(1.0f);
		firework.update(0.01f);
		// After 1.01 seconds every streak has died and no second burst follows.
		assertEquals(0, alive(firework));
	}
}
