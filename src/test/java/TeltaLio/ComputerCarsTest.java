package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Assume;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The two computer cars (1 and 2) in a round where the player car stands still. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ComputerCarsTest {
    static MainPRG g;

    /**
     * Each time car 1 enters the next cell it is the one it aimed at, and the cell it aims at next is a road beside
     * it, not the one it came from. Started on a straight road, it first drives into the next cell along it.
     */
    @Test
    public void a_followTheRoadsCellByCellWithoutTurningBack() throws Exception {
        g = Game.startRound();
        Game.pause();
        // set-up: car 1 starts on a straight road in sight heading +x (else +z), not into the player car; car 2 is
        // held out of its way
        Game.carBehindPlayer(2, 300, -400, 0);
        g.U_2[2] = 1000;
        int px0 = g.Z_2[0], pz0 = g.aa_2[0];
        boolean placed = false;
        for (int d = 0; d < 2 && !placed; d++) {
            for (int x = g.ai_2; x < g.ak_2 - g.ai_2 && !placed; x++) {
                for (int z = g.ai_2; z < g.ak_2 - g.ai_2 && !placed; z++) {
                    if (d == 0 && g.c(x, z) == 2 && (z != pz0 || x + 1 < px0 || x > px0) && g.b_9[x][z] != 0 && g.b_9[x + 1][z] != 0
                            || d == 1 && g.c(x, z) == 1 && (x != px0 || z + 1 < pz0 || z > pz0) && g.b_9[x][z] != 0 && g.b_9[x][z + 1] != 0) {
                        start(1, x, z, 1 - d, d);
                        placed = true;
                    }
                }
            }
        }
        int cx = g.Z_2[1], cz = g.aa_2[1], tx = 0, tz = 0, px = 0, pz = 0, aims = 0;
        boolean stepped = false, seen = false;
        Game.resume();
        long end = System.currentTimeMillis() + 25000;
        while (aims < 3 && System.currentTimeMillis() < end) {
            int x = g.Z_2[1], z = g.aa_2[1];
            if (x != cx || z != cz) {
                // a step to a neighbour cell at speed; a car placed anew (b_2) starts at the player's speed / 3, here 0
                stepped = Math.abs(x - cx) + Math.abs(z - cz) == 1 && g.ah_2[1] >= 15;
                assertTrue("car 1 left its start cell " + cx + "," + cz + " for " + x + "," + z, stepped || !placed);
                // checked from road cells only (h() aims there), and not from where o() put the car if it was not
                // started here (in a corner, maybe facing a wall)
                stepped &= (placed || seen) && g.a(cx, cz) == 1;
                placed = false;
                seen = true;
                if (stepped) {
                    assertEquals("car 1 drove into the cell it aimed at", tx + "," + tz, x + "," + z);
                    px = cx;
                    pz = cz;
                }
                cx = x;
                cz = z;
            }
            int ax = g.X_2[1], az = g.Y_2[1];
            if (stepped && (ax != cx || az != cz)) {
                stepped = false;
                if (g.Z_2[1] == cx && g.aa_2[1] == cz) {
                    String at = "car 1 in " + cx + "," + cz + " from " + px + "," + pz + " aims at " + ax + "," + az;
                    assertEquals(at, 1, Math.abs(ax - cx) + Math.abs(az - cz));
                    assertTrue(at, ax != px || az != pz);
                    assertEquals(at, 1, g.a(ax, az));
                    aims++;
                }
            }
            if (!stepped) {
                tx = ax;
                tz = az;
            }
            Thread.sleep(1);
        }
        assertTrue("aims after a step: " + aims, aims >= 3);
    }

    /** Set-up: car c is put on road cell x, z as if it came from the cell behind, heading along +x (dx 1) or +z (dz 1). */
    static void start(int c, int x, int z, int dx, int dz) {
        g.aj[c] = x * 1595 + dz * -199;
        g.an[c] = z * 1595 + dx * 199;
        g.Z_2[c] = x;
        g.aa_2[c] = z;
        g.ab_2[c] = x - dx;
        g.ac_2[c] = z - dz;
        g.ae_2[c] = g.ad_2[c] = dx == 1 ? 270 : 180;
        g.ah_2[c] = 30;
    }

    /** A car out of sight is placed on a straight road in sight, about 2.5 cells ahead of the camera. */
    @Test
    public void b_outOfSightPlacedAgainAheadOfTheCamera() throws Exception {
        Game.pause();
        final int camX = (g.o + 797) / 1595, camZ = (g.q + 797) / 1595;
        int far = -1;
        for (int x = g.ai_2; x < g.ak_2 - g.ai_2 && far < 0; x++) {
            for (int z = g.ai_2; z < g.ak_2 - g.ai_2 && far < 0; z++) {
                if (g.a(x, z) == 1 && g.b_9[x][z] == 0 && Math.abs(x - camX) + Math.abs(z - camZ) > 8) far = x * 100 + z;
            }
        }
        // b_2 places a car on a straight road in sight 2.5 cells from the camera, within 50 degrees of its view
        boolean room = false;
        for (int a = -50; a < 50; a++) {
            double r = Math.toRadians(g.n + a);
            int x = (g.o - (int) (Math.sin(r) * 1595 * 2.5) + 797) / 1595, z = (g.q - (int) (Math.cos(r) * 1595 * 2.5) + 797) / 1595;
            room |= g.b_9[x][z] != 0 && g.a(x, z) == 1 && (g.c(x, z) == 1 || g.c(x, z) == 2);
        }
        if (!room) Game.resume();
        Assume.assumeTrue("the camera looks at no straight road 2.5 cells ahead", room);
        // set-up: car 1 is moved to a road cell far out of sight
        g.aj[1] = far / 100 * 1595;
        g.an[1] = far % 100 * 1595;
        Game.resume();
        Game.until("car 1 is placed again", () -> Math.abs(g.Z_2[1] - camX) + Math.abs(g.aa_2[1] - camZ) < 6, 3000);
        Game.pause();
        int x = g.Z_2[1], z = g.aa_2[1];
        assertTrue("straight road at " + x + "," + z, g.c(x, z) == 1 || g.c(x, z) == 2);
        assertTrue("drawn cell", g.b_9[x][z] != 0);
        double dx = g.aj[1] - g.o, dz = g.an[1] - g.q;
        double dist = Math.sqrt(dx * dx + dz * dz);
        assertEquals(2.5 * 1595, dist, 1595);
        // the camera looks along (-sin n, -cos n)
        double n = Math.toRadians(g.n);
        assertTrue("ahead of the camera", -dx * Math.sin(n) - dz * Math.cos(n) > 0);
        Game.resume();
    }

    /** A car that comes up behind another car (here the stopped player car) brakes and sounds its horn. */
    @Test
    public void c_brakesBehindAnotherCar() throws Exception {
        Game.pause();
        // set-up: car 1 is put 640 behind the stopped player car, heading at it at speed 100 and held from
        // accelerating: drag alone would not bring it below 50 before it hits the player car (which stops it dead)
        Game.carBehindPlayer(1, 640, 0, 100);
        g.aw[1] = 0;
        g.U_2[1] = 1000;
        Game.resume();
        // read while it happens: CarAI sets at to 1 on every pass and to 2 only while a car is ahead
        Game.until("car 1 brakes, sounds its horn and slows", () -> g.at[1] == 2 && g.aw[1] > 0 && g.ah_2[1] > 0 && g.ah_2[1] < 50, 2000);
    }
}
