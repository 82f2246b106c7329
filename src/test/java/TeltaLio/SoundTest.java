package TeltaLio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest {
    @Test
    public void theThemePlaysWhileSoundIsOnAndStopsWhenItIsSwitchedOff() throws Exception {
        final MainPRG game = Game.toLanguageMenu();
        Game.choose(2);
        Game.waitFor("c>DriveMenu", 5000);
        assertEquals(50, game.a_7.a_2);
        Game.press(Game.FIRE);
        Game.until("sound off", () -> game.a_7.a_2 == 0, 5000);
        Game.press(Game.FIRE);
        Game.until("sound on", () -> game.a_7.a_2 == 50, 5000);
        Game.choose(2);
        Game.waitFor("MainMenu>DriveMenu", 5000);
        Game.until("theme playing", () -> game.a_7.a(1), 5000);

        Game.choose(2);
        Game.waitFor("OptionsMenu>DriveMenu", 5000);
        Game.choose(3);
        Game.until("off stops it", () -> game.a_7.a_2 == 0 && !game.a_7.a(1), 5000);
        Game.press(Game.FIRE);
        Game.until("on starts it again", () -> game.a_7.a_2 == 50 && game.a_7.a(1), 5000);
    }
}
