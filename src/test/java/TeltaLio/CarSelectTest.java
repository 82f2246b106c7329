package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class CarSelectTest {
    @Test
    public void arrowsBrowseAndWrapLockedCarsCannotBeTakenFireStartsStarGoesBack() throws Exception {
        final MainPRG game = Game.toMainMenu();
        Game.choose(1);
        Game.waitFor("MainMenu>SelectCar", 30000);
        Game.press(Game.STAR);
        Game.waitFor("MainMenu>DriveMenu", 10000);
        assertFalse(game.r_3);

        Game.choose(1);
        Game.waitFor("MainMenu>SelectCar", 30000);
        assertEquals(1, game.b_3);
        assertEquals(4, game.an_2);
        Object car1 = game.a_6.a_8[150];
        Game.press(Game.LEFT);
        assertEquals(8, game.b_3);
        assertNotSame(car1, game.a_6.a_8[150]);
        Game.press(Game.RIGHT);
        assertEquals(1, game.b_3);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(4, game.b_3);
        Game.press(Game.FIRE); // a locked car: the press is ignored, and does not outlive its release
        Thread.sleep(200);
        Game.waitFor("MainMenu>SelectCar", 0);
        Game.press(Game.STAR);
        Game.waitFor("MainMenu>DriveMenu", 10000);
        Thread.sleep(1000);
        Game.waitFor("MainMenu>DriveMenu", 0);

        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>SelectCar", 30000);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(3, game.b_3);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>o", 30000);
        assertEquals(3, game.aD[0]);
    }
}
