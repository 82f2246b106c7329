// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer
{
    int first;
    int[] strips;

    /** Strips of consecutive indices from firstIndex on. */
    public TriangleStripArray(int firstIndex, int[] stripLengths)
    {
        if (stripLengths == null)
            throw new NullPointerException();
        int n = 0;
        for (int i = 0; i < stripLengths.length; i++) {
            if (stripLengths[i] < 3)
                throw new IllegalArgumentException("strip shorter than 3");
            n += stripLengths[i];
        }
        if (stripLengths.length == 0 || firstIndex < 0 || firstIndex + n > 65535)
            throw new IllegalArgumentException();
        first = firstIndex;
        strips = new int[stripLengths.length];
        System.arraycopy(stripLengths, 0, strips, 0, strips.length);
    }
}
