// Stand-in for the M3G (JSR-184) renderer: it keeps the scene graph and its data, and draws nothing.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;

/** Reads no file content: every resource that exists loads as the same unit quad. */
public class Loader
{
    private Loader()
    {
    }

    /**
     * One World holding one Mesh: a unit square in the x-z plane (4 vertices, 16-bit positions
     * with scale 0.5, texture coordinates 0..1 in unit 0), one strip, an empty Appearance.
     * A missing resource throws IOException, as the real Loader does.
     */
    public static Object3D[] load(String name) throws IOException
    {
        if (name == null)
            throw new NullPointerException();
        InputStream in = null;
        // the game's resources are seen by the MIDlet's class loader, which may not be ours
        MIDlet m = MIDletBridge.getCurrentMIDlet();
        if (m != null)
            in = m.getClass().getResourceAsStream(name);
        if (in == null)
            in = Loader.class.getResourceAsStream(name);
        if (in == null)
            throw new IOException("no resource " + name);
        in.close();

        VertexArray pos = new VertexArray(4, 3, 2);
        pos.set(0, 4, new short[] { -1, 0, -1, -1, 0, 1, 1, 0, -1, 1, 0, 1 });
        VertexArray tex = new VertexArray(4, 2, 2);
        tex.set(0, 4, new short[] { 0, 1, 0, 0, 1, 1, 1, 0 });
        VertexBuffer vb = new VertexBuffer();
        vb.setPositions(pos, 0.5F, null);
        vb.setTexCoords(0, tex, 1.0F, null);
        Mesh mesh = new Mesh(vb, new TriangleStripArray(0, new int[] { 4 }), new Appearance());
        World w = new World();
        w.addChild(mesh);
        return new Object3D[] { w };
    }
}
