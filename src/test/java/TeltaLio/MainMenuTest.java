/*
 * Checks main-menu navigation over five items: UP from the first wraps to the last, DOWN wraps
 * back, and '8' steps down one.
 */
package TeltaLio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void upAndDownWrapOverFiveItemsAndIdlingShowsTheHighScores() throws Exception {
        final MainPRG game = Game.toMainMenu();
        assertEquals(1, game.menuSelection);
        Game.press(Game.UP);
        Game.until("wrapped to Exit", () -> game.menuSelection == 5, 2000);
        Game.press(Game.DOWN);
        Game.until("wrapped to Play", () -> game.menuSelection == 1, 2000);
        Game.press('8');
        Game.until("Options", () -> game.menuSelection == 2, 2000);

        // Left idle, the menu shows the scrolling high-score table by itself, so the wait is long;
        // FIRE then leaves it.
        Game.waitFor("DriveMenu>showHighScores>scrollHighScoreLines", 30000);
        assertEquals(game.langText[46], game.scrollLines[0]);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>DriveMenu", 5000);
    }
}
