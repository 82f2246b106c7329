package unnamed;

import javax.microedition.lcdui.Canvas;

// Key state read by the game loop.
// One table: key codes ('#' 35, '*' 42, '0'..'9' 48..57) and MIDP game actions (UP 1, LEFT 2,
// RIGHT 5, DOWN 6, FIRE 8, GAME_A..D 9..12) by value; the two ranges never overlap.
// Second table: the game's own directions 1 left, 2 right, 3 up, 4 down, 5 fire.
// Game actions are taken only from keys that are not digits, '*' or '#': menus read both the
// direction and the digit, and the name entry types letters on 2..9 (5 must not also be FIRE).
public class KeyInput {
    private static final String[] TAP_LETTERS = {"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
    // Index of direction dir in the arrays below (after the 64 places of table keyDown).
    private static final int DIR_BASE = 64;

    // Down state: key codes and game actions at their value, directions at DIR_BASE + dir.
    private boolean[] keyDown = new boolean[DIR_BASE + 6];
    // Pressed and not read since.
    private boolean[] unreadPress = new boolean[DIR_BASE + 6];
    // Released before it was read (1; 2 once a loop pass has ended since): the next read sees it
    // once and clears it, so a short tap between two frames is not lost; a tap that a whole pass
    // left unread is let go (onLoopPassEnd()), so it does not reach the next screen.
    private int[] pendingRelease = new int[DIR_BASE + 6];
    // A soft key was pressed; stays set until clearSoftKey() or reset().
    private boolean softKeyHit;
    private GameCanvas canvas;
    // Multi-tap: last letter key and when it was pressed.
    private int lastTapKey = -1;
    private long lastTapTime;

    public KeyInput(GameCanvas c) {
        this.canvas = c;
    }

    // Whether key code or game action key is down.
    public synchronized boolean isKeyDown(int key) {
        return key >= 0 && key < DIR_BASE && readState(key, false);
    }

    public synchronized void setKeyDown(int key, boolean v) {
        if (key >= 0 && key < DIR_BASE) {
            keyDown[key] = v;
            unreadPress[key] = false;
            pendingRelease[key] = 0;
        }
    }

    // Whether direction dir is down; take clears it.
    public synchronized boolean isDirectionDown(int dir, boolean take) {
        return dir >= 1 && dir <= 5 && readState(DIR_BASE + dir, take);
    }

    public synchronized boolean wasSoftKeyPressed() {
        return softKeyHit;
    }

    public synchronized void clearSoftKey() {
        softKeyHit = false;
    }

    public synchronized void reset() {
        for (int i = 0; i < keyDown.length; i++) {
            keyDown[i] = false;
            unreadPress[i] = false;
            pendingRelease[i] = 0;
        }
        softKeyHit = false;
        lastTapKey = -1;
    }

    // Multi-tap: a press of 2..9 appends the key's first letter; the same key again within a
    // second turns that letter into the next one of the key. The key is cleared.
    public synchronized String typeLetter(String name) {
        for (int key = 50; key <= 57; key++) {
            if (!readState(key, true)) {
                continue;
            }
            String l = TAP_LETTERS[key - 50];
            long now = System.currentTimeMillis();
            int n = name.length();
            boolean again = key == lastTapKey && now - lastTapTime < 1000L && n > 0;
            lastTapKey = key;
            lastTapTime = now;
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
    synchronized void onKeyPressed(int code) {
        handleKey(code, true);
    }

    // Key released (from GameCanvas).
    synchronized void onKeyReleased(int code) {
        handleKey(code, false);
    }

    // A loop pass ended (from TextRenderer.endLoopPass).
    synchronized void onLoopPassEnd() {
        for (int i = 0; i < pendingRelease.length; i++) {
            if (pendingRelease[i] > 0 && ++pendingRelease[i] > 2) {
                keyDown[i] = false;
                pendingRelease[i] = 0;
            }
        }
    }

    private boolean readState(int i, boolean take) {
        boolean v = keyDown[i];
        unreadPress[i] = false;
        if (take || pendingRelease[i] > 0) {
            keyDown[i] = false;
            pendingRelease[i] = 0;
        }
        return v;
    }

    private void updateState(int i, boolean down) {
        if (down) {
            keyDown[i] = true;
            unreadPress[i] = true;
            pendingRelease[i] = 0;
        } else if (unreadPress[i]) {
            pendingRelease[i] = 1;
        } else {
            keyDown[i] = false;
        }
    }

    private void handleKey(int code, boolean down) {
        if (code >= 0 && code < DIR_BASE) {
            updateState(code, down);
        }
        if ((code >= 48 && code <= 57) || code == 42 || code == 35) {
            return;
        }
        int act = 0;
        try {
            act = canvas.getGameAction(code);
        } catch (Exception ex) {
            act = 0;
        }
        if (act > 0 && act < DIR_BASE) {
            updateState(act, down);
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
            updateState(DIR_BASE + dir, down);
        }
        // Negative codes without a game action are the soft keys (and clear/back).
        if (down && code < 0 && act == 0) {
            softKeyHit = true;
        }
    }
}
