package TeltaLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules under the game, called on the running game while it sits in the main menu (which leaves the
 * computer cars 1 and 2, the unused car slot 3, the fare, score and clock alone).
 */
public class PlayRulesTest {
    static MainPRG g;

    @BeforeClass
    public static void start() throws Exception {
        g = Game.toMainMenu();
    }

    /** Car-to-car check nightMode between cars 1 and 2 (no player car involved, so no damage or smoke). */
    @Test
    public void carToCarCheck() {
        // two cells apart: no contact whatever the positions
        car(1, 0, 0, 0, 40);
        car(2, 0, 250, 0, 0);
        g.carCellZ[2] = g.carCellZ[1] + 2;
        assertFalse(g.collideCars(1, 2, false));
        assertEquals(40, g.carSpeed[1]);

        // centres 398 or more apart: no contact, and the contact flags are cleared
        car(2, 0, 400, 0, 0);
        g.carInContact[1] = g.carInContact[2] = 1;
        assertFalse(g.collideCars(1, 2, false));
        assertEquals(0, g.carInContact[1] + g.carInContact[2]);

        // side by side 200 apart: the cars are narrow, no contact
        car(2, 200, 0, 0, 0);
        assertFalse(g.collideCars(1, 2, false));

        // car 2 runs into the back of car 1 (both face -z, car 2 at +z): onlyCheck only tells
        car(1, 0, 0, 0, 0);
        car(2, 0, 250, 0, 50);
        assertTrue(g.collideCars(1, 2, true));
        assertEquals(0, g.carX[1] + g.carZ[1] + g.carSpeed[1]);
        assertEquals(50, g.carSpeed[2]);

        // ... and otherwise pushes them apart and swaps their speeds; in line, nobody spins
        assertTrue(g.collideCars(1, 2, false));
        assertEquals(1, g.carInContact[1]);
        assertEquals(1, g.carInContact[2]);
        assertTrue(g.carZ[2] - g.carZ[1] > 250);
        assertEquals(50, g.carSpeed[1]);
        assertEquals(0, g.carSpeed[2]);
        assertEquals(0, g.carYawRate[1]);
        assertEquals(0, g.carYawRate[2]);

        // hit off-centre, both spin
        car(1, 0, 0, 0, 0);
        car(2, 60, 250, 0, 50);
        assertTrue(g.collideCars(1, 2, false));
        assertTrue(g.carYawRate[1] != 0 && g.carYawRate[2] != 0);

        // head-on: both bounce back, moving apart at a third of the other's speed, and wait before driving on
        car(1, 0, 0, 0, 30);
        car(2, 0, -150, 180, 60);
        assertTrue(g.collideCars(1, 2, false));
        assertEquals(-20, g.carSpeed[1]);
        assertEquals(-10, g.carSpeed[2]);
        assertEquals(20, vz(1), 1);
        assertEquals(-10, vz(2), 1);
        assertEquals(30, g.carAccelDelay[1]);
        assertEquals(30, g.carAccelDelay[2]);
    }

    /** Damage dents the vertices near the hit, inward, in the car's own frame; ResetCarDamage restores them. */
    @Test
    public void damageDentsTheVertexDataAndResetRestoresIt() {
        // a test car in the free car slot 3 (mesh slot 177): corners at x +-400, z +-800, the middle of the sides at x +-500
        short[] body = {400, 100, 800, -400, 100, 800, 400, 100, -800, -400, 100, -800, 500, 50, 0, -500, 50, 0};
        VertexArray positions = new VertexArray(6, 3, 2);
        positions.set(0, 6, body);
        VertexBuffer vb = new VertexBuffer();
        vb.setPositions(positions, 0.5F, null);
        g.scene.meshes[177] = new Mesh(vb, new TriangleStripArray(0, new int[] {6}), new Appearance());
        System.arraycopy(body, 0, g.carCleanVertices[3], 0, body.length);
        System.arraycopy(body, 0, g.carDamagedVertices[3], 0, body.length);
        g.carVertexCount[3] = 6;
        heading(0);

        // a hit 250 to the right (vertex x 500 at scale 0.5) with a small radius dents the middle of the right side:
        // inward by half of 30 units (60 vertex units), up or down by a quarter of it or not
        g.Damage(3, 250, 0, 100, 9);
        short[] v = shown(positions);
        assertEquals(500 - 30, v[12], 1);
        assertEquals(0, v[14]);
        assertTrue("dent height " + v[13], Math.abs(v[13] - 50) <= 15);
        v[12] = 500;
        v[13] = 50;
        assertArrayEquals(body, v);
        assertEquals(3, g.carDamageLevel[3]);

        // right after a hit further hits are ignored
        g.Damage(3, -250, 0, 100, 9);
        assertEquals(-500, shown(positions)[15]);
        assertEquals(3, g.carDamageLevel[3]);

        // turned by 90 degrees, a wider hit from the world's +x side (x 400) dents the car's +z end, both corners,
        // inward by 30 units; the dented side keeps its dent; the damage level stops at 5
        g.carHitCooldown[3] = 0;
        heading(90);
        g.Damage(3, 400, 0, 400, 30);
        v = shown(positions);
        assertEquals(800 - 60, v[2], 1);
        assertEquals(800 - 60, v[5], 1);
        assertEquals(-800, v[8]);
        assertEquals(-800, v[11]);
        assertEquals(500 - 30, v[12], 1);
        assertEquals(5, g.carDamageLevel[3]);

        g.ResetCarDamage(3);
        assertArrayEquals(body, shown(positions));
        assertEquals(0, g.carDamageLevel[3]);
        assertEquals(0, g.carBacklightBroken[3]);
    }

