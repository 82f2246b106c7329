// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class Fog extends Object3D
{
    public static final int EXPONENTIAL = 80;
    public static final int LINEAR = 81;

    int mode = EXPONENTIAL;
    int color;
    float near = 0.0F, far = 1.0F;

    public Fog()
    {
    }

    public void setMode(int mode)
    {
        if (mode != EXPONENTIAL && mode != LINEAR)
            throw new IllegalArgumentException();
        this.mode = mode;
    }

    public void setLinear(float near, float far)
    {
        this.near = near;
        this.far = far;
    }

    /** The top byte of RGB is ignored. */
    public void setColor(int RGB)
    {
        color = RGB & 0xFFFFFF;
    }
}
