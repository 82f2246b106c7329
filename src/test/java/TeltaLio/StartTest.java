package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    @Test
    public void keysLeadFromLoadingThroughIntroAndMenusToTheMainMenu() throws Exception {
        MainPRG game = Game.toMainMenu();
        // the default settings were built, loaded and saved on the way
        assertTrue(game.defaultSettings.startsWith("#1   #2   #50  #4   #F   #F   #F   #F   #"));
        assertEquals(game.defaultSettings, Game.record("settings"));
        assertEquals(1, game.menuSelection);
    }
}
