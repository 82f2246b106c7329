/*
 * Picks the fifth main-menu item, one up press from the start, and checks that the game thread
 * ends and the MIDlet is no longer current.
 */
package TeltaLio;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void theFifthItemEndsTheMidlet() throws Exception {
        final MainPRG game = Game.toMainMenu();
        Game.press(Game.UP);
        Game.press(Game.FIRE);
        Game.until("game thread ended", () -> !game.gameThread.isAlive(), 5000);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
}
