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
        Game.waitFor("playRound>UpdateIMC>showPauseMenu", 3000);
        assertEquals(1, game.pauseMenuRow);
        final int time = game.timeLeft;

        // sound off and on again
        Game.press(Game.DOWN);
        assertEquals(2, game.pauseMenuRow);
        int volume = game.sound.soundVolume;
        assertTrue(volume > 0);
        Game.press(Game.FIRE);
        assertEquals(0, game.sound.soundVolume);
        Game.press(Game.FIRE);
        assertEquals(volume, game.sound.soundVolume);

        // help, and back
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitFor("showPauseMenu>showTextFile>scrollTextLines", 3000);
        Game.press(Game.STAR);
        Game.waitFor("UpdateIMC>showPauseMenu", 3000);
        assertEquals(time, game.timeLeft);

        // continue: the round and its clock go on
        Game.press(Game.UP);
        Game.press(Game.UP);
        assertEquals(1, game.pauseMenuRow);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>playRound", 3000);
        Game.until("the clock runs again", new Game.Check() {
            public boolean ok() {
                return game.timeLeft < time;
            }
        }, 3000);

        // the phone pausing the MIDlet opens the pause menu
        MIDletBridge.getMIDletAccess(game).pauseApp();
        Game.waitFor("playRound>UpdateIMC>showPauseMenu", 3000);
        MIDletBridge.getMIDletAccess(game).startApp();
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>playRound", 3000);

        // so does another screen hiding the game's
        MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(game));
        DisplayAccess display = MIDletBridge.getMIDletAccess(game).getDisplayAccess();
        display.setCurrent(new Form("call"));
        Game.waitFor("playRound>UpdateIMC>showPauseMenu", 3000);
        display.setCurrent(game.canvas);

        // quit the round: time is up, and back to the main menu
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        assertEquals(4, game.pauseMenuRow);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>DriveMenu", 10000);
    }
}
