/*
 * Opens the About screen from the main menu (item 4) twice: once left to run, checking its version
 * line and that car 1 then car 2 are shown before it returns to the menu, and once cut short by
 * fire.
 */
package TeltaLio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AboutTest {
    @Test
    public void aboutShowsCarAfterCarWithTheVersionAndEndsByItselfOrOnAKey() throws Exception {
        final MainPRG game = Game.toMainMenu();
        Game.choose(4);
        Game.waitFor("MainMenu>showAbout", 5000);
        assertEquals("Version 1.0.0", game.scrollLines[6]);
        Game.until("first car", () -> game.playerCarType == 1, 5000);
        Game.until("second car", () -> game.playerCarType == 2, 15000);
        Game.waitFor("MainMenu>DriveMenu", 30000); // after the last page

        Game.choose(4);
        Game.waitFor("MainMenu>showAbout", 5000);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>DriveMenu", 5000);
    }
}
