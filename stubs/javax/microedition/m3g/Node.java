// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public abstract class Node extends Transformable
{
    Node parent;
    boolean on = true;

    Node()
    {
    }

    public Node getParent()
    {
        return parent;
    }

    public void setRenderingEnable(boolean enable)
    {
        on = enable;
    }

    void copied()
    {
        super.copied();
        parent = null;
    }
}
