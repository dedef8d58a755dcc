/*
 * Sets up a particle system for confetti in one caller-given color. The constructor fixes spawn
 * timing, mesh, texture, color fade and spread. After the base setup, initParticle gives each
 * piece a 12-second life, a random scale, a velocity that moves between random start and end
 * values, and a full turn of rotation. The update override only defers to the base class, and the
 * two empty draw hooks add nothing around the drawing.
 */
package syvavo.nhl;

import valrarix._engine30.Particle;
import valrarix._engine30.MathUtil;
import valrarix._engine30.ParticleSystem;
import valrarix._engine30.RenderContext;

public class ConfettiEmitter extends ParticleSystem {
    
    public ConfettiEmitter(float r, float g, float b) {
        spawnInterval = 0.5f;
        spawnJitter = 0.1f;
        
        meshName = "confetti";
        textureName = "white";
        
        startColor.set(r,g,b, 5);
        endColor.set(r, g, b, 0);
        
        spreadX = 40;
        spreadY = 10;
    }
    
    @Override
    public void update(float timeDelta) {
        super.update(timeDelta);
    }
    
    @Override
    public void initParticle(Particle particle) {
        super.initParticle(particle);
        particle.lifetime = 12.0f;
        float startScale = MathUtil.randomFloat(0.3f, 0.5f);
        float endScale = MathUtil.randomFloat(0.3f, 0.5f);
        float startX = MathUtil.randomFloat(-8.0f, 8.0f);
        float endX = MathUtil.randomFloat(-12.0f, 12.0f);
        float startY = MathUtil.randomFloat(-4.0f, 4.0f);
        float endY = MathUtil.randomFloat(-4.0f, 4.0f);
        // One z is shared by the start and end velocity, so only x and y change over a piece's
        // life.
        float z = MathUtil.randomFloat(-15.0f, -12.0f);
        particle.scaleStart.setAll(startScale);
        particle.scaleEnd.setAll(endScale);
        particle.velocityStart.set(startX, startY, z);
        particle.velocityEnd.set(endX, endY, z);
        particle.startAngle = -180.0f;
        particle.endAngle = 180.0f;
    }
    
    @Override
    public void setupDraw(RenderContext cxt) {
        
    }
    
    @Override
    public void onAfterDraw(RenderContext cxt) {
        
    }
}
