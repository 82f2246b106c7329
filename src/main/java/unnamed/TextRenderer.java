package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Screen buffer, frame pacing, pictures, bitmap fonts, text files, the record store and small
 * number helpers.
 */
public class TextRenderer
{
    /** Screen width and height, and their halves. */
    public int n;
    public int o;
    public int p;
    public int q;
    /** The screen buffer that GameCanvas paints, and its Graphics. */
    public Image a;
    public Graphics a_2;
    /** A second screen-sized image (the cached 3D layer) and its Graphics. */
    public Image b_2;
    public Graphics b;
    /** Draw on this pass. */
    public boolean b_9 = true;
    /** Spare time of the last loop pass, in tens of ms. */
    public int u;
    public ModelManager a_3;
    /** Picture slots. */
    public Image[] a_16 = new Image[30];
    /** Line height of the selected font, and half of it. */
    public int e;
    public int f;
    /** Lines stored by the last a(path, ...). */
    public int m;
    /** Set by a_6() when the open text file has no more lines. */
    public boolean a_12;

    private long t;
    private GameCanvas c;
    private Random r = new Random();

    // fonts: image, cell width, cell height, letter spacing, line spacing
    private Image[] fi = new Image[4];
    private int[] fw = new int[4];
    private int[] fh = new int[4];
    private int[] fs = new int[4];
    private int[] fl = new int[4];
    private int cur;

    private InputStream in;
    private int nx = -1;
    private RecordStore rs;
    private static int[] ct;

    public TextRenderer(GameCanvas c)
    {
        n = c.getWidth();
        o = c.getHeight();
        p = n / 2;
        q = o / 2;
        a = Image.createImage(n, o);
        a_2 = a.getGraphics();
        b_2 = Image.createImage(n, o);
        b = b_2.getGraphics();
        t = System.currentTimeMillis();
        this.c = c;
    }

    /** Starts a screen: draw now, frame timing from now. */
    public void a()
    {
        b_9 = true;
        t = System.currentTimeMillis();
    }

