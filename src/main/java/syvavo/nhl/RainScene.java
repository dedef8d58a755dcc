/*
 * Configures a particle system for rain. The constructor sets spawn timing, texture, mesh and
 * spread. initParticle gives each new particle a fixed lifetime, a random uniform scale and a
 * slanted velocity that grows over its life. setupDraw switches on blending before drawing.
 */
package syvavo.nhl;

import android.opengl.GLES20;

import valrarix._engine30.GlApi;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Particle;
import valrarix._engine30.ParticleSystem;
import valrarix._engine30.RenderContext;

public class RainScene extends ParticleSystem
{
    public RainScene()
    {
        this.spawnInterval = 0.05f;
        this.spawnJitter = 0.05f;
        this.textureName = "raindrop";
        this.meshName = "rain";
        this.spreadX = 30.0f;
        this.spreadY = 15.0f;
    }

    @Override
    public void update( float td )
    {
        super.update( td );
    }

    @Override
    public void initParticle( Particle p )
    {
        super.initParticle( p );

        p.lifetime = 2.0f;
        // A single random factor for all three axes keeps the drop in proportion, and with start
        // and end equal its size stays fixed.
        final float s = MathUtil.randomFloat( 0.75f, 2.75f );
        p.scaleStart.set( s, s, s );
        p.scaleEnd.set( s, s, s );

        final float v = MathUtil.randomFloat( 0.95f, 1.05f );

        p.velocityStart.set( 8.0f, 0, -35.0f );
        // With v = 1.0 the velocity ends at (9.45, 0, -47.25), and v = 1.05 gives (9.9225, 0,
        // -49.6125).
        p.velocityEnd.set( 9.45f * v, 0, -47.25f * v );

        updateColorFlag();
    }

    @Override
    public void setupDraw( RenderContext renderContext )
    {
        GlApi.gl.enable( GLES20.GL_BLEND );
        // GL_ONE for the source with one-minus-source-alpha is the blend for colors already
        // multiplied by their alpha.
        GlApi.gl.blendFunc( GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA );
    }

    @Override
    public void onAfterDraw( RenderContext renderContext )
    {
    }
}