    /** rateDelivery(): the trip is rated by the time it took against its length, paid, and enough fares complete the round. */
    @Test
    public void tripRating() {
        g.roundNumber = 1;
        g.score = 0;
        g.deliveryDistance = 3200; // 100 time units' worth at 100 * time / (deliveryDistance / 32 + 1)
        rate(65, g.langText[50], 600); // 64: Good, 500 + deliveryDistance / 32
        rate(66, g.langText[51], 950); // 65: Medium, 250 + deliveryDistance / 32
        rate(80, g.langText[51], 1300); // 79: Medium
        rate(81, g.langText[52], 1525); // 80: Poor, 125 + deliveryDistance / 32
        assertEquals("001525", g.scoreText);

        // round 1 needs two fares, round 4 three
        g.deliveriesThisRound = 1;
        rate(0, g.langText[54], 2125);
        assertTrue(g.roundComplete);
        g.roundComplete = false;
        g.roundNumber = 4;
        g.deliveriesThisRound = 1;
        g.timeLeft = 100;
        g.timeLeftAtPickup = 100;
        g.rateDelivery();
        assertFalse(g.roundComplete);
        g.rateDelivery();
        assertTrue(g.roundComplete);
        g.roundComplete = false;
    }

    /** A smoke puff rises and drifts along its angle at its speed, which falls by a quarter each tick. */
    @Test
    public void smokeDrift() {
        g.smokeX[0] = g.smokeY[0] = g.smokeZ[0] = 0;
        g.smokeAngle[0] = 90;
        g.smokeSpeed[0] = 16;
        g.ControlSmoke(0);
        assertEquals(4, g.smokeY[0]);
        assertEquals(16, g.smokeX[0], 1);
        assertEquals(0, g.smokeZ[0]);
        assertEquals(12, g.smokeSpeed[0]);
    }

    /** updateClockText(): the clock shows timeLeft / 8 seconds as m:ss. */
    @Test
    public void clockText() {
        assertEquals("1:08", clock(550));
        assertEquals("1:00", clock(480));
        assertEquals("0:59", clock(479));
        assertEquals("0:09", clock(79));
        assertEquals("10:10", clock(4880));
        assertEquals("0:00", clock(0));
        assertEquals("0:00", clock(-2));
    }

    static void car(int c, int x, int z, int heading, int speed) {
        g.carX[c] = x;
        g.carZ[c] = z;
        g.carPrevX[c] = x;
        g.carPrevZ[c] = z;
        g.carCellX[c] = (x + 797) / 1595;
        g.carCellZ[c] = (z + 797) / 1595;
        g.carHeading[c] = g.carTravelHeading[c] = heading;
        g.carSpeed[c] = speed;
        g.carYawRate[c] = 0;
        g.carInContact[c] = 0;
        g.carAccelDelay[c] = 0;
    }

    /** z of the velocity: the cars move along -(sin carTravelHeading, cos carTravelHeading) times their speed. */
    static double vz(int c) {
        return -Math.cos(Math.toRadians(g.carTravelHeading[c])) * g.carSpeed[c];
    }

    static void heading(int degrees) {
        g.carTravelSin[3] = (float) Math.sin(Math.toRadians(degrees));
        g.carTravelCos[3] = (float) Math.cos(Math.toRadians(degrees));
    }

    static short[] shown(VertexArray positions) {
        short[] v = new short[18];
        positions.get(0, 6, v);
        return v;
    }

    static void rate(int took, String banner, int score) {
        g.timeLeftAtPickup = 500;
        g.timeLeft = 500 - took;
        g.rateDelivery();
        assertEquals(banner, g.bannerText);
        assertEquals(score, g.score);
        if (g.deliveriesThisRound == 1) g.deliveriesThisRound = 0;
    }

    static String clock(int h) {
        g.timeLeft = h;
        g.updateClockText();
        return g.clockText;
    }
}
