/*
 * Plays the car-select screen with key presses. Star leaves it without ending the game, and left
 * and right step through the cars, wrapping around. Fire on a locked car keeps the screen open,
 * and fire on an unlocked car starts a round with that car.
 */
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
        assertFalse(game.gameOver);

        Game.choose(1);
        Game.waitFor("MainMenu>SelectCar", 30000);
        assertEquals(1, game.playerCarType);
        assertEquals(4, game.unlockedCarCount);
        Object car1 = game.scene.meshes[150];
        Game.press(Game.LEFT);
        // Left from car 1 wraps round to car 8, and the model held in scene mesh 150 is replaced.
        assertEquals(8, game.playerCarType);
        assertNotSame(car1, game.scene.meshes[150]);
        Game.press(Game.RIGHT);
        assertEquals(1, game.playerCarType);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(4, game.playerCarType);
        Game.press(Game.FIRE); // a locked car: the press is ignored, and does not outlive its release
        Thread.sleep(200);
        Game.waitFor("MainMenu>SelectCar", 0);
        Game.press(Game.STAR);
        Game.waitFor("MainMenu>DriveMenu", 10000);
        // A second later and with no wait, the menu must still be showing, so the ignored fire did
        // not carry over into it.
        Thread.sleep(1000);
        Game.waitFor("MainMenu>DriveMenu", 0);

        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>SelectCar", 30000);
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        assertEquals(3, game.playerCarType);
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>playRound", 30000);
        assertEquals(3, game.carType[0]);
    }
}
