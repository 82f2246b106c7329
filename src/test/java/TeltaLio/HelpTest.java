/*
 * Steps from the main menu into the third item's scrolling text screen and checks, through
 * scrollTopLine, that the text scrolls on its own, moves down on DOWN and back up on '2', and that
 * * returns to the main menu.
 */
package TeltaLio;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpScrollsByItselfAndByHandAndStarGoesBack() throws Exception {
        final MainPRG game = Game.toMainMenu();
        Game.choose(3);
        Game.waitFor("MainMenu>showTextFile>scrollTextLines", 5000);
        final int first = game.scrollTopLine;
        Game.until("scrolls by itself", () -> game.scrollTopLine > first, 10000);
        final int before = game.scrollTopLine;
        for (int i = 0; i < 3; i++) Game.press(Game.DOWN);
        Game.until("down scrolls", () -> game.scrollTopLine >= before + 3, 2000);
        final int lower = game.scrollTopLine;
        // The text keeps scrolling by itself, so four presses of '2' must beat that drift to bring
        // the top line above lower.
        for (int i = 0; i < 4; i++) Game.press('2');
        Game.until("up scrolls back", () -> game.scrollTopLine < lower, 2000);
        Game.press(Game.STAR);
        Game.waitFor("MainMenu>DriveMenu", 5000);
    }
}
