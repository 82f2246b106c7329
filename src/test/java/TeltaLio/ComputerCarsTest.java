package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Issue 4, job 5: the two computer cars (1 and 2) in a round where the player car stands still. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ComputerCarsTest {
    static MainPRG g;

    /**
     * Each time a car enters the next cell it is the one it aimed at, and the cell it aims at next is a road beside
     * it, not the one it came from. A car started on a straight road first drives into the next cell along it.
     */
    @Test
    public void a_followTheRoadsCellByCellWithoutTurningBack() throws Exception {
        g = Game.startRound();
        Game.pause();
        // set-up: car 1 starts on a straight road in sight heading +x, car 2 on one heading +z, not into the player car
        int px0 = g.Z_2[0], pz0 = g.aa_2[0];
        boolean[] placed = new boolean[3];
        for (int x = g.ai_2; x < g.ak_2 - g.ai_2; x++) {
            for (int z = g.ai_2; z < g.ak_2 - g.ai_2; z++) {
                if (!placed[1] && g.c(x, z) == 2 && (z != pz0 || x + 1 < px0 || x > px0) && g.b_9[x][z] != 0 && g.b_9[x + 1][z] != 0) {
                    placed[1] = start(1, x, z, 1, 0);
                } else if (!placed[2] && g.c(x, z) == 1 && (x != px0 || z + 1 < pz0 || z > pz0) && g.b_9[x][z] != 0 && g.b_9[x][z + 1] != 0) {
                    placed[2] = start(2, x, z, 0, 1);
                }
            }
        }
        int[] cx = {0, g.Z_2[1], g.Z_2[2]}, cz = {0, g.aa_2[1], g.aa_2[2]};
        int[] tx = new int[3], tz = new int[3], px = new int[3], pz = new int[3], aims = new int[3];
        boolean[] stepped = new boolean[3];
        Game.resume();
        long end = System.currentTimeMillis() + 25000;
        while ((aims[1] < 2 || aims[2] < 2) && System.currentTimeMillis() < end) {
            for (int c = 1; c <= 2; c++) {
                int x = g.Z_2[c], z = g.aa_2[c];
                if (x != cx[c] || z != cz[c]) {
                    // a step to a neighbour cell at speed; a car placed anew (b_2) starts at the player's speed / 3, here 0
                    stepped[c] = Math.abs(x - cx[c]) + Math.abs(z - cz[c]) == 1 && g.ah_2[c] >= 15;
                    assertTrue("car " + c + " left its start cell " + cx[c] + "," + cz[c] + " for " + x + "," + z, stepped[c] || !placed[c]);
                    placed[c] = false;
                    if (stepped[c]) {
                        assertEquals("car " + c + " drove into the cell it aimed at", tx[c] + "," + tz[c], x + "," + z);
                        px[c] = cx[c];
                        pz[c] = cz[c];
                    }
                    cx[c] = x;
                    cz[c] = z;
                }
                int ax = g.X_2[c], az = g.Y_2[c];
                if (stepped[c] && (ax != cx[c] || az != cz[c])) {
                    stepped[c] = false;
                    if (g.Z_2[c] == cx[c] && g.aa_2[c] == cz[c]) {
                        String at = "car " + c + " in " + cx[c] + "," + cz[c] + " from " + px[c] + "," + pz[c] + " aims at " + ax + "," + az;
                        assertEquals(at, 1, Math.abs(ax - cx[c]) + Math.abs(az - cz[c]));
                        assertTrue(at, ax != px[c] || az != pz[c]);
                        assertEquals(at, 1, g.a(ax, az));
                        aims[c]++;
                    }
                }
                if (!stepped[c]) {
                    tx[c] = ax;
                    tz[c] = az;
                }
            }
            Thread.sleep(1);
        }
        assertTrue("aims after a step: car 1 " + aims[1] + ", car 2 " + aims[2], aims[1] >= 2 && aims[2] >= 2);
    }

    /** Set-up: car c is put on road cell x, z as if it came from the cell behind, heading along +x (dx 1) or +z (dz 1). */
    static boolean start(int c, int x, int z, int dx, int dz) {
        g.aj[c] = x * 1595 + dz * -199;
        g.an[c] = z * 1595 + dx * 199;
        g.Z_2[c] = x;
        g.aa_2[c] = z;
        g.ab_2[c] = x - dx;
        g.ac_2[c] = z - dz;
        g.ae_2[c] = g.ad_2[c] = dx == 1 ? 270 : 180;
        g.ah_2[c] = 30;
        return true;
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
        // set-up: car 1 is put 500 behind the stopped player car (in its cell), heading at it at cruising speed
        Game.carBehindPlayer(1, 500, 0, 57);
        g.aw[1] = 0;
        Game.resume();
        Game.until("car 1 brakes", () -> g.aw[1] > 0, 3000);
        Game.pause();
        assertEquals(2, g.at[1]);
        assertTrue("speed " + g.ah_2[1], g.ah_2[1] < 50);
        Game.resume();
    }
}
