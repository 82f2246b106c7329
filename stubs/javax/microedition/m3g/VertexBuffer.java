// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class VertexBuffer extends Object3D
{
    // arrays[0] holds the positions, arrays[1 + i] the texture coordinates of unit i;
    // each value is used as scale[k] * value + bias[k]
    static final int UNITS = 2;
    VertexArray[] arrays = new VertexArray[1 + UNITS];
    float[] scale = new float[1 + UNITS];
    float[][] bias = new float[1 + UNITS][3];

    public VertexBuffer()
    {
    }

    /** The vertex count of the arrays set, 0 when none is. */
    public int getVertexCount()
    {
        for (int i = 0; i < arrays.length; i++) {
            if (arrays[i] != null)
                return arrays[i].count;
        }
        return 0;
    }

    public void setPositions(VertexArray positions, float scale, float[] bias)
    {
        put(0, positions, 3, 3, scale, bias);
    }

    /** The positions; scaleBias, when given, gets the scale and the x, y, z bias. */
    public VertexArray getPositions(float[] scaleBias)
    {
        return take(0, scaleBias);
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias)
    {
        unit(index);
        put(1 + index, texCoords, 2, 3, scale, bias);
    }

    public VertexArray getTexCoords(int index, float[] scaleBias)
    {
        unit(index);
        return take(1 + index, scaleBias);
    }

    private static void unit(int index)
    {
        if (index < 0 || index >= UNITS)
            throw new IndexOutOfBoundsException();
    }

    private void put(int k, VertexArray a, int minComps, int maxComps, float s, float[] b)
    {
        if (a != null) {
            if (a.comps < minComps || a.comps > maxComps)
                throw new IllegalArgumentException("wrong component count");
            for (int i = 0; i < arrays.length; i++) {
                if (i != k && arrays[i] != null && arrays[i].count != a.count)
                    throw new IllegalArgumentException("vertex count differs from the other arrays");
            }
            if (b != null && b.length < a.comps)
                throw new IllegalArgumentException("bias too short");
        }
        arrays[k] = a;
        scale[k] = s;
        bias[k] = new float[3];
        if (a != null && b != null)
            System.arraycopy(b, 0, bias[k], 0, a.comps);
    }

    private VertexArray take(int k, float[] scaleBias)
    {
        VertexArray a = arrays[k];
        if (a != null && scaleBias != null) {
            if (scaleBias.length < a.comps + 1)
                throw new IllegalArgumentException("scaleBias too short");
            scaleBias[0] = scale[k];
            System.arraycopy(bias[k], 0, scaleBias, 1, a.comps);
        }
        return a;
    }

    void copied()
    {
        super.copied();
        // the copy shares the vertex arrays but has its own scales and biases
        VertexArray[] a = new VertexArray[arrays.length];
        float[] s = new float[scale.length];
        float[][] b = new float[bias.length][];
        for (int i = 0; i < a.length; i++) {
            a[i] = arrays[i];
            s[i] = scale[i];
            b[i] = new float[3];
            System.arraycopy(bias[i], 0, b[i], 0, 3);
        }
        arrays = a;
        scale = s;
        bias = b;
    }
}
