package TeltaLio;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpScrollsByItselfAndByHandAndStarGoesBack() throws Exception {
        final MainPRG game = Game.toMainMenu();
        Game.choose(3);
        Game.waitFor("MainMenu>b>b", 5000);
        final int first = game.as_2;
        Game.until("scrolls by itself", () -> game.as_2 > first, 10000);
        final int before = game.as_2;
        for (int i = 0; i < 3; i++) Game.press(Game.DOWN);
        Game.until("down scrolls", () -> game.as_2 >= before + 3, 2000);
        final int lower = game.as_2;
        for (int i = 0; i < 4; i++) Game.press('2');
        Game.until("up scrolls back", () -> game.as_2 < lower, 2000);
        Game.press(Game.STAR);
        Game.waitFor("MainMenu>DriveMenu", 5000);
    }
}
