/*
 * Checks that the theme music follows the sound setting. From the language menu, option 2 opens
 * the sound menu, where FIRE toggles the volume between 0 and 50. Option 2 from there reaches the
 * main menu, where track 1 plays. Option 3 of the options menu toggles sound again, and the test
 * checks that switching it off also stops the theme and switching it on restarts it.
 */
package TeltaLio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundTest {
    @Test
    public void theThemePlaysWhileSoundIsOnAndStopsWhenItIsSwitchedOff() throws Exception {
        final MainPRG game = Game.toLanguageMenu();
        Game.choose(2);
        Game.waitFor("showSoundMenu>DriveMenu", 5000);
        assertEquals(50, game.sound.soundVolume);
        Game.press(Game.FIRE);
        Game.until("sound off", () -> game.sound.soundVolume == 0, 5000);
        Game.press(Game.FIRE);
        Game.until("sound on", () -> game.sound.soundVolume == 50, 5000);
        Game.choose(2);
        Game.waitFor("MainMenu>DriveMenu", 5000);
        Game.until("theme playing", () -> game.sound.isPlaying(1), 5000);

        Game.choose(2);
        Game.waitFor("OptionsMenu>DriveMenu", 5000);
        Game.choose(3);
        Game.until("off stops it", () -> game.sound.soundVolume == 0 && !game.sound.isPlaying(1), 5000);
        Game.press(Game.FIRE);
        Game.until("on starts it again", () -> game.sound.soundVolume == 50 && game.sound.isPlaying(1), 5000);
    }
}
