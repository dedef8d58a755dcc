/*
 * Defines a firework burst particle system. The constructor sets up a burst of 32 streak particles
 * and a five-step color ramp built from a given or random palette color. initParticle sends each
 * particle from a shared spawn area, lowers its end velocity by 4 in z, and stretches it with its
 * end speed. applyUniforms turns on additive blending and passes two bone-track values to the
 * shader.
 */
package syvavo.nhl;

import android.opengl.GLES20;

import valrarix._engine30.BoneTrack;
import valrarix._engine30.Particle;
import valrarix._engine30.GlApi;
import valrarix._engine30.MathUtil;
import valrarix._engine30.ParticleSystem;
import valrarix._engine30.Quaternion;
import valrarix._engine30.RenderContext;
import valrarix._engine30.RenderState;
import valrarix._engine30.Renderer;
import valrarix._engine30.SpawnArea;
import valrarix._engine30.Vector3;

public class FireworkEmitter extends ParticleSystem {
    /**
     * Alpha is 1.5 in every entry; only the RGB of the chosen entry feeds the ramp.
     */
    private static final Quaternion[] colorPalette = {
        new Quaternion(1.0f, 0.25f, 0.5f, 1.5f), // Pink
        new Quaternion(1.0f, 0.25f, 0.25f, 1.5f), // Red
        new Quaternion(1.0f, 0.5f, 0.25f, 1.5f), // Orange
        new Quaternion(0.5f, 1.0f, 0.25f, 1.5f), // Lime
        new Quaternion(0.25f, 1.0f, 0.5f, 1.5f), // Green
        new Quaternion(0.25f, 0.5f, 1.0f, 1.5f), // Blue
        new Quaternion(0.25f, 0.25f, 1.0f, 1.5f), // Indigo
        new Quaternion(0.5f, 0.25f, 1.0f, 1.5f), // Purple
    };
    
    /**
     * Static, so every emitter shares one spawn area.
     */
    private static SpawnArea spawnArea = new SpawnArea(new Vector3(0.0f, 0.0f, 0.0f), new Vector3(0.0f, -1.0f, 0.0f), 7.0f, 12.0f);
    
    
    public FireworkEmitter(Quaternion color) {    
        this.burstCount = 32;
        
        this.meshName = "fw";
        this.textureName = "streak";
        this.shaderName = "p_fireworks";
        
        // A null color picks one palette entry at random.
        if (color == null) {
            color = colorPalette[MathUtil.randomInt(0, colorPalette.length)];
        }
        
        // Each step lowers the RGB boost by 0.15, from +0.6 to none, while alpha goes 0, 1, 1,
        // 0.5, 0. Red (1, 0.25, 0.25) starts at (1.6, 0.85, 0.85, 0).
        this.colorRamp = new Quaternion[] {
           new Quaternion(color.x+0.6f,color.y+0.6f,color.z+0.6f, 0),
           new Quaternion(color.x+0.45f,color.y+0.45f,color.z+0.45f, 1),
           new Quaternion(color.x+0.3f,color.y+0.3f,color.z+0.3f, 1),
           new Quaternion(color.x+0.15f,color.y+0.15f,color.z+0.15f, 0.5f),
           new Quaternion(color.x,color.y,color.z, 0),
        };
        this.spreadX = 0.01f;
        this.spreadY = 0.1f;
        this.spreadZ = 0.01f;
    }

    @Override
    public void initParticle(Particle particle) {
        super.initParticle(particle);
        particle.lifetime = MathUtil.randomFloat(0.75f, 0.95f);
        
        spawnArea.randomPoint(particle.velocityStart);
        // The end velocity begins as a copy of the start velocity, so only z differs between them.
        particle.velocityEnd.set(particle.velocityStart);
        particle.velocityEnd.z -= 4.0f;
        particle.scaleStart.set(0.01f, 0.02f, 0.02f);
        // The z scale grows with the end speed: an end velocity of length 10 gives 0.5.
        particle.scaleEnd.set(0.025f, 0.025f, particle.velocityEnd.length()*0.05f);
        // Mirrored facing angles from the velocity directions
        particle.startAngle = -Vector3.angle(particle.velocityStart.z, particle.velocityStart.x) + 180.0f;
        particle.endAngle = -Vector3.angle(particle.velocityEnd.z, particle.velocityEnd.x) + 180.0f;
    }
    
    @Override
    public void applyUniforms(RenderContext cxt, RenderState state, Renderer fx) {
        GlApi.gl.enable(GLES20.GL_BLEND);
        // A factor of GL_ONE makes the blend additive. Blending stays enabled after
        // this call.
        GlApi.gl.blendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
        
        
        // Both tracks are looked up by name on the given renderer each time uniforms are applied.
        BoneTrack tagMin = fx.getTrack("tag_xyz_min");
        BoneTrack tagMax = fx.getTrack("tag_xyz_max");
        
        state.setParameter(47, tagMin.getValue());
        state.setParameter(48, tagMax.getValue());
    }
    
    /**
     * Left empty, so nothing runs after the draw, and the blend state set above is not reset here.
     */
    @Override
    public void onAfterDraw(RenderContext cxt) {
                
    }
}
