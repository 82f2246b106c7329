package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Collisions of cars with cars and with street objects. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CollisionTest {
    static MainPRG g;

    /** A computer car runs into the back of the stopped player car: both are pushed apart, the player car is spun, the other dented; smoke rises and fades. */
    @Test
    public void a_carsHittingEachOtherArePushedApartSpunAndDented() throws Exception {
        g = Game.startRound();
        Game.pause();
        // set-up: car 1 is put 200 behind the stopped player car (in its cell), a little to its side, driving at it
        Game.carBehindPlayer(1, 200, 60, 57);
        final int x0 = g.carX[0], z0 = g.carZ[0], x1 = g.carX[1], z1 = g.carZ[1], heading = g.carHeading[0];
        Game.resume();
        Game.until("car 1 is dented", () -> g.carDamageLevel[1] > 0, 3000);
        Game.pause();
        assertEquals(1, g.carDamageLevel[1]);
        assertTrue("pushed apart", dist(g.carX[0] - g.carX[1], g.carZ[0] - g.carZ[1]) > dist(x0 - x1, z0 - z1));
        assertTrue("the player car was pushed on", dist(g.carX[0] - x0, g.carZ[0] - z0) > 40);
        assertNotEquals("the player car was spun", heading, g.carHeading[0]);
        boolean smoke = false;
        for (int i = 0; i < g.smokeCount; i++) {
            smoke |= g.smokeActive[i] && dist(g.smokeX[i] - (x0 + x1) / 2, g.smokeZ[i] - (z0 + z1) / 2) < 400;
        }
        assertTrue("a smoke puff where they touched", smoke);
        // set-up: the computer cars are held out of the way, so that they run into nothing
        Game.holdCarsBehindPlayer();
        Game.resume();
        int top = 0;
        long end = System.currentTimeMillis() + 8000;
        boolean any = true;
        while (any && System.currentTimeMillis() < end) {
            any = false;
            for (int i = 0; i < g.smokeCount; i++) {
                if (g.smokeActive[i]) {
                    any = true;
                    top = Math.max(top, g.smokeY[i]);
                }
            }
            Thread.sleep(5);
        }
        assertTrue("smoke rose to " + top, top > 250);
        assertTrue("the smoke faded", !any);
    }

    /** The moving player car knocks a movable street object flying and is stopped by a fixed one (a tree). */
    @Test
    public void b_movableStreetObjectsFlyOffFixedOnesStopTheCar() throws Exception {
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.until("the car drives", () -> g.carSpeed[0] > 30, 3000);
        Game.pause();
        int m = -1, t = -1;
        for (int i = g.maxItems - 1; i >= 0; i--) {
            if (g.itemFixed[i] == 0) m = i;
            else t = i;
        }
        final int item = m, tree = t;
        // set-up: a movable object is put on the road just ahead of the car, a tree further on
        place(item, 100);
        place(tree, 500);
        final int sx = g.itemX[item], sz = g.itemZ[item], tx = g.itemX[tree], tz = g.itemZ[tree];
        final double h = Math.toRadians(g.carHeading[0]);
        final int cx = g.carX[0], cz = g.carZ[0];
        Game.resume();
        Game.until("the object is hit", () -> g.itemSpeed[item] != 0, 2000);
        Game.pause();
        assertTrue("the object flies", g.itemY[item] > 40);
        assertTrue("the car drives on", g.carSpeed[0] > 30);
        assertEquals(tx, g.itemX[tree]);
        assertEquals(tz, g.itemZ[tree]);
        Game.resume();
        Game.until("the car hits the tree and is damaged", () -> g.carHitCooldown[0] > 0, 2000);
        Game.until("the object flies off", () -> dist(g.itemX[item] - sx, g.itemZ[item] - sz) > 100, 3000);
        Thread.sleep(2000); // the throttle stays open
        assertEquals(tx, g.itemX[tree]);
        assertEquals(tz, g.itemZ[tree]);
        double aside = (g.carX[0] - cx) * Math.cos(h) - (g.carZ[0] - cz) * Math.sin(h);
        assertTrue("the car was pushed back, not aside: " + aside, Math.abs(aside) < 50);
        // the point where CollisionAcc tests the car (80 along +sin, +cos of the heading) is still short of the tree
        double ahead = -(tx - g.carX[0] - Math.sin(h) * 80) * Math.sin(h) - (tz - g.carZ[0] - Math.cos(h) * 80) * Math.cos(h);
        assertTrue("the car stays short of the tree: " + ahead, ahead > 0);
    }

    /** Set-up: street object i is put ahead of the point where CollisionAcc tests the moving player car. */
    static void place(int i, int ahead) {
        double h = Math.toRadians(g.carHeading[0]);
        g.itemX[i] = g.carX[0] + (int) (Math.sin(h) * 80) - (int) (Math.sin(h) * ahead);
        g.itemZ[i] = g.carZ[0] + (int) (Math.cos(h) * 80) - (int) (Math.cos(h) * ahead);
        g.itemY[i] = 40;
        g.itemSpeed[i] = 0;
        g.itemVerticalSpeed[i] = 0;
        g.itemActive[i] = 1;
    }

    static double dist(double dx, double dz) {
        return Math.sqrt(dx * dx + dz * dz);
    }
}
