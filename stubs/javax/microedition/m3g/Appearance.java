// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

public class Appearance extends Object3D
{
    int layer;
    PolygonMode pm;
    CompositingMode cm;
    Material mat;
    Fog fog;
    /**
     * Two texture units are fixed here; in M3G the count depends on the device and is reported by
     * Graphics3D.getProperties.
     */
    Texture2D[] tex = new Texture2D[VertexBuffer.UNITS];

    public Appearance()
    {
    }

    public void setLayer(int layer)
    {
        if (layer < -63 || layer > 63)
            throw new IllegalArgumentException("layer out of -63..63");
        this.layer = layer;
    }

    public void setPolygonMode(PolygonMode polygonMode)
    {
        pm = polygonMode;
    }

    public void setCompositingMode(CompositingMode compositingMode)
    {
        cm = compositingMode;
    }

    public void setMaterial(Material material)
    {
        mat = material;
    }

    public void setFog(Fog fog)
    {
        this.fog = fog;
    }

    public void setTexture(int index, Texture2D texture)
    {
        tex[index] = texture;
    }

    void copied()
    {
        super.copied();
        Texture2D[] t = new Texture2D[tex.length];
        System.arraycopy(tex, 0, t, 0, tex.length);
        tex = t;
    }
}
