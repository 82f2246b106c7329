// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class World extends Group
{
    Camera camera;

    public World()
    {
    }

    public void setActiveCamera(Camera camera)
    {
        if (camera == null)
            throw new NullPointerException();
        this.camera = camera;
    }
}
