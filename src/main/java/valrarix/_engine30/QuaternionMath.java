/*
 * Static float quaternion helpers over Quaternion (x, y, z, w) and Vector3: length and
 * normalization, vector rotation, building from a rotation basis, conjugate, product and spherical
 * interpolation. Results go into an out parameter; rotate, conjugate and multiply read all inputs
 * before writing, so out may be the same object as an input. transform holds its intermediate in
 * one static scratch vector shared by every call.
 */
package valrarix._engine30;

import android.util.FloatMath;

public class QuaternionMath {
    private final static Vector3 scratch = new Vector3();

    public static float length(Quaternion quat) {
        return FloatMath.sqrt(quat.w * quat.w + quat.x * quat.x + quat.y * quat.y + quat.z * quat.z);
    }

    /**
     * Applies the rotation matrix of a unit quaternion, whose entries are built from the doubled
     * products below; a non-unit quaternion also scales the vector. Example: quat x 0, y 0, z
     * 0.7071, w 0.7071 gives zz 1 and wz 1, turning (1, 0, 0) into (0, 1, 0), a quarter turn about
     * z.
     */
    public static void rotate(Vector3 out, Quaternion quat, Vector3 vec) {
        float xx = quat.x * (quat.x + quat.x);
        float xy = quat.x * (quat.y + quat.y);
        float xz = quat.x * (quat.z + quat.z);

        float yy = quat.y * (quat.y + quat.y);
        float yz = quat.y * (quat.z + quat.z);
        float zz = quat.z * (quat.z + quat.z);

        float wx = quat.w * (quat.x + quat.x);
        float wy = quat.w * (quat.y + quat.y);
        float wz = quat.w * (quat.z + quat.z);

        float x = vec.x * (1.0f - yy - zz) + vec.y * (xy - wz) + vec.z * (xz + wy);
        float y = vec.x * (xy + wz) + vec.y * (1.0f - xx - zz) + vec.z * (yz - wx);
        float z = vec.x * (xz - wy) + vec.y * (yz + wx) + vec.z * (1.0f - xx - yy);

        out.x = x;
        out.y = y;
        out.z = z;
    }

    /**
     * Treats right, up and forward as the columns of an orthonormal rotation matrix. trace is one
     * plus the diagonal, which equals 4w²; when it is too small to divide by, the largest diagonal
     * entry picks which component comes from a square root. Example: identity axes give trace 4,
     * thg 4, w 1 and x, y, z 0.
     */
    public static void fromBasis(Quaternion out, Vector3 right, Vector3 up, Vector3 forward) {
        float trace = right.x + 1.0f + up.y + forward.z;
        if (trace > 1e-5f) {
            float thg = FloatMath.sqrt(trace) * 2.0f;

            out.x = (up.z - forward.y) / thg;
            out.y = (forward.x - right.z) / thg;
            out.z = (right.y - up.x) / thg;
            out.w = thg * 0.25f;
        } else {
            // Example: a half turn about x, with up (0, -1, 0) and forward (0, 0, -1), gives trace
            // 0; right.x is largest, hlf is 1 and the result is x 1, y 0, z 0, w 0.
            if ((right.x > up.y) && (right.x > forward.z)) {
                float hlf = FloatMath.sqrt(right.x + 1.0f - up.y - forward.z) * 0.5f;
                float thg = hlf * 4.0f;
                out.x = hlf;
                out.y = (right.y + up.x) / thg;
                out.z = (forward.x + right.z) / thg;
                out.w = (up.z - forward.y) / thg;
            } else if (up.y > forward.z) {
                float hlf = FloatMath.sqrt(up.y + 1.0f - right.x - forward.z) * 0.5f;
                float thg = hlf * 4.0f;
                out.x = (right.y + up.x) / thg;
                out.y = hlf;
                out.z = (up.z + forward.y) / thg;
                out.w = (forward.x - right.z) / thg;
            } else {
                float hlf = FloatMath.sqrt(forward.z + 1.0f - right.x - up.y) * 0.5f;
                float thg = hlf * 4.0f;
                out.x = (forward.x + right.z) / thg;
                out.y = (up.z + forward.y) / thg;
                out.z = hlf;
                out.w = (right.y - up.x) / thg;
            }
        }

    }

