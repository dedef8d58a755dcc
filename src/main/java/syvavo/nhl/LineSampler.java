package syvavo.nhl;

import valrarix._engine30.Vector3;

/**
 * Spreads evenly spaced points along a segment, with equal margins at both ends.
 */
class LineSampler {
    public static final Vector3 UP = new Vector3(0, -1, 0);

    private final Vector3 origin = new Vector3();
    private final Vector3 direction = new Vector3();
    private final float spacing;
    private final int count;
    private final float step;
    private final boolean centered;
    private final float angle;
    
    
    public LineSampler(Vector3 p1, Vector3 p2, float spacing, boolean centered) {
        origin.set(p1);
        direction.set(p2);
        direction.subtract(origin);
        float len = (float) Math.sqrt(direction.dot(direction));
        
        if (centered) {
            // If centered, subtract spacing length to avoid wrapping
            len -= spacing;
        }
        
        direction.normalize();
        
        this.spacing = spacing;
        // Example, length 10, spacing 3: count 3, step 0.25, points at 1.75, 5.0 and 8.25.
        // Centered: length 7, count 2, points at 3.33 and 6.67. A line shorter than one spacing
        // gives count 0.
        count = (int) (len / spacing);
        
        // Distribute remaining space evenly between items
        float totalSpacing = count * spacing;
        step = (len-totalSpacing) / (count+1);
        
        this.centered = centered;
        
        // Angle between the line and UP, in degrees
        angle = (float) Math.toDegrees(Math.acos(UP.dot(direction)));
    }
    
    public int getCount() {
        return count;
    }
    
    public void getPoint(int idx, Vector3 out) {
        final int ordinal = idx+1;
        
        // Start at beginning
        out.set(direction);
        
        // Scale by leftover space and previous items,
        // plus half-spacing to compensate for centering
        out.scale((centered ? (spacing/2) : 0) + ((ordinal * spacing) + (ordinal * step) - (spacing/2)));
        
        // Shift back to original origin
        out.add(origin);
    }
}