    /** Ends a loop pass: waits out the rest of ms since the last pass. */
    public void b_2(int ms)
    {
        long left = ms - (System.currentTimeMillis() - t);
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException x) {}
            u = (int)(left / 10);
        } else {
            u = 0;
            Thread.yield();
        }
        t = System.currentTimeMillis();
        b_9 = true;
        c.a_3.f();
    }

    /** 0 .. n-1 */
    public int e(int n)
    {
        if (n <= 0) return 0;
        return r.nextInt(n);
    }

    // ---- pictures ----

    public void b(int slot, String path)
    {
        a_16[slot] = null;
        try {
            a_16[slot] = Image.createImage(path);
        } catch (Exception x) {}
    }

    public void b(int slot, int x, int y, int anchor)
    {
        Image img = a_16[slot];
        if (img == null) return;
        a_2.drawImage(img, x - ax(anchor, img.getWidth()), y - ay(anchor, img.getHeight()), Graphics.TOP | Graphics.LEFT);
    }

    public int a_2(int slot)
    {
        return a_16[slot] == null ? 0 : a_16[slot].getHeight();
    }

    public int widthOf(int slot)
    {
        return a_16[slot] == null ? 0 : a_16[slot].getWidth();
    }

    /** Reads a .act palette (768 bytes of r, g, b) into pal; leaves pal alone when missing. */
    public void loadPalette(String path, byte[] pal)
    {
        byte[] d = all(path);
        if (d == null) return;
        System.arraycopy(d, 0, pal, 0, Math.min(d.length, pal.length));
    }

    /** The PNG at path with its PLTE entries taken from pal. k is not used. */
    public Image loadImage(String path, byte[] pal, int k)
    {
        byte[] d = all(path);
        if (d == null) return null;
        if (pal != null) swap(d, pal);
        try {
            return Image.createImage(d, 0, d.length);
        } catch (Exception x) {
            return null;
        }
    }

    private static void swap(byte[] d, byte[] pal)
    {
        int i = 8;
        while (i + 12 <= d.length) {
            int len = ((d[i] & 255) << 24) | ((d[i + 1] & 255) << 16) | ((d[i + 2] & 255) << 8) | (d[i + 3] & 255);
            if (len < 0 || i + 12 + len > d.length) return;
            if (d[i + 4] == 'P' && d[i + 5] == 'L' && d[i + 6] == 'T' && d[i + 7] == 'E') {
                System.arraycopy(pal, 0, d, i + 8, Math.min(len, pal.length));
                int c = crc(d, i + 4, len + 4);
                int j = i + 8 + len;
                d[j] = (byte)(c >>> 24);
                d[j + 1] = (byte)(c >>> 16);
                d[j + 2] = (byte)(c >>> 8);
                d[j + 3] = (byte)c;
                return;
            }
            i += 12 + len;
        }
    }

    private static int crc(byte[] d, int off, int len)
    {
        if (ct == null) {
            ct = new int[256];
            for (int i = 0; i < 256; i++) {
                int c = i;
                for (int k = 0; k < 8; k++) {
                    if ((c & 1) != 0) c = 0xEDB88320 ^ (c >>> 1);
                    else c = c >>> 1;
                }
                ct[i] = c;
            }
        }
        int c = -1;
        for (int i = off; i < off + len; i++) c = ct[(c ^ d[i]) & 255] ^ (c >>> 8);
        return ~c;
    }

    // offsets that turn an lcdui anchor into a top-left corner
    private static int ax(int anchor, int w)
    {
        if ((anchor & Graphics.HCENTER) != 0) return w / 2;
        if ((anchor & Graphics.RIGHT) != 0) return w;
        return 0;
    }

    private static int ay(int anchor, int h)
    {
        if ((anchor & Graphics.VCENTER) != 0) return h / 2;
        // the bitmap fonts have no descent, so the baseline is the bottom of the cell
        if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) return h;
        return 0;
    }

    // ---- fonts ----

    /** Loads font slot from a row of the 96 characters 32..127 in equal cells. */
    public void a(int slot, String path)
    {
        fi[slot] = null;
        fw[slot] = 0;
        fh[slot] = 0;
        try {
            fi[slot] = Image.createImage(path);
            fw[slot] = fi[slot].getWidth() / 96;
            fh[slot] = fi[slot].getHeight();
        } catch (Exception x) {}
        fs[slot] = 0;
        fl[slot] = 0;
        if (slot == cur) a(slot);
    }

    /** Font dst is font src with extra letter and line spacing. */
    public void a(int dst, int src, int spacing, int lineSpacing)
    {
        fi[dst] = fi[src];
        fw[dst] = fw[src];
        fh[dst] = fh[src];
        fs[dst] = fs[src] + spacing;
        fl[dst] = fl[src] + lineSpacing;
        if (dst == cur) a(dst);
    }

    public void a(int slot)
    {
        cur = slot;
        e = fh[slot] + fl[slot];
        f = e / 2;
    }

    public void c()
    {
        a(1);
    }

    public void d()
    {
        a(0);
    }

    /** Pixel width of s in the selected font. */
    public int c(String s)
    {
        if (s == null || s.length() == 0) return 0;
        return s.length() * (fw[cur] + fs[cur]) - fs[cur];
    }

    public void a(String s, int x, int y, int anchor)
    {
        Image img = fi[cur];
        if (img == null || s == null) return;
        int w = fw[cur];
        int h = fh[cur];
        x -= ax(anchor, c(s));
        y -= ay(anchor, h);
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            // characters outside 33..127 leave a blank cell
            if (ch > 32 && ch < 128) a_2.drawRegion(img, (ch - 32) * w, 0, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            x += w + fs[cur];
        }
    }

    // ---- text files ----

    public void b_4(String path)
    {
        b();
        in = getClass().getResourceAsStream(path);
        nx = rd();
        a_12 = nx < 0;
    }

    /** Next line of the open file, without its line break. */
    public String a_6()
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        while (nx >= 0 && nx != '\n') {
            if (nx != '\r') bo.write(nx);
            nx = rd();
        }
        if (nx == '\n') nx = rd();
        a_12 = nx < 0;
        return str(bo.toByteArray());
    }

    public void b()
    {
        if (in != null) {
            try {
                in.close();
            } catch (IOException x) {}
        }
        in = null;
        nx = -1;
    }

    private int rd()
    {
        if (in == null) return -1;
        try {
            return in.read();
        } catch (IOException x) {
            return -1;
        }
    }

    public boolean a_3(String path)
    {
        InputStream s = getClass().getResourceAsStream(path);
        if (s == null) return false;
        try {
            s.close();
        } catch (IOException x) {}
        return true;
    }

    /**
     * Reads the lines of a file into out from index first, breaking lines wider than wrap pixels
     * (selected font) at spaces. m gets the count stored. i1 and i2 are not used.
     */
    public void a(String path, int i1, int i2, String[] out, int first, int wrap)
    {
        int k = first;
        byte[] d = all(path);
        if (d != null) {
            String s = str(d);
            if (s.length() > 0 && s.charAt(0) == '\uFEFF') s = s.substring(1);
            int st = 0;
            int len = s.length();
            while (st < len && k < out.length) {
                int end = s.indexOf('\n', st);
                if (end < 0) end = len;
                String line = s.substring(st, end);
                st = end + 1;
                if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
                while (c(line) > wrap && k < out.length) {
                    int fit = 1;
                    while (fit < line.length() && c(line.substring(0, fit + 1)) <= wrap) fit++;
                    int sp = line.lastIndexOf(' ', fit);
                    if (sp > 0) {
                        out[k++] = line.substring(0, sp);
                        line = line.substring(sp + 1);
                    } else {
                        out[k++] = line.substring(0, fit);
                        line = line.substring(fit);
                    }
                }
                if (k < out.length) out[k++] = line;
            }
        }
        m = k - first;
    }

    private byte[] all(String path)
    {
        InputStream s = getClass().getResourceAsStream(path);
        if (s == null) return null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        try {
            int c;
            while ((c = s.read(buf)) > 0) bo.write(buf, 0, c);
        } catch (IOException x) {}
        try {
            s.close();
        } catch (IOException x) {}
        return bo.toByteArray();
    }

    private static String str(byte[] d)
    {
        try {
            return new String(d, "UTF-8");
        } catch (Exception x) {
            return new String(d);
        }
    }

    // ---- record store ----

    public void c_4(String name)
    {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception x) {}
    }

    public void a_8(String name)
    {
        try {
            rs = RecordStore.openRecordStore(name, true);
        } catch (Exception x) {
            rs = null;
        }
    }

    /** Writes s as record 1. */
    public void b_5(String s)
    {
        if (rs == null) return;
        try {
            byte[] d = s.getBytes("UTF-8");
            if (rs.getNumRecords() == 0) rs.addRecord(d, 0, d.length);
            else rs.setRecord(1, d, 0, d.length);
        } catch (Exception x) {}
    }

    /** Record id as text, or the literal "null" when there is none (callers compare with !=). */
    public String a_9(int id)
    {
        try {
            byte[] d = rs.getRecord(id);
            if (d != null) return str(d);
        } catch (Exception x) {}
        return "null";
    }

    public void e()
    {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception x) {}
        }
        rs = null;
    }

    // ---- number and string helpers ----

    /** x wrapped into 0..m-1. */
    public static int a(int x, int m)
    {
        x %= m;
        if (x < 0) x += m;
        return x;
    }

    public static int c(int x)
    {
        return x > 0 ? 1 : (x < 0 ? -1 : 0);
    }

    public static int d(int x)
    {
        return x < 0 ? -x : x;
    }

    /** Integer square root. */
    public static int a(long x)
    {
        if (x <= 0) return 0;
        long s = (long)Math.sqrt((double)x);
        while (s * s > x) s--;
        while ((s + 1) * (s + 1) <= x) s++;
        return (int)s;
    }

    /** atan2(b, a) in degrees; CLDC has no Math.atan2. */
    public static float a(float a, float b)
    {
        if (a == 0.0F && b == 0.0F) return 0.0F;
        double x = a < 0 ? -a : a;
        double y = b < 0 ? -b : b;
        double r = y <= x ? at(y / x) : Math.PI / 2 - at(x / y);
        if (a < 0) r = Math.PI - r;
        if (b < 0) r = -r;
        return (float)(r * 180.0 / Math.PI);
    }

    // atan(z) for 0 <= z <= 1: halve the angle twice, then the series
    private static double at(double z)
    {
        z = z / (1 + Math.sqrt(1 + z * z));
        z = z / (1 + Math.sqrt(1 + z * z));
        double z2 = z * z;
        double s = z * (1 - z2 * (1.0 / 3 - z2 * (1.0 / 5 - z2 * (1.0 / 7 - z2 * (1.0 / 9 - z2 / 11)))));
        return 4 * s;
    }

    /** The integer in s (first run of digits, with a '-' just before it), -1 when none. */
    public static int a(String s)
    {
        if (s == null) return -1;
        int len = s.length();
        int i = 0;
        while (i < len && (s.charAt(i) < '0' || s.charAt(i) > '9')) i++;
        if (i == len) return -1;
        boolean neg = i > 0 && s.charAt(i - 1) == '-';
        int v = 0;
        while (i < len && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
            v = v * 10 + (s.charAt(i) - '0');
            i++;
        }
        return neg ? -v : v;
    }

    /** Field n of s; the text before the first sep is field 1. "" when there is no such field. */
    public static String a(String s, int n, char sep)
    {
        if (s == null) return "";
        int st = 0;
        for (int k = 1; k < n; k++) {
            int i = s.indexOf(sep, st);
            if (i < 0) return "";
            st = i + 1;
        }
        int end = s.indexOf(sep, st);
        if (end < 0) end = s.length();
        return s.substring(st, end);
    }

    public static int a(int r, int g, int b)
    {
        return ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }
}
