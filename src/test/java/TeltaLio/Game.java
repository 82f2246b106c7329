package TeltaLio;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;
import java.util.Map;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.util.JadProperties;

import unnamed.TextRenderer;

/**
 * Test helper: runs MainPRG in MicroEmulator (headless, in this JVM, one game a JVM) and plays it
 * with key presses, as a player does.
 */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42;

    static MainPRG game;

    /** Starts the MIDlet as the emulator does. */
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
            Thread.sleep(20);
        }
        game = (MainPRG) MIDletBridge.getCurrentMIDlet();
        Common emulator = (Common) MIDletBridge.getMicroEmulator();
        // Started from the class path there is no jar: hand the emulator the manifest the jar gets.
        Field manifest = Common.class.getDeclaredField("manifest");
        manifest.setAccessible(true);
        JadProperties m = (JadProperties) manifest.get(emulator);
        Enumeration<URL> all = MainPRG.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
        while (m.getProperty("MIDlet-1") == null) {
            URL u = all.nextElement();
            if (new Manifest(u.openStream()).getMainAttributes().getValue("MIDlet-1") != null) m.read(u.openStream());
        }
        // notifyDestroyed returns to the emulator's launcher instead of ending this JVM
        Field exit = Common.class.getDeclaredField("exitOnMIDletDestroy");
        exit.setAccessible(true);
        exit.setBoolean(emulator, false);
        return game;
    }

    /** The MainPRG methods the game thread is in, outermost first: "run>MainLoop>MainMenu>DriveMenu"; "" when it ended. */
    static String where() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() != game.gameThread) continue;
            StackTraceElement[] st = e.getValue();
            StringBuffer sb = new StringBuffer();
            for (int i = st.length - 1; i >= 0; i--) {
                if (st[i].getClassName().equals("TeltaLio.MainPRG")) {
                    sb.append(sb.length() > 0 ? ">" : "").append(st[i].getMethodName());
                }
            }
            return sb.toString();
        }
        return "";
    }

    /** Waits until the game thread's chain ends with screen (e.g. "MainMenu>DriveMenu"). */
    static void waitFor(String screen, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        String w = where();
        while (!(w.endsWith(">" + screen) || w.equals(screen))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not in " + screen + " but in " + w);
            Thread.sleep(10);
            w = where();
        }
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void until(String what, Check c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what + " (in " + where() + ")");
            Thread.sleep(10);
        }
    }

    static void down(int key) {
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(key);
    }

    static void up(int key) {
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyReleased(key);
    }

    /** A short press; waits a few game passes for it to be read. */
    static void press(int key) throws InterruptedException {
        down(key);
        Thread.sleep(30);
        up(key);
        Thread.sleep(400);
    }

    /** From the start through the intro (5) to the language menu. */
    static MainPRG toLanguageMenu() throws Exception {
        start();
        waitFor("MainMenu>showIntro", 120000);
        // showIntro() clears the keys just before its loop: press 5 until the intro has taken it
        do {
            press('5');
        } while (where().endsWith("MainMenu>showIntro"));
        waitFor("showLanguageMenu>DriveMenu", 60000);
        return game;
    }

    /** From the start to the main menu: "continue" in the language and sound menus. */
    static MainPRG toMainMenu() throws Exception {
        toLanguageMenu();
        press(DOWN);
        press(FIRE);
        waitFor("showSoundMenu>DriveMenu", 30000);
        press(DOWN);
        press(FIRE);
        waitFor("MainMenu>DriveMenu", 30000);
        return game;
    }

    /** From the start into round 1: Play, then fire on the first car; waits until the round loop runs. */
    static MainPRG toRound() throws Exception {
        toMainMenu();
        choose(1);
        waitFor("MainMenu>SelectCar", 30000);
        press(FIRE);
        until("the round loop runs", () -> game.roundActive, 30000);
        return game;
    }

    /** Into round 1 (toRound), then until the chase camera has turned in behind the car, changing the cells in sight. */
    static MainPRG startRound() throws Exception {
        toRound();
        until("the camera is behind the car", () -> TextRenderer.wrap(game.cameraHeading, 360) == TextRenderer.wrap(game.carHeading[0], 360), 10000);
        Thread.sleep(300);
        return game;
    }

    /** '*' in a round: waits until the game thread sits in the pause menu showPauseMenu() (it then leaves the round's state alone). */
    static void pause() throws Exception {
        press(STAR);
        waitFor("UpdateIMC>showPauseMenu", 10000);
    }

    /** '*' in the pause menu: back to the round. */
    static void resume() throws Exception {
        press(STAR);
        until("the round runs again", new Check() {
            public boolean ok() {
                return !where().endsWith(">showPauseMenu");
            }
        }, 10000);
    }

    /**
     * Set-up, while paused: computer car c is put back units behind the player car and side units to its
     * right, heading the same way at the given speed and aiming at the player car.
     */
    static void carBehindPlayer(int c, int back, int side, int speed) {
        double h = Math.toRadians(game.carHeading[0]);
        int x = game.carX[0] + (int) (Math.sin(h) * back + Math.cos(h) * side);
        int z = game.carZ[0] + (int) (Math.cos(h) * back - Math.sin(h) * side);
        game.carX[c] = x;
        game.carZ[c] = z;
        game.carCellX[c] = game.carRouteCellX[c] = (x + 797) / 1595;
        game.carCellZ[c] = game.carRouteCellZ[c] = (z + 797) / 1595;
        game.carWaypointX[c] = game.carX[0];
        game.carWaypointZ[c] = game.carZ[0];
        game.carHeading[c] = game.carTravelHeading[c] = game.carHeading[0];
        game.carYawRate[c] = 0;
        game.carSpeed[c] = speed;
    }

    /**
     * Set-up, while paused: both computer cars are parked 300 behind the player car, 400 to either side, and held
     * there (their start-off delay carAccelDelay made long), so that they stay out of its way.
     */
    static void holdCarsBehindPlayer() {
        carBehindPlayer(1, 300, 400, 0);
        carBehindPlayer(2, 300, -400, 0);
        game.carAccelDelay[1] = game.carAccelDelay[2] = 1000;
    }

    /** Moves the menu selection to item and confirms it. */
    static void choose(int item) throws Exception {
        while (game.menuSelection != item) press(DOWN);
        press(FIRE);
    }

    static String record(String store) throws Exception {
        MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(game));
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return new String(rs.getRecord(1), "UTF-8");
        } finally {
            rs.closeRecordStore();
        }
    }
}
