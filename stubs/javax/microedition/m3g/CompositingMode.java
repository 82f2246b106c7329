// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class CompositingMode extends Object3D
{
    public static final int ALPHA = 64;
    public static final int ALPHA_ADD = 65;
    public static final int MODULATE = 66;
    public static final int MODULATE_X2 = 67;
    public static final int REPLACE = 68;

    int blending = REPLACE;

    public CompositingMode()
    {
    }

    public void setBlending(int mode)
    {
        if (mode < ALPHA || mode > REPLACE)
            throw new IllegalArgumentException();
        blending = mode;
    }
}
