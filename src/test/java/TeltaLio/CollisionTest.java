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
        final int x0 = g.aj[0], z0 = g.an[0], x1 = g.aj[1], z1 = g.an[1], heading = g.ae_2[0];
        Game.resume();
        Game.until("car 1 is dented", () -> g.R_2[1] > 0, 3000);
        Game.pause();
        assertEquals(1, g.R_2[1]);
        assertTrue("pushed apart", dist(g.aj[0] - g.aj[1], g.an[0] - g.an[1]) > dist(x0 - x1, z0 - z1));
        assertTrue("the player car was pushed on", dist(g.aj[0] - x0, g.an[0] - z0) > 40);
        assertNotEquals("the player car was spun", heading, g.ae_2[0]);
        boolean smoke = false;
        for (int i = 0; i < g.ae; i++) {
            smoke |= g.a_14[i] && dist(g.M_2[i] - (x0 + x1) / 2, g.O_2[i] - (z0 + z1) / 2) < 400;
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
            for (int i = 0; i < g.ae; i++) {
                if (g.a_14[i]) {
                    any = true;
                    top = Math.max(top, g.N_2[i]);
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
        Game.until("the car drives", () -> g.ah_2[0] > 30, 3000);
        Game.pause();
        int m = -1, t = -1;
        for (int i = g.M - 1; i >= 0; i--) {
            if (g.l_2[i] == 0) m = i;
            else t = i;
        }
        final int item = m, tree = t;
        // set-up: a movable object is put on the road just ahead of the car, a tree further on
        place(item, 100);
        place(tree, 500);
        final int sx = g.g_2[item], sz = g.k_2[item], tx = g.g_2[tree], tz = g.k_2[tree];
        final double h = Math.toRadians(g.ae_2[0]);
        final int cx = g.aj[0], cz = g.an[0];
        Game.resume();
        Game.until("the object is hit", () -> g.e_2[item] != 0, 2000);
        Game.pause();
        assertTrue("the object flies", g.j_2[item] > 40);
        assertTrue("the car drives on", g.ah_2[0] > 30);
        assertEquals(tx, g.g_2[tree]);
        assertEquals(tz, g.k_2[tree]);
        Game.resume();
        Game.until("the car hits the tree and is damaged", () -> g.T_2[0] > 0, 2000);
        Game.until("the object flies off", () -> dist(g.g_2[item] - sx, g.k_2[item] - sz) > 100, 3000);
        Thread.sleep(2000); // the throttle stays open
        assertEquals(tx, g.g_2[tree]);
        assertEquals(tz, g.k_2[tree]);
        double aside = (g.aj[0] - cx) * Math.cos(h) - (g.an[0] - cz) * Math.sin(h);
        assertTrue("the car was pushed back, not aside: " + aside, Math.abs(aside) < 50);
        // the point where CollisionAcc tests the car (80 along +sin, +cos of the heading) is still short of the tree
        double ahead = -(tx - g.aj[0] - Math.sin(h) * 80) * Math.sin(h) - (tz - g.an[0] - Math.cos(h) * 80) * Math.cos(h);
        assertTrue("the car stays short of the tree: " + ahead, ahead > 0);
    }

    /** Set-up: street object i is put ahead of the point where CollisionAcc tests the moving player car. */
    static void place(int i, int ahead) {
        double h = Math.toRadians(g.ae_2[0]);
        g.g_2[i] = g.aj[0] + (int) (Math.sin(h) * 80) - (int) (Math.sin(h) * ahead);
        g.k_2[i] = g.an[0] + (int) (Math.cos(h) * 80) - (int) (Math.cos(h) * ahead);
        g.j_2[i] = 40;
        g.e_2[i] = 0;
        g.f_2[i] = 0;
        g.m_2[i] = 1;
    }

    static double dist(double dx, double dz) {
        return Math.sqrt(dx * dx + dz * dz);
    }
}
