package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void starPausingOrHidingOpensThePauseMenuContinueSoundHelpQuit() throws Exception {
        final MainPRG game = Game.toRound();

        // * opens the pause menu on its first row, continue; the clock stands still there
        Game.press(Game.STAR);
        Game.waitFor("o>UpdateIMC>f", 3000);
        assertEquals(1, game.ax_2);
        final int time = game.H;

        // sound off and on again
        Game.press(Game.DOWN);
        assertEquals(2, game.ax_2);
        int volume = game.a_7.a_2;
        assertTrue(volume > 0);
        Game.press(Game.FIRE);
        assertEquals(0, game.a_7.a_2);
        Game.press(Game.FIRE);
        assertEquals(volume, game.a_7.a_2);

        // help, and back
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitFor("f>b>b", 3000);
        Game.press(Game.STAR);
        Game.waitFor("UpdateIMC>f", 3000);
        assertEquals(time, game.H);

        // continue: the round and its clock go on
        Game.press(Game.UP);
        Game.press(Game.UP);
        assertEquals(1, game.ax_2);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>o", 3000);
        Game.until("the clock runs again", new Game.Check() {
            public boolean ok() {
                return game.H < time;
            }
        }, 3000);

        // the phone pausing the MIDlet opens the pause menu
        MIDletBridge.getMIDletAccess(game).pauseApp();
        Game.waitFor("o>UpdateIMC>f", 3000);
        MIDletBridge.getMIDletAccess(game).startApp();
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>o", 3000);

        // so does another screen hiding the game's
        MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(game));
        DisplayAccess display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        display.setCurrent(new Form("call"));
        Game.waitFor("o>UpdateIMC>f", 3000);
        display.setCurrent(game.a_4);

        // quit the round: time is up, and back to the main menu
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        assertEquals(4, game.ax_2);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>DriveMenu", 10000);
    }
}
