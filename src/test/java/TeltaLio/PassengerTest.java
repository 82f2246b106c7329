package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.TextRenderer;

/** A passenger gets in, rides to the target the arrow points at, gets out, is rated and paid; a new one appears. */
public class PassengerTest {
    @Test
    public void passengerGetsInRidesToTheTargetIsRatedAndPaidThenANewOneAppears() throws Exception {
        final MainPRG g = Game.startRound();
        Game.until("the passenger waits at its spot", () -> g.v_2[1] == MainPRG.U && g.s_2[1] == g.aN, 10000);
        Game.pause();
        final int waitX = g.aN, waitZ = g.aO;
        double h = Math.toRadians(g.ae_2[0]);
        // set-up: the passenger waits cells away, so it is put 200 beside the stopped car; a low clock shows the added
        // time; the computer cars are held out of the way
        Game.holdCarsBehindPlayer();
        g.s_2[1] = g.aj[0] + (int) (Math.cos(h) * 200);
        g.u_2[1] = g.an[0] - (int) (Math.sin(h) * 200);
        g.H = 200;
        Game.resume();

        // it walks to the car and gets in; the target is a road cell at least two cells from where it waited
        Game.until("the passenger is in the car", () -> g.v_2[1] == MainPRG.W, 5000);
        Game.pause();
        assertSame(g.b_6[0], g.a_6.a_8[101].getParent());
        assertEquals(1, g.a_18[(g.aN - 398) / 1595][(g.aO - 398) / 1595]);
        // (the fare distance is measured to the corner of the new cell)
        int fx = g.aN - 398 - waitX, fz = g.aO - 398 - waitZ;
        assertEquals(TextRenderer.a((long) fx * fx + (long) fz * fz), g.F);
        assertTrue("fare distance " + g.F, g.F >= 3190);
        assertTrue("clock after the pick-up " + g.G, g.G > 200);
        // the arrow points from the car at the target, and the HUD shows the distance
        int dx = g.aN - g.aj[0], dz = g.aO - g.an[0];
        double angle = Math.toDegrees(Math.atan2(dx, dz));
        assertEquals(angle, g.aE_2, 1.5);
        assertEquals(TextRenderer.a((long) dx * dx + (long) dz * dz) >> 6, g.aQ);

        // set-up: the target is cells away, so it is moved 250 beside the stopped car
        final int dropX = g.aj[0] + (int) (Math.cos(h) * 250), dropZ = g.an[0] - (int) (Math.sin(h) * 250);
        g.aN = dropX;
        g.aO = dropZ;
        final int fare = g.F;
        Game.resume();

        // stopped near the target: the passenger gets out, the quick trip is rated Good and paid
        Game.until("the trip is rated", () -> g.z == 1, 5000);
        Game.until("the passenger is out", () -> g.a_6.a_8[101].getParent() == g.a_6.a_15, 2000);
        assertEquals(g.b[50], g.a_20);
        assertEquals(500 + (fare >> 5), g.A);
        assertEquals(String.valueOf(1000000 + g.A).substring(1), g.d_7);

        // a new passenger is placed on a road cell at least four cells away; it shows up there once the car drives off
        Game.until("a new passenger is placed", () -> g.p_3 && g.v_2[1] == MainPRG.Z && g.aN != dropX, 5000);
        Game.pause();
        assertEquals(1, g.a_18[(g.aN - 398) / 1595][(g.aO - 398) / 1595]);
        int px = g.aN - 398 - dropX, pz = g.aO - 398 - dropZ;
        assertTrue(TextRenderer.a((long) px * px + (long) pz * pz) >= 6380);
        Game.resume();
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.until("the new passenger waits at its spot", () -> g.v_2[1] == MainPRG.U
                && Math.abs(g.s_2[1] - g.aN) < 50 && Math.abs(g.u_2[1] - g.aO) < 50, 10000);
    }
}
