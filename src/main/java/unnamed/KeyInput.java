package unnamed;

import javax.microedition.lcdui.Canvas;

// Key state read by the game loop.
// One table: key codes ('#' 35, '*' 42, '0'..'9' 48..57) and MIDP game actions (UP 1, LEFT 2,
// RIGHT 5, DOWN 6, FIRE 8, GAME_A..D 9..12) by value; the two ranges never overlap.
// Second table: the game's own directions 1 left, 2 right, 3 up, 4 down, 5 fire.
// Game actions are taken only from keys that are not digits, '*' or '#': menus read both the
// direction and the digit, and the name entry types letters on 2..9 (5 must not also be FIRE).
public class KeyInput {
    private static final String[] L = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
    // Index of direction dir in the arrays below (after the 64 places of table k).
    private static final int D = 64;

    // Down state: key codes and game actions at their value, directions at D + dir.
    private boolean[] k = new boolean[D + 6];
    // Pressed and not read since.
    private boolean[] f = new boolean[D + 6];
    // Released before it was read (1; 2 once a loop pass has ended since): the next read sees it
    // once and clears it, so a short tap between two frames is not lost; a tap that a whole pass
    // left unread is let go (f()), so it does not reach the next screen.
    private int[] p = new int[D + 6];
    // A soft key was pressed; stays set until a_2() or b().
    private boolean s;
    private GameCanvas c;
    // Multi-tap: last letter key and when it was pressed.
    private int t = -1;
    private long u;

    public KeyInput(GameCanvas c) {
        this.c = c;
    }

    // Whether key code or game action key is down.
    public synchronized boolean a(int key) {
        return key >= 0 && key < D && g(key, false);
    }

    public synchronized void a_3(int key, boolean v) {
        if (key >= 0 && key < D) {
            k[key] = v;
            f[key] = false;
            p[key] = 0;
        }
    }

    // Whether direction dir is down; take clears it.
    public synchronized boolean a(int dir, boolean take) {
        return dir >= 1 && dir <= 5 && g(D + dir, take);
    }

    public synchronized boolean a() {
        return s;
    }

    public synchronized void a_2() {
        s = false;
    }

    public synchronized void b() {
        for (int i = 0; i < k.length; i++) {
            k[i] = false;
            f[i] = false;
            p[i] = 0;
        }
        s = false;
        t = -1;
    }

    // Multi-tap: a press of 2..9 appends the key's first letter; the same key again within a
    // second turns that letter into the next one of the key. The key is cleared.
    public synchronized String a(String name) {
        for (int key = 50; key <= 57; key++) {
            if (!g(key, true)) {
                continue;
            }
            String l = L[key - 50];
            long now = System.currentTimeMillis();
            int n = name.length();
            boolean again = key == t && now - u < 1000L && n > 0;
            t = key;
            u = now;
            if (again) {
                int i = l.indexOf(name.charAt(n - 1));
                if (i >= 0) {
                    return name.substring(0, n - 1) + l.charAt((i + 1) % l.length());
                }
            }
            return name + l.charAt(0);
        }
        return name;
    }

    // Key pressed (from GameCanvas).
    synchronized void c(int code) {
        e(code, true);
    }

    // Key released (from GameCanvas).
    synchronized void d(int code) {
        e(code, false);
    }

    // A loop pass ended (from TextRenderer.b_2).
    synchronized void f() {
        for (int i = 0; i < p.length; i++) {
            if (p[i] > 0 && ++p[i] > 2) {
                k[i] = false;
                p[i] = 0;
            }
        }
    }

    private boolean g(int i, boolean take) {
        boolean v = k[i];
        f[i] = false;
        if (take || p[i] > 0) {
            k[i] = false;
            p[i] = 0;
        }
        return v;
    }

    private void h(int i, boolean down) {
        if (down) {
            k[i] = true;
            f[i] = true;
            p[i] = 0;
        } else if (f[i]) {
            p[i] = 1;
        } else {
            k[i] = false;
        }
    }

    private void e(int code, boolean down) {
        if (code >= 0 && code < D) {
            h(code, down);
        }
        if ((code >= 48 && code <= 57) || code == 42 || code == 35) {
            return;
        }
        int act = 0;
        try {
            act = c.getGameAction(code);
        } catch (Exception ex) {
            act = 0;
        }
        if (act > 0 && act < D) {
            h(act, down);
        }
        int dir = 0;
        if (act == Canvas.LEFT) {
            dir = 1;
        } else if (act == Canvas.RIGHT) {
            dir = 2;
        } else if (act == Canvas.UP) {
            dir = 3;
        } else if (act == Canvas.DOWN) {
            dir = 4;
        } else if (act == Canvas.FIRE) {
            dir = 5;
        }
        if (dir > 0) {
            h(D + dir, down);
        }
        // Negative codes without a game action are the soft keys (and clear/back).
        if (down && code < 0 && act == 0) {
            s = true;
        }
    }
}
