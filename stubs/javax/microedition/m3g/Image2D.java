// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D
{
    public static final int ALPHA = 96;
    public static final int LUMINANCE = 97;
    public static final int LUMINANCE_ALPHA = 98;
    public static final int RGB = 99;
    public static final int RGBA = 100;

    int format, width, height;
    Image image;

    /** image must be a javax.microedition.lcdui.Image; the stand-in keeps it instead of converting it. */
    public Image2D(int format, Object image)
    {
        if (image == null)
            throw new NullPointerException();
        if (format < ALPHA || format > RGBA || !(image instanceof Image))
            throw new IllegalArgumentException();
        this.format = format;
        this.image = (Image)image;
        width = this.image.getWidth();
        height = this.image.getHeight();
    }
}
