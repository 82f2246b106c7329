// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class VertexArray extends Object3D
{
    int count, comps, size;
    /**
     * Values are held only as shorts; this stub has no byte[] set, so an 8-bit array stays all
     * zeros, unlike in M3G.
     */
    short[] v;

    public VertexArray(int numVertices, int numComponents, int componentSize)
    {
        if (numVertices < 1 || numVertices > 65535 || numComponents < 2 || numComponents > 4
                || componentSize < 1 || componentSize > 2)
            throw new IllegalArgumentException();
        count = numVertices;
        comps = numComponents;
        size = componentSize;
        v = new short[numVertices * numComponents];
    }

    public void set(int firstVertex, int numVertices, short[] values)
    {
        check(firstVertex, numVertices, values);
        System.arraycopy(values, 0, v, firstVertex * comps, numVertices * comps);
    }

    public void get(int firstVertex, int numVertices, short[] values)
    {
        check(firstVertex, numVertices, values);
        System.arraycopy(v, firstVertex * comps, values, 0, numVertices * comps);
    }

    private void check(int first, int n, short[] values)
    {
        if (values == null)
            throw new NullPointerException();
        if (size != 2)
            throw new IllegalStateException("not a 16-bit array");
        if (n < 0 || values.length < n * comps)
            throw new IllegalArgumentException();
        if (first < 0 || first + n > count)
            throw new IndexOutOfBoundsException();
    }

    void copied()
    {
        super.copied();
        short[] c = new short[v.length];
        System.arraycopy(v, 0, c, 0, v.length);
        v = c;
    }
}
