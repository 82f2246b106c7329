package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DrivingTest {
    static MainPRG game;

    @Test
    public void a_keysStepTheThrottleSteerIdleAndBrakeTheCarMovesAndTheCameraFollows() throws Exception {
        game = Game.toRound();
        assertEquals(0, game.throttleStep);
        Game.until("the camera settles behind the car", new Game.Check() {
            public boolean ok() {
                return Math.abs(dist(game.cameraX - game.carX[0], game.cameraZ - game.carZ[0]) - game.cameraDistance) < 20;
            }
        }, 3000);
        int x0 = game.carX[0], z0 = game.carZ[0], camX0 = game.cameraX, camZ0 = game.cameraZ;
        for (int step = 1; step <= 4; step++) {
            Game.press(Game.UP);
            assertEquals(Math.min(step, 3), game.throttleStep);
        }
        assertTrue(game.carSpeed[0] > 20);
        int moved = dist(game.carX[0] - x0, game.carZ[0] - z0);
        assertTrue("moved " + moved, moved > 300);
        assertTrue(dist(game.cameraX - camX0, game.cameraZ - camZ0) > moved / 2);
        assertTrue(dist(game.cameraX - game.carX[0], game.cameraZ - game.carZ[0]) < 900);

        // left turns the wheels left and the heading up, right the other way
        final int heading = game.carHeading[0];
        Game.down(Game.LEFT);
        Game.until("steering left", new Game.Check() {
            public boolean ok() {
                return game.carSteer[0] > 0 && game.carHeading[0] > heading;
            }
        }, 3000);
        Game.up(Game.LEFT);
        final int heading2 = game.carHeading[0];
        Game.down(Game.RIGHT);
        Game.until("steering right", new Game.Check() {
            public boolean ok() {
                return game.carSteer[0] < 0 && game.carHeading[0] < heading2;
            }
        }, 3000);
        Game.up(Game.RIGHT);

        // throttle back to 0: idling slows the car to a stop
        for (int step = 2; step >= 0; step--) {
            Game.press(Game.DOWN);
            assertEquals(step, game.throttleStep);
        }
        Game.until("the idling car stops", new Game.Check() {
            public boolean ok() {
                return game.carSpeed[0] == 0;
            }
        }, 5000);

        // from speed 20 down to -1: braking stops the car and then reverses it
        Game.press(Game.UP);
        Game.until("speed 20", new Game.Check() {
            public boolean ok() {
                return game.carSpeed[0] >= 20;
            }
        }, 5000);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        assertEquals(-1, game.throttleStep);
        Game.until("the car reverses", new Game.Check() {
            public boolean ok() {
                return game.carSpeed[0] < -10;
            }
        }, 3000);
    }

    @Test
    public void b_aBuildingAndTheMapEdgeStopTheCar() throws Exception {
        // map00 in round 1: road along z = 5 from x = 5 to 22, a building at (6, 6), grass at (4, 5), the edge from x = 3 down
        driveFrom(6 * 1595, 5 * 1595, 180);
        assertTrue("z " + game.carZ[0], game.carZ[0] > 5 * 1595 + 398 && game.carZ[0] < 6 * 1595 - 797 - 50);

        driveFrom(4 * 1595 + 300, 5 * 1595, 90);
        assertTrue("x " + game.carX[0], game.carX[0] < 4 * 1595 && game.carX[0] >= 4 * 1595 - 797);
    }

    /** Puts the car at rest at x, z facing heading, steps the throttle to 3 and waits until hits have stopped it. */
    static void driveFrom(int x, int z, int heading) throws Exception {
        // set-up: the car is placed while the game sits in the pause menu (showPauseMenu()), which leaves the car alone
        Game.press(Game.STAR);
        Game.waitFor("UpdateIMC>showPauseMenu", 3000);
        game.carX[0] = x;
        game.carZ[0] = z;
        game.carTravelHeading[0] = game.carHeading[0] = heading;
        game.carSpeed[0] = game.carYawRate[0] = game.carSteer[0] = game.throttleStep = 0;
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>playRound", 3000);
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.UP);
        // each hit takes a throttle step away
        Game.until("the car is stopped", new Game.Check() {
            public boolean ok() {
                return game.throttleStep == 0 && game.carSpeed[0] == 0;
            }
        }, 10000);
    }

    static int dist(int dx, int dz) {
        return (int) Math.sqrt((double) dx * dx + (double) dz * dz);
    }
}
