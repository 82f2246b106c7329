package TeltaLio;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Test helper: runs MainPRG in MicroEmulator (headless, in this JVM) and plays it with keys. */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42;

    static MainPRG game;

    /** Starts the MIDlet as the emulator does and waits for its thread to reach MainMenu. */
    static MainPRG start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Thread t = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TeltaLio.MainPRG"});
            }
        });
        t.setDaemon(true);
        t.start();
        long end = System.currentTimeMillis() + 60000;
        while (!(MIDletBridge.getCurrentMIDlet() instanceof MainPRG)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("MIDlet did not start");
            Thread.sleep(50);
        }
        game = (MainPRG) MIDletBridge.getCurrentMIDlet();
        return game;
    }

    /** The chain of MainPRG methods the game thread is in, outermost first: "run>MainLoop>MainMenu>DriveMenu". */
    static String where() {
        java.util.Map<Thread, StackTraceElement[]> all = Thread.getAllStackTraces();
        for (StackTraceElement[] st : all.values()) {
            StringBuffer sb = new StringBuffer();
            boolean game = false;
            for (int i = st.length - 1; i >= 0; i--) {
                if (st[i].getClassName().equals("TeltaLio.MainPRG")) {
                    if (st[i].getMethodName().equals("run")) game = true;
                    if (game) sb.append(sb.length() > 0 ? ">" : "").append(st[i].getMethodName());
                }
            }
            if (game) return sb.toString();
        }
        return "";
    }

    /** Waits until the game thread's chain ends with screen (e.g. "MainMenu>DriveMenu"). */
    static void waitFor(String screen, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        String w = where();
        while (!(w.endsWith(">" + screen) || w.equals(screen))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not in " + screen + " but in " + w);
            Thread.sleep(20);
            w = where();
        }
    }

    static void press(int key) throws InterruptedException {
        DisplayAccess d = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        d.keyPressed(key);
        Thread.sleep(30);
        d.keyReleased(key);
        Thread.sleep(250);
    }

    /** From the start to the main menu, as a player does: 5 through the intro, then "continue" in the language and sound menus. */
    static MainPRG toMainMenu() throws Exception {
        start();
        waitFor("MainMenu>x", 120000);
        press('5');
        waitFor("b>DriveMenu", 60000);
        press(DOWN);
        press(FIRE);
        waitFor("c>DriveMenu", 30000);
        press(DOWN);
        press(FIRE);
        waitFor("MainMenu>DriveMenu", 30000);
        return game;
    }

    static String record(String store) throws Exception {
        MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(game));
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return new String(rs.getRecord(1));
        } finally {
            rs.closeRecordStore();
        }
    }
}
