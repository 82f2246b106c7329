// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

/**
 * Keeps culling, winding and two lighting flags, rejecting unknown modes; unlike JSR-184's
 * PolygonMode, it has no shading or local camera lighting setters and no getters.
 */
public class PolygonMode extends Object3D
{
    public static final int CULL_BACK = 160;
    public static final int CULL_FRONT = 161;
    public static final int CULL_NONE = 162;
    public static final int WINDING_CCW = 168;
    public static final int WINDING_CW = 169;

    int culling = CULL_BACK;
    int winding = WINDING_CCW;
    boolean twoSided;
    boolean perspective;

    public PolygonMode()
    {
    }

    public void setCulling(int mode)
    {
        if (mode != CULL_BACK && mode != CULL_FRONT && mode != CULL_NONE)
            throw new IllegalArgumentException();
        culling = mode;
    }

    public void setWinding(int mode)
    {
        if (mode != WINDING_CCW && mode != WINDING_CW)
            throw new IllegalArgumentException();
        winding = mode;
    }

    public void setTwoSidedLightingEnable(boolean enable)
    {
        twoSided = enable;
    }

    public void setPerspectiveCorrectionEnable(boolean enable)
    {
        perspective = enable;
    }
}
