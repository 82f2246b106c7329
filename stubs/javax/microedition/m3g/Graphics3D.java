// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

/** Accepts the calls of a frame and ignores them. */
public class Graphics3D
{
    private static Graphics3D one;

    private Graphics3D()
    {
    }

    public static Graphics3D getInstance()
    {
        if (one == null)
            one = new Graphics3D();
        return one;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints)
    {
    }

    public void setViewport(int x, int y, int width, int height)
    {
    }

    public void render(World world)
    {
    }

    public void releaseTarget()
    {
    }
}
