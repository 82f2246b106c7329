// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class Mesh extends Node
{
    VertexBuffer vb;
    IndexBuffer[] ib;
    Appearance[] ap;

    public Mesh(VertexBuffer vertices, IndexBuffer submesh, Appearance appearance)
    {
        if (vertices == null || submesh == null)
            throw new NullPointerException();
        vb = vertices;
        ib = new IndexBuffer[] { submesh };
        ap = new Appearance[] { appearance };
    }

    public VertexBuffer getVertexBuffer()
    {
        return vb;
    }

    public void setAppearance(int index, Appearance appearance)
    {
        ap[index] = appearance;
    }

    public Appearance getAppearance(int index)
    {
        return ap[index];
    }

    void copied()
    {
        super.copied();
        // the copy shares the vertex buffer and the appearances, but setAppearance on it must not
        // change the original
        Appearance[] a = new Appearance[ap.length];
        System.arraycopy(ap, 0, a, 0, ap.length);
        ap = a;
    }
}
