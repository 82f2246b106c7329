package TeltaLio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainMenuTest {
    @Test
    public void upAndDownWrapOverFiveItemsAndIdlingShowsTheHighScores() throws Exception {
        final MainPRG game = Game.toMainMenu();
        assertEquals(1, game.az_2);
        Game.press(Game.UP);
        Game.until("wrapped to Exit", () -> game.az_2 == 5, 2000);
        Game.press(Game.DOWN);
        Game.until("wrapped to Play", () -> game.az_2 == 1, 2000);
        Game.press('8');
        Game.until("Options", () -> game.az_2 == 2, 2000);

        Game.waitFor("DriveMenu>d>c", 30000);
        assertEquals(game.b[46], game.d_6[0]);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>DriveMenu", 5000);
    }
}
