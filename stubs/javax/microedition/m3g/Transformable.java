// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D
{
    float tx, ty, tz;
    float sx = 1.0F, sy = 1.0F, sz = 1.0F;
    // orientation as a unit quaternion
    float qx, qy, qz, qw = 1.0F;

    Transformable()
    {
    }

    public void setTranslation(float x, float y, float z)
    {
        tx = x;
        ty = y;
        tz = z;
    }

    public void setScale(float x, float y, float z)
    {
        sx = x;
        sy = y;
        sz = z;
    }

    public void scale(float x, float y, float z)
    {
        sx *= x;
        sy *= y;
        sz *= z;
    }

    public void setOrientation(float angle, float ax, float ay, float az)
    {
        float[] r = rot(angle, ax, ay, az);
        qx = r[0];
        qy = r[1];
        qz = r[2];
        qw = r[3];
    }

    /** Orientation = orientation * rotation (the rotation is applied in the node's own axes). */
    public void postRotate(float angle, float ax, float ay, float az)
    {
        float[] r = rot(angle, ax, ay, az);
        float x = qw * r[0] + qx * r[3] + qy * r[2] - qz * r[1];
        float y = qw * r[1] - qx * r[2] + qy * r[3] + qz * r[0];
        float z = qw * r[2] + qx * r[1] - qy * r[0] + qz * r[3];
        float w = qw * r[3] - qx * r[0] - qy * r[1] - qz * r[2];
        qx = x;
        qy = y;
        qz = z;
        qw = w;
    }

    // quaternion of angle degrees about the axis; a zero axis is an error unless the angle is 0
    private static float[] rot(float angle, float ax, float ay, float az)
    {
        float[] r = new float[4];
        r[3] = 1.0F;
        if (angle == 0.0F)
            return r;
        float len = (float)Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0.0F)
            throw new ArithmeticException("rotation axis is zero");
        double h = angle * Math.PI / 360.0;
        float s = (float)Math.sin(h) / len;
        r[0] = ax * s;
        r[1] = ay * s;
        r[2] = az * s;
        r[3] = (float)Math.cos(h);
        return r;
    }
}
