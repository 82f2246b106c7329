// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public abstract class IndexBuffer extends Object3D
{
    IndexBuffer()
    {
    }
}
