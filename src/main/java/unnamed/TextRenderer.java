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
    public int screenWidth;
    public int screenHeight;
    public int centerX;
    public int centerY;
    /** The screen buffer that GameCanvas paints, and its Graphics. */
    public Image screenImage;
    public Graphics screenGraphics;
    /** A second screen-sized image (the cached 3D layer) and its Graphics. */
    public Image layerImage;
    public Graphics layerGraphics;
    /** Draw on this pass. */
    public boolean needsRedraw = true;
    /** Spare time of the last loop pass, in tens of ms. */
    public int spareTime;
    public ModelManager modelManager;
    /** Picture slots. */
    public Image[] images = new Image[30];
    /** Line height of the selected font, and half of it. */
    public int lineHeight;
    public int halfLineHeight;
    /** Lines stored by the last readLines(path, ...). */
    public int linesRead;
    /** Set by readLine() when the open text file has no more lines. */
    public boolean endOfFile;

    private long lastPassTime;
    private GameCanvas canvas;
    private Random random = new Random();

    // fonts: image, cell width, cell height, letter spacing, line spacing
    private Image[] fontImages = new Image[4];
    private int[] fontCellWidth = new int[4];
    private int[] fontCellHeight = new int[4];
    private int[] fontLetterSpacing = new int[4];
    private int[] fontLineSpacing = new int[4];
    private int currentFont;

    private InputStream textStream;
    private int nextByte = -1;
    private RecordStore recordStore;
    private static int[] crcTable;

    public TextRenderer(GameCanvas c)
    {
        screenWidth = c.getWidth();
        screenHeight = c.getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        screenImage = Image.createImage(screenWidth, screenHeight);
        screenGraphics = screenImage.getGraphics();
        layerImage = Image.createImage(screenWidth, screenHeight);
        layerGraphics = layerImage.getGraphics();
        lastPassTime = System.currentTimeMillis();
        this.canvas = c;
    }

    /** Starts a screen: draw now, frame timing from now. */
    public void startScreen()
    {
        needsRedraw = true;
        lastPassTime = System.currentTimeMillis();
    }

    /** Ends a loop pass: waits out the rest of ms since the last pass. */
    public void endLoopPass(int ms)
    {
        long left = ms - (System.currentTimeMillis() - lastPassTime);
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException x) {}
            spareTime = (int)(left / 10);
        } else {
            spareTime = 0;
            Thread.yield();
        }
        lastPassTime = System.currentTimeMillis();
        needsRedraw = true;
        canvas.keyInput.onLoopPassEnd();
    }

    /** 0 .. n-1 */
    public int randomInt(int n)
    {
        if (n <= 0) return 0;
        return random.nextInt(n);
    }

    // ---- pictures ----

    public void loadPicture(int slot, String path)
    {
        images[slot] = null;
        try {
            images[slot] = Image.createImage(path);
        } catch (Exception x) {}
    }

    public void drawPicture(int slot, int x, int y, int anchor)
    {
        Image img = images[slot];
        if (img == null) return;
        screenGraphics.drawImage(img, x - anchorOffsetX(anchor, img.getWidth()), y - anchorOffsetY(anchor, img.getHeight()), Graphics.TOP | Graphics.LEFT);
    }

    public int heightOf(int slot)
    {
        return images[slot] == null ? 0 : images[slot].getHeight();
    }

    public int widthOf(int slot)
    {
        return images[slot] == null ? 0 : images[slot].getWidth();
    }

    /** Reads a .act palette (768 bytes of r, g, b) into pal; leaves pal alone when missing. */
    public void loadPalette(String path, byte[] pal)
    {
        byte[] d = readResource(path);
        if (d == null) return;
        System.arraycopy(d, 0, pal, 0, Math.min(d.length, pal.length));
    }

    /** The PNG at path with its PLTE entries taken from pal. k is not used. */
    public Image loadImage(String path, byte[] pal, int k)
    {
        byte[] d = readResource(path);
        if (d == null) return null;
        if (pal != null) replacePalette(d, pal);
        try {
            return Image.createImage(d, 0, d.length);
        } catch (Exception x) {
            return null;
        }
    }

    private static void replacePalette(byte[] d, byte[] pal)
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
        if (crcTable == null) {
            crcTable = new int[256];
            for (int i = 0; i < 256; i++) {
                int c = i;
                for (int k = 0; k < 8; k++) {
                    if ((c & 1) != 0) c = 0xEDB88320 ^ (c >>> 1);
                    else c = c >>> 1;
                }
                crcTable[i] = c;
            }
        }
        int c = -1;
        for (int i = off; i < off + len; i++) c = crcTable[(c ^ d[i]) & 255] ^ (c >>> 8);
        return ~c;
    }

    // offsets that turn an lcdui anchor into a top-left corner
    private static int anchorOffsetX(int anchor, int w)
    {
        if ((anchor & Graphics.HCENTER) != 0) return w / 2;
        if ((anchor & Graphics.RIGHT) != 0) return w;
        return 0;
    }

    private static int anchorOffsetY(int anchor, int h)
    {
        if ((anchor & Graphics.VCENTER) != 0) return h / 2;
        // the bitmap fonts have no descent, so the baseline is the bottom of the cell
        if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) return h;
        return 0;
    }

    // ---- fonts ----

    /** Loads font slot from a row of the 96 characters 32..127 in equal cells. */
    public void loadFont(int slot, String path)
    {
        fontImages[slot] = null;
        fontCellWidth[slot] = 0;
        fontCellHeight[slot] = 0;
        try {
            fontImages[slot] = Image.createImage(path);
            fontCellWidth[slot] = fontImages[slot].getWidth() / 96;
            fontCellHeight[slot] = fontImages[slot].getHeight();
        } catch (Exception x) {}
        fontLetterSpacing[slot] = 0;
        fontLineSpacing[slot] = 0;
        if (slot == currentFont) selectFont(slot);
    }

    /** Font dst is font src with extra letter and line spacing. */
    public void deriveFont(int dst, int src, int spacing, int lineSpacing)
    {
        fontImages[dst] = fontImages[src];
        fontCellWidth[dst] = fontCellWidth[src];
        fontCellHeight[dst] = fontCellHeight[src];
        fontLetterSpacing[dst] = fontLetterSpacing[src] + spacing;
        fontLineSpacing[dst] = fontLineSpacing[src] + lineSpacing;
        if (dst == currentFont) selectFont(dst);
    }

    public void selectFont(int slot)
    {
        currentFont = slot;
        lineHeight = fontCellHeight[slot] + fontLineSpacing[slot];
        halfLineHeight = lineHeight / 2;
    }

    public void selectSpacedFont()
    {
        selectFont(1);
    }

    public void selectPlainFont()
    {
        selectFont(0);
    }

    /** Pixel width of s in the selected font. */
    public int textWidth(String s)
    {
        if (s == null || s.length() == 0) return 0;
        return s.length() * (fontCellWidth[currentFont] + fontLetterSpacing[currentFont]) - fontLetterSpacing[currentFont];
    }

    public void drawText(String s, int x, int y, int anchor)
    {
        Image img = fontImages[currentFont];
        if (img == null || s == null) return;
        int w = fontCellWidth[currentFont];
        int h = fontCellHeight[currentFont];
        x -= anchorOffsetX(anchor, textWidth(s));
        y -= anchorOffsetY(anchor, h);
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            // characters outside 33..127 leave a blank cell
            if (ch > 32 && ch < 128) screenGraphics.drawRegion(img, (ch - 32) * w, 0, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
            x += w + fontLetterSpacing[currentFont];
        }
    }

    // ---- text files ----

    public void openTextFile(String path)
    {
        closeTextFile();
        textStream = getClass().getResourceAsStream(path);
        nextByte = readByte();
        endOfFile = nextByte < 0;
    }

    /** Next line of the open file, without its line break. */
    public String readLine()
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        while (nextByte >= 0 && nextByte != '\n') {
            if (nextByte != '\r') bo.write(nextByte);
            nextByte = readByte();
        }
        if (nextByte == '\n') nextByte = readByte();
        endOfFile = nextByte < 0;
        return decodeText(bo.toByteArray());
    }

    public void closeTextFile()
    {
        if (textStream != null) {
            try {
                textStream.close();
            } catch (IOException x) {}
        }
        textStream = null;
        nextByte = -1;
    }

    private int readByte()
    {
        if (textStream == null) return -1;
        try {
            return textStream.read();
        } catch (IOException x) {
            return -1;
        }
    }

    public boolean resourceExists(String path)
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
     * (selected font) at spaces. linesRead gets the count stored. i1 and i2 are not used.
     */
    public void readLines(String path, int i1, int i2, String[] out, int first, int wrap)
    {
        int k = first;
        byte[] d = readResource(path);
        if (d != null) {
            String s = decodeText(d);
            if (s.length() > 0 && s.charAt(0) == '\uFEFF') s = s.substring(1);
            int st = 0;
            int len = s.length();
            while (st < len && k < out.length) {
                int end = s.indexOf('\n', st);
                if (end < 0) end = len;
                String line = s.substring(st, end);
                st = end + 1;
                if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
                while (textWidth(line) > wrap && k < out.length) {
                    int fit = 1;
                    while (fit < line.length() && textWidth(line.substring(0, fit + 1)) <= wrap) fit++;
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
        linesRead = k - first;
    }

    private byte[] readResource(String path)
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

    private static String decodeText(byte[] d)
    {
        try {
            return new String(d, "UTF-8");
        } catch (Exception x) {
            return new String(d);
        }
    }

    // ---- record store ----

    public void deleteStore(String name)
    {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception x) {}
    }

    public void openStore(String name)
    {
        try {
            recordStore = RecordStore.openRecordStore(name, true);
        } catch (Exception x) {
            recordStore = null;
        }
    }

    /** Writes s as record 1. */
    public void writeRecord(String s)
    {
        if (recordStore == null) return;
        try {
            byte[] d = s.getBytes("UTF-8");
            if (recordStore.getNumRecords() == 0) recordStore.addRecord(d, 0, d.length);
            else recordStore.setRecord(1, d, 0, d.length);
        } catch (Exception x) {}
    }

    /** Record id as text, or the literal "null" when there is none (callers compare with !=). */
    public String readRecord(int id)
    {
        try {
            byte[] d = recordStore.getRecord(id);
            if (d != null) return decodeText(d);
        } catch (Exception x) {}
        return "null";
    }

    public void closeStore()
    {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception x) {}
        }
        recordStore = null;
    }

    // ---- number and string helpers ----

    /** x wrapped into 0..m-1. */
    public static int wrap(int x, int m)
    {
        x %= m;
        if (x < 0) x += m;
        return x;
    }

    public static int sign(int x)
    {
        return x > 0 ? 1 : (x < 0 ? -1 : 0);
    }

    public static int abs(int x)
    {
        return x < 0 ? -x : x;
    }

    /** Integer square root. */
    public static int isqrt(long x)
    {
        if (x <= 0) return 0;
        long s = (long)Math.sqrt((double)x);
        while (s * s > x) s--;
        while ((s + 1) * (s + 1) <= x) s++;
        return (int)s;
    }

    /** atan2(b, a) in degrees; CLDC has no Math.atan2. */
    public static float angleDeg(float a, float b)
    {
        if (a == 0.0F && b == 0.0F) return 0.0F;
        double x = a < 0 ? -a : a;
        double y = b < 0 ? -b : b;
        double r = y <= x ? atanSmall(y / x) : Math.PI / 2 - atanSmall(x / y);
        if (a < 0) r = Math.PI - r;
        if (b < 0) r = -r;
        return (float)(r * 180.0 / Math.PI);
    }

    // atan(z) for 0 <= z <= 1: halve the angle twice, then the series
    private static double atanSmall(double z)
    {
        z = z / (1 + Math.sqrt(1 + z * z));
        z = z / (1 + Math.sqrt(1 + z * z));
        double z2 = z * z;
        double s = z * (1 - z2 * (1.0 / 3 - z2 * (1.0 / 5 - z2 * (1.0 / 7 - z2 * (1.0 / 9 - z2 / 11)))));
        return 4 * s;
    }

    /** The integer in s (first run of digits, with a '-' just before it), -1 when none. */
    public static int extractInt(String s)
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
    public static String fieldOf(String s, int n, char sep)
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

    public static int rgb(int r, int g, int b)
    {
        return ((r & 255) << 16) | ((g & 255) << 8) | (b & 255);
    }
}
