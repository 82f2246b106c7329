// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public abstract class Object3D implements Cloneable
{
    Object3D()
    {
    }

    /**
     * A copy of this object. A node keeps its transform and has no parent; a Group's children
     * are copied too; components (appearances, buffers, textures ...) are shared with the original.
     */
    public final Object3D duplicate()
    {
        Object3D o;
        try {
            o = (Object3D)clone();
        } catch (CloneNotSupportedException x) {
            throw new Error(x.toString());
        }
        o.copied();
        return o;
    }

    /** Called on a fresh copy: gives it its own copy of what must not be shared. */
    void copied()
    {
    }
}
