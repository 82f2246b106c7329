/*
 * Checks the language menu: FIRE on the first option loads the next numbered language file into
 * langText, wraps back to the first language when no next file exists, and the second option leads
 * on to the sound menu.
 */
package TeltaLio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageMenuTest {
    @Test
    public void optionOneLoadsTheNextLanguageFileAndWrapsOptionTwoGoesOn() throws Exception {
        final MainPRG game = Game.toLanguageMenu();
        assertEquals("English", game.langText[0]);
        Game.press(Game.FIRE); // /lang02.txt is test data
        Game.until("second language", () -> game.languageNumber == 2 && "Testish".equals(game.langText[0]), 5000);
        Game.press(Game.FIRE); // there is no /lang03.txt
        Game.until("first language again", () -> game.languageNumber == 1 && "English".equals(game.langText[0]), 5000);
        Game.press(Game.DOWN);
        Game.press(Game.FIRE);
        Game.waitFor("showSoundMenu>DriveMenu", 5000);
    }
}
