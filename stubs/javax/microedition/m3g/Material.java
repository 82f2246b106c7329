// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class Material extends Object3D
{
    public static final int AMBIENT = 1024;
    public static final int DIFFUSE = 2048;
    public static final int EMISSIVE = 4096;
    public static final int SPECULAR = 8192;

    int ambient = 0x00333333;
    int diffuse = 0xFFCCCCCC;
    int emissive;
    int specular;

    public Material()
    {
    }

    /** Sets the colour of every component named in target (an OR of AMBIENT ... SPECULAR). */
    public void setColor(int target, int ARGB)
    {
        if (target == 0 || (target & ~(AMBIENT | DIFFUSE | EMISSIVE | SPECULAR)) != 0)
            throw new IllegalArgumentException();
        if ((target & AMBIENT) != 0)
            ambient = ARGB;
        if ((target & DIFFUSE) != 0)
            diffuse = ARGB;
        if ((target & EMISSIVE) != 0)
            emissive = ARGB;
        if ((target & SPECULAR) != 0)
            specular = ARGB;
    }
}
