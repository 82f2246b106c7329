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
        Game.until("the passenger waits at its spot", () -> g.humanState[1] == MainPRG.HUMAN_WAITING && g.humanX[1] == g.destinationX, 10000);
        Game.pause();
        final int waitX = g.destinationX, waitZ = g.destinationZ;
        double h = Math.toRadians(g.carHeading[0]);
        // set-up: the passenger waits cells away, so it is put 200 beside the stopped car; a low clock shows the added
        // time; the computer cars are held out of the way
        Game.holdCarsBehindPlayer();
        g.humanX[1] = g.carX[0] + (int) (Math.cos(h) * 200);
        g.humanZ[1] = g.carZ[0] - (int) (Math.sin(h) * 200);
        g.timeLeft = 200;
        Game.resume();

        // it walks to the car and gets in; the target is a road cell at least two cells from where it waited
        Game.until("the passenger is in the car", () -> g.humanState[1] == MainPRG.HUMAN_IN_CAR, 5000);
        Game.pause();
        assertSame(g.carBody[0], g.scene.meshes[101].getParent());
        assertEquals(1, g.tileMap[(g.destinationX - 398) / 1595][(g.destinationZ - 398) / 1595]);
        // (the fare distance is measured to the corner of the new cell)
        int fx = g.destinationX - 398 - waitX, fz = g.destinationZ - 398 - waitZ;
        assertEquals(TextRenderer.isqrt((long) fx * fx + (long) fz * fz), g.deliveryDistance);
        assertTrue("fare distance " + g.deliveryDistance, g.deliveryDistance >= 3190);
        assertTrue("clock after the pick-up " + g.timeLeftAtPickup, g.timeLeftAtPickup > 200);
        // the arrow points from the car at the target, and the HUD shows the distance
        int dx = g.destinationX - g.carX[0], dz = g.destinationZ - g.carZ[0];
        double angle = Math.toDegrees(Math.atan2(dx, dz));
        assertEquals(angle, g.arrowHeading, 1.5);
        assertEquals(TextRenderer.isqrt((long) dx * dx + (long) dz * dz) >> 6, g.destinationDistance);

        // set-up: the target is cells away, so it is moved 250 beside the stopped car
        final int dropX = g.carX[0] + (int) (Math.cos(h) * 250), dropZ = g.carZ[0] - (int) (Math.sin(h) * 250);
        g.destinationX = dropX;
        g.destinationZ = dropZ;
        final int fare = g.deliveryDistance;
        Game.resume();

        // stopped near the target: the passenger gets out, the quick trip is rated Good and paid
        Game.until("the trip is rated", () -> g.deliveriesThisRound == 1, 5000);
        Game.until("the passenger is out", () -> g.scene.meshes[101].getParent() == g.scene.world, 2000);
        assertEquals(g.langText[50], g.bannerText);
        assertEquals(500 + (fare >> 5), g.score);
        assertEquals(String.valueOf(1000000 + g.score).substring(1), g.scoreText);

        // a new passenger is placed on a road cell at least four cells away; it shows up there once the car drives off
        Game.until("a new passenger is placed", () -> g.pickupPending && g.humanState[1] == MainPRG.HUMAN_ARRIVED && g.destinationX != dropX, 5000);
        Game.pause();
        assertEquals(1, g.tileMap[(g.destinationX - 398) / 1595][(g.destinationZ - 398) / 1595]);
        int px = g.destinationX - 398 - dropX, pz = g.destinationZ - 398 - dropZ;
        assertTrue(TextRenderer.isqrt((long) px * px + (long) pz * pz) >= 6380);
        Game.resume();
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.press(Game.UP);
        Game.until("the new passenger waits at its spot", () -> g.humanState[1] == MainPRG.HUMAN_WAITING
                && Math.abs(g.humanX[1] - g.destinationX) < 50 && Math.abs(g.humanZ[1] - g.destinationZ) < 50, 10000);
    }
}
