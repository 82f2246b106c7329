/*
 * Walks the options menu to cycle language, detail, sound and difficulty, then leaves it so they
 * are stored in the "settings" record. It then checks that buildDefaultSettings followed by
 * loadSettings restores them, and that the stored detail level sets the play camera.
 */
package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OptionsTest {
    @Test
    public void optionsCycleAreSavedOnLeavingAndComeBackOnTheNextStart() throws Exception {
        final MainPRG game = Game.toMainMenu();
        Game.choose(2);
        Game.waitFor("OptionsMenu>DriveMenu", 5000);
        Game.choose(1);
        Game.until("next language", () -> game.languageNumber == 2, 5000);
        Game.choose(2);
        Game.until("detail 2", () -> game.scene.detailLevel == 2, 5000);
        Game.press(Game.FIRE);
        Game.until("detail 3", () -> game.scene.detailLevel == 3, 5000);
        Game.press(Game.FIRE);
        Game.until("detail wraps to 1", () -> game.scene.detailLevel == 1, 5000);
        // After the wrap to 1, this press leaves detail at 2, the value asserted after leaving the
        // menu.
        Game.press(Game.FIRE);
        Game.choose(3);
        Game.until("sound off", () -> game.sound.soundVolume == 0, 5000);
        Game.choose(4);
        Game.until("difficulty 3", () -> game.difficulty == 3, 5000);
        Game.press(Game.FIRE);
        Game.until("difficulty wraps to 1", () -> game.difficulty == 1, 5000);
        Game.choose(5);
        Game.waitFor("MainMenu>DriveMenu", 5000);
        assertEquals(2, game.scene.detailLevel);
        // The first four fields match the values reloaded below: detail 2, difficulty 1, volume 0
        // and 4 unlocked cars.
        assertTrue(Game.record("settings").startsWith("#2   #1   #0   #4   #F   "));

        // What the next start does (MainMenu: buildDefaultSettings, loadSettings) on fresh values.
        game.scene.detailLevel = 1;
        // These values differ from the stored ones, so the assertions below can only pass if
        // loadSettings replaced them.
        game.difficulty = 2;
        game.sound.soundVolume = 50;
        // Same order as at start: the defaults are built first, then the stored record overwrites
        // them.
        game.buildDefaultSettings();
        game.loadSettings();
        assertEquals(2, game.scene.detailLevel);
        assertEquals(1, game.difficulty);
        assertEquals(0, game.sound.soundVolume);
        assertEquals(4, game.unlockedCarCount);

        // detail 2 gives play its own view: field of view 65, the camera 675 behind the car
        Game.choose(1);
        Game.waitFor("MainMenu>SelectCar", 5000);
        assertEquals(65f, game.scene.fieldOfView, 0f);
        assertEquals(325, game.cameraBaseHeight);
        assertEquals(675, game.cameraDistance);
    }
}
