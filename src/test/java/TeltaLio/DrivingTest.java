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
        assertEquals(0, game.r);
        Game.until("the camera settles behind the car", new Game.Check() {
            public boolean ok() {
                return Math.abs(dist(game.o - game.aj[0], game.q - game.an[0]) - game.aC_2) < 20;
            }
        }, 3000);
        int x0 = game.aj[0], z0 = game.an[0], camX0 = game.o, camZ0 = game.q;
        for (int step = 1; step <= 4; step++) {
            Game.press(Game.UP);
            assertEquals(Math.min(step, 3), game.r);
        }
        assertTrue(game.ah_2[0] > 20);
        int moved = dist(game.aj[0] - x0, game.an[0] - z0);
        assertTrue("moved " + moved, moved > 300);
        assertTrue(dist(game.o - camX0, game.q - camZ0) > moved / 2);
        assertTrue(dist(game.o - game.aj[0], game.q - game.an[0]) < 900);

        // left turns the wheels left and the heading up, right the other way
        final int heading = game.ae_2[0];
        Game.down(Game.LEFT);
        Game.until("steering left", new Game.Check() {
            public boolean ok() {
                return game.aB[0] > 0 && game.ae_2[0] > heading;
            }
        }, 3000);
        Game.up(Game.LEFT);
        final int heading2 = game.ae_2[0];
        Game.down(Game.RIGHT);
        Game.until("steering right", new Game.Check() {
            public boolean ok() {
                return game.aB[0] < 0 && game.ae_2[0] < heading2;
            }
        }, 3000);
        Game.up(Game.RIGHT);

        // throttle back to 0: idling slows the car to a stop
        for (int step = 2; step >= 0; step--) {
            Game.press(Game.DOWN);
            assertEquals(step, game.r);
        }
        Game.until("the idling car stops", new Game.Check() {
            public boolean ok() {
                return game.ah_2[0] == 0;
            }
        }, 5000);

        // from speed 20 down to -1: braking stops the car and then reverses it
        Game.press(Game.UP);
        Game.until("speed 20", new Game.Check() {
            public boolean ok() {
                return game.ah_2[0] >= 20;
            }
        }, 5000);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        Game.press(Game.DOWN);
        assertEquals(-1, game.r);
        Game.until("the car reverses", new Game.Check() {
            public boolean ok() {
                return game.ah_2[0] < -10;
            }
        }, 3000);
    }

    @Test
    public void b_aBuildingAndTheMapEdgeStopTheCar() throws Exception {
        // map00 in round 1: road along z = 5 from x = 5 to 22, a building at (6, 6), grass at (4, 5), the edge from x = 3 down
        driveFrom(6 * 1595, 5 * 1595, 180);
        assertTrue("z " + game.an[0], game.an[0] > 5 * 1595 + 398 && game.an[0] < 6 * 1595 - 797 - 50);

        driveFrom(4 * 1595 + 300, 5 * 1595, 90);
        assertTrue("x " + game.aj[0], game.aj[0] < 4 * 1595 && game.aj[0] >= 4 * 1595 - 797);
    }

    /** Puts the car at rest at x, z facing heading, steps the throttle to 3 and waits until hits have stopped it. */
    static void driveFrom(int x, int z, int heading) throws Exception {
        // set-up: the car is placed while the game sits in the pause menu (f()), which leaves the car alone
        Game.press(Game.STAR);
        Game.waitFor("UpdateIMC>f", 3000);
        game.aj[0] = x;
        game.an[0] = z;
        game.ad_2[0] = game.ae_2[0] = heading;
        game.ah_2[0] = game.af_2[0] = game.aB[0] = game.r = 0;
        Game.press(Game.FIRE);
        Game.waitFor("MainMenu>o", 3000);
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.UP);
        // each hit takes a throttle step away
        Game.until("the car is stopped", new Game.Check() {
            public boolean ok() {
                return game.r == 0 && game.ah_2[0] == 0;
            }
        }, 10000);
    }

    static int dist(int dx, int dz) {
        return (int) Math.sqrt((double) dx * dx + (double) dz * dz);
    }
}