    /**
     * For a unit quaternion this is its inverse.
     */
    public static void conjugate(Quaternion out, Quaternion quat) {
        out.set(-quat.x, -quat.y, -quat.z, quat.w);
    }

    /**
     * Hamilton product lhs·rhs, so the order of the arguments changes the result.
     */
    public static void multiply(Quaternion out, Quaternion lhs, Quaternion rhs) {
        float w = lhs.w * rhs.w - lhs.x * rhs.x - lhs.y * rhs.y - lhs.z * rhs.z;
        out.set(lhs.w * rhs.x + lhs.x * rhs.w + lhs.y * rhs.z - lhs.z * rhs.y,
                lhs.w * rhs.y - lhs.x * rhs.z + lhs.y * rhs.w + lhs.z * rhs.x,
                lhs.w * rhs.z + lhs.x * rhs.y - lhs.y * rhs.x + lhs.z * rhs.w, w);
    }

    public static void slerp(Quaternion out, Quaternion start, Quaternion dest, float t) {
        float aq0 = start.x;
        float aq1 = start.y;
        float aq2 = start.z;
        float aq3 = start.w;
        
        // A negative dot means dest lies in the opposite hemisphere; negating it gives the same
        // rotation, takes the shorter arc and leaves dot between 0 and 1.
        float dot = start.x * dest.x + start.y * dest.y + start.z * dest.z + start.w * dest.w;
        float bq0 = dot >= 0 ? dest.x : -dest.x;
        float bq1 = dot >= 0 ? dest.y : -dest.y;
        float bq2 = dot >= 0 ? dest.z : -dest.z;
        float bq3 = dot >= 0 ? dest.w : -dest.w;
        if (dot < 0) {
            dot = -dot;
        }

        final float threshold = Float.MIN_VALUE;
        
        if (1 + dot > threshold) {
            float scale0, scale1;
	
            // When dot is 1 or above after rounding, sinTheta would be 0 and acos could return
            // NaN, so linear weights are used instead. Example: start (0, 0, 0, 1), dest (0, 0,
            // 0.7071, 0.7071), t 0.5: theta is π/4, both scales are 0.5412, giving z 0.3827 and w
            // 0.9239, an eighth turn about z. The result is not renormalized.
            if (1 - dot > threshold) {
                double theta = Math.acos(dot);
                double sinTheta = Math.sin(theta);
                scale0 = (float)(Math.sin((1 - t) * theta) / sinTheta);
                scale1 = (float)(Math.sin(theta * t) / sinTheta);
            } else {
                scale0 = 1 - t;
                scale1 = t;
            }
            
            out.x = scale0 * aq0 + scale1 * bq0;
            out.y = scale0 * aq1 + scale1 * bq1;
            out.z = scale0 * aq2 + scale1 * bq2;
            out.w = scale0 * aq3 + scale1 * bq3;
        } else {
            float scale0 = (float)Math.sin((1 - t) * (Math.PI * 0.5));
            float scale1 = (float)Math.sin(t * (Math.PI * 0.5));
            out.x = scale0 * aq0 + scale1 * bq0;
            out.y = scale0 * aq1 + scale1 * bq1;
            out.z = scale0 * aq2 + scale1 * bq2;
            out.w = aq3;
        }
    }
    
    /**
     * A zero quaternion divides zero by zero and leaves each component NaN.
     */
    public static void normalize(Quaternion q) {
        float len = length(q);
        q.x /= len;
        q.y /= len;
        q.z /= len;
        q.w /= len;
    }
    
    /**
     * Rotates b's vector part by a and keeps b.w unchanged.
     */
    public static void transform(Quaternion out, Quaternion a, Quaternion b) {
        scratch.set(b.x, b.y, b.z);
        rotate(scratch, a, scratch);
        out.set(scratch, b.w);
    }
}
