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
        Game.until("next language", () -> game.aq_2 == 2, 5000);
        Game.choose(2);
        Game.until("detail 2", () -> game.a_6.e == 2, 5000);
        Game.press(Game.FIRE);
        Game.until("detail 3", () -> game.a_6.e == 3, 5000);
        Game.press(Game.FIRE);
        Game.until("detail wraps to 1", () -> game.a_6.e == 1, 5000);
        Game.press(Game.FIRE);
        Game.choose(3);
        Game.until("sound off", () -> game.a_7.a_2 == 0, 5000);
        Game.choose(4);
        Game.until("difficulty 3", () -> game.x == 3, 5000);
        Game.press(Game.FIRE);
        Game.until("difficulty wraps to 1", () -> game.x == 1, 5000);
        Game.choose(5);
        Game.waitFor("MainMenu>DriveMenu", 5000);
        assertEquals(2, game.a_6.e);
        assertTrue(Game.record("settings").startsWith("#2   #1   #0   #4   #F   "));

        // What the next start does (MainMenu: buildDefaultSettings, loadSettings) on fresh values.
        game.a_6.e = 1;
        game.x = 2;
        game.a_7.a_2 = 50;
        game.buildDefaultSettings();
        game.loadSettings();
        assertEquals(2, game.a_6.e);
        assertEquals(1, game.x);
        assertEquals(0, game.a_7.a_2);
        assertEquals(4, game.an_2);

        // detail 2 gives play its own view: field of view 65, the camera 675 behind the car
        Game.choose(1);
        Game.waitFor("MainMenu>SelectCar", 5000);
        assertEquals(65f, game.a_6.c_3, 0f);
        assertEquals(325, game.aV);
        assertEquals(675, game.aC_2);
    }
}
