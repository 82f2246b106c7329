package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Fog;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.World;

/**
 * The 3D scene: node slots 0..199 (a mesh and its look each), the world, camera, light and fog.
 * The slots are not put into the world here: callers add each mesh to the group they want.
 */
public class ModelManager
{
    public Mesh[] meshes = new Mesh[200];
    public Appearance[] appearances = new Appearance[200];
    public PolygonMode[] polygonModes = new PolygonMode[200];
    public Material[] materials = new Material[200];
    public Texture2D[] textures = new Texture2D[200];

    public World world;
    public Camera camera;
    public Light light;
    public Graphics3D renderer;
    /** The 2D Graphics the scene is drawn on (set by MainPRG). */
    public Graphics targetGraphics;
    /** The fog given to new looks, or null. */
    public Fog sceneFog;

    /** Field of view, near and far clip. */
    public float fieldOfView = 65.0F;
    public float nearClip = 250.0F;
    public float farClip = 5500.0F;

    /** Blending of the looks made next: CompositingMode ALPHA 64, ALPHA_ADD 65, MODULATE 66, REPLACE 68. */
    public int blendMode = CompositingMode.REPLACE;
    /** Detail level 1..3 (a setting). */
    public int detailLevel = 1;

    private GameCanvas canvas;
    private TextRenderer textRenderer;

    public ModelManager(GameCanvas c, TextRenderer t)
    {
        canvas = c;
        textRenderer = t;
    }

    /** Makes the world and takes the Graphics3D. */
    public void createWorld()
    {
        renderer = Graphics3D.getInstance();
        world = new World();
    }

    /** Puts the camera and the light into the world. */
    public void addCameraAndLight()
    {
        camera = new Camera();
        int w = canvas.getWidth();
        int ht = canvas.getHeight();
        camera.setPerspective(fieldOfView, ht > 0 ? (float)w / ht : 1.0F, nearClip, farClip);
        world.addChild(camera);
        world.setActiveCamera(camera);
        light = new Light();
        world.addChild(light);
    }

    /** Makes sceneFog a linear fog of colour 0xRRGGBB (applyLighting sets its range). */
    public void createFog(int colour)
    {
        sceneFog = new Fog();
        sceneFog.setMode(Fog.LINEAR);
        sceneFog.setColor(colour);
        sceneFog.setLinear(nearClip, farClip);
    }

    /**
     * Fills slot. Its mesh is a copy of slot from's when from > 0, is not slot and is filled,
     * else it is loaded from m3gPath. Its look is slot looksFrom's (shared) when looksFrom > 0,
     * is not slot and is filled, else a new one textured from texPath (through the palette pal
     * when given; none for "") with fog and blending d. The slot always gets its own PolygonMode
     * and Material, which a shared look does not take in. A mesh already in the slot is first
     * taken out of its group.
     */
    public void loadSlot(int slot, int from, int looksFrom, String m3gPath, String texPath,
            boolean b1, boolean b2, boolean b3, byte[] pal, Fog fog)
    {
        Mesh m;
        if (from > 0 && from != slot && meshes[from] != null)
            m = (Mesh)meshes[from].duplicate();
        else
            m = load(m3gPath);
        removeSlot(slot);
        PolygonMode pm = makePolygonMode(b1, b2, b3);
        Material mat = new Material();
        Appearance ap;
        Texture2D tx;
        if (looksFrom > 0 && looksFrom != slot && appearances[looksFrom] != null) {
            ap = appearances[looksFrom];
            tx = textures[looksFrom];
        } else {
            tx = texture(texPath, pal);
            ap = makeAppearance(pm, mat, tx, fog);
        }
        meshes[slot] = m;
        appearances[slot] = ap;
        polygonModes[slot] = pm;
        materials[slot] = mat;
        textures[slot] = tx;
        if (m != null)
            m.setAppearance(0, ap);
    }

    /** Gives the mesh of slot a new look from texPath, with the fog sceneFog and blending blendMode. */
    public void retextureSlot(int slot, String texPath, byte[] pal, boolean b1, boolean b2)
    {
        PolygonMode pm = makePolygonMode(b1, b2, false);
        Material mat = new Material();
        Texture2D tx = texture(texPath, pal);
        Appearance ap = makeAppearance(pm, mat, tx, sceneFog);
        appearances[slot] = ap;
        polygonModes[slot] = pm;
        materials[slot] = mat;
        textures[slot] = tx;
        if (meshes[slot] != null)
            meshes[slot].setAppearance(0, ap);
    }

    /** Takes slot's mesh out of its group and empties the slot. */
    public void removeSlot(int slot)
    {
        Mesh m = meshes[slot];
        if (m != null && m.getParent() != null)
            ((Group)m.getParent()).removeChild(m);
        meshes[slot] = null;
        appearances[slot] = null;
        polygonModes[slot] = null;
        materials[slot] = null;
        textures[slot] = null;
    }

    // b1: back faces culled; b2: two-sided (no culling, both sides lit; wins over b1); b3: clockwise winding
    private static PolygonMode makePolygonMode(boolean b1, boolean b2, boolean b3)
    {
        PolygonMode pm = new PolygonMode();
        pm.setCulling(b1 && !b2 ? PolygonMode.CULL_BACK : PolygonMode.CULL_NONE);
        pm.setTwoSidedLightingEnable(b2);
        if (b3)
            pm.setWinding(PolygonMode.WINDING_CW);
        return pm;
    }

    private Appearance makeAppearance(PolygonMode pm, Material mat, Texture2D tx, Fog fog)
    {
        Appearance ap = new Appearance();
        CompositingMode cm = new CompositingMode();
        cm.setBlending(blendMode);
        ap.setCompositingMode(cm);
        ap.setPolygonMode(pm);
        ap.setMaterial(mat);
        ap.setFog(fog);
        if (tx != null)
            ap.setTexture(0, tx);
        return ap;
    }

    // the texture of a PNG, recoloured through pal when given; null for "" or a missing file
    private Texture2D texture(String path, byte[] pal)
    {
        if (path == null || path.length() == 0)
            return null;
        Image img = null;
        try {
            if (pal != null)
                img = textRenderer.loadImage(path, pal, 1);
            else
                img = Image.createImage(path);
        } catch (IOException x) {
        }
        if (img == null) {
            System.out.println("ModelManager: no texture " + path);
            return null;
        }
        return new Texture2D(new Image2D(Image2D.RGBA, img));
    }

    // the first mesh of an .m3g file, taken out of its group; null when the file is missing
    private static Mesh load(String path)
    {
        try {
            Object3D[] o = Loader.load(path);
            for (int k = 0; k < o.length; k++) {
                Mesh m = find(o[k]);
                if (m != null) {
                    if (m.getParent() != null)
                        ((Group)m.getParent()).removeChild(m);
                    return m;
                }
            }
        } catch (IOException x) {
            System.out.println("ModelManager: cannot load " + path + ": " + x);
        }
        return null;
    }

    private static Mesh find(Object3D o)
    {
        if (o instanceof Mesh)
            return (Mesh)o;
        if (o instanceof Group) {
            Group g = (Group)o;
            for (int k = 0; k < g.getChildCount(); k++) {
                Mesh m = find(g.getChild(k));
                if (m != null)
                    return m;
            }
        }
        return null;
    }
}
