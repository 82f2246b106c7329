// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class Texture2D extends Transformable
{
    Image2D image;

    public Texture2D(Image2D image)
    {
        if (image == null)
            throw new NullPointerException();
        if (!pow2(image.width) || !pow2(image.height))
            throw new IllegalArgumentException("texture size is not a power of two");
        this.image = image;
    }

    private static boolean pow2(int n)
    {
        return n > 0 && (n & (n - 1)) == 0;
    }
}
