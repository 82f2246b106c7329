package TeltaLio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageMenuTest {
    @Test
    public void optionOneLoadsTheNextLanguageFileAndWrapsOptionTwoGoesOn() throws Exception {
        final MainPRG game = Game.toLanguageMenu();
        assertEquals("English", game.b[0]);
        Game.press(Game.FIRE); // /lang02.txt is test data
        Game.until("second language", () -> game.aq_2 == 2 && "Testish".equals(game.b[0]), 5000);
        Game.press(Game.FIRE); // there is no /lang03.txt
        Game.until("first language again", () -> game.aq_2 == 1 && "English".equals(game.b[0]), 5000);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitFor("c>DriveMenu", 5000);
    }
}
