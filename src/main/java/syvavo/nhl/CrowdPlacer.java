package syvavo.nhl;

import valrarix._engine30.MathUtil;
import valrarix._engine30.Quaternion;
import valrarix._engine30.Vector3;

import java.util.ArrayList;

public class CrowdPlacer {
    /**
     * Shared with the Edge constructor, so placement must not run on two threads at once.
     */
    static final Vector3 scratch = new Vector3();
    /**
     * Computes a set of particles representing people standing in a hockey arena
     * @param section A section of the arena to fill
     * @param pSpace gap between particles
     * @param rSpace gap between rows
     * @return A list of particles
     */
    public static ArrayList<Particle> generateParticles(Section section, float pSpace, float rSpace) {
        
        final Edge e1 = new Edge(section.first, section.second);
        final Edge e2 = new Edge(section.third, section.fourth);
        
        // Number of rows that fit along the shorter edge
        final int rCount = (int) (Math.min(e1.length, e2.length)/rSpace);
        
        final ArrayList<Particle> particles = new ArrayList<Particle>();
        
        final Vertex v1 = new Vertex(new Vector3(), new Quaternion());
        final Vertex v2 = new Vertex(new Vector3(), new Quaternion());
        // Generate rows, one at a time
        for (int row = 0; row < rCount; ++row) {
            // Pick two points that are this many percent down each edge.
            Vertex.lerp(v1, e1.bottom, e1.top, (float)(row+1)/rCount);
            Vertex.lerp(v2, e2.bottom, e2.top, (float)(row+1)/rCount);
            
            // Every other row is shifted by half a spacing
            boolean center = (row%2 > 0);
            
            // Populate the row
            LineSampler sampler = new LineSampler(v1.position, v2.position, pSpace, center);
            for (int i = 0; i < sampler.getCount(); ++i) {
                // A new vector per point, because Particle keeps the reference.
                final Vector3 pos = new Vector3();
                sampler.getPoint(i, pos);
                
                // Add some jitter
                float jX = pSpace*0.43f;
                float jY = rSpace*0.086f;
                float jZ = rSpace*0.43f;
                pos.add(MathUtil.randomFloat(-jX, jX), MathUtil.randomFloat(-jY, jY), MathUtil.randomFloat(-jZ, jZ));
                
                // Compute facing angle for this particle in the XY plane
                scratch.set(-pos.x, -pos.y, 0);
                scratch.normalize();
                // Turns toward the z axis through the origin: a point at (0, 10) gets 0 and one at
                // (10, 0) gets -90.
                float angle = (float) Math.toDegrees(Math.acos(LineSampler.UP.dot(scratch))) * Math.signum(scratch.x);
                
                final float percent = Vector3.distance(v1.position, pos) / Vector3.distance(v1.position, v2.position);
                final Quaternion clr = new Quaternion();
                Quaternion.lerp(clr, v1.color, v2.color, percent);
                
                Particle part = new Particle(pos, angle);
                part.setColor(clr.x, clr.y, clr.z, clr.w);
                particles.add(part);
            }
        }
        
        return particles;
    }
}
