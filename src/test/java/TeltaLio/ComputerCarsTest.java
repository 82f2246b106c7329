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
        g.carAccelDelay[2] = 1000;
        int px0 = g.carCellX[0], pz0 = g.carCellZ[0];
        boolean placed = false;
        for (int d = 0; d < 2 && !placed; d++) {
            for (int x = g.mapOffset; x < g.gridSize - g.mapOffset && !placed; x++) {
                for (int z = g.mapOffset; z < g.gridSize - g.mapOffset && !placed; z++) {
                    if (d == 0 && g.roadShapeAt(x, z) == 2 && (z != pz0 || x + 1 < px0 || x > px0) && g.cellNode[x][z] != 0 && g.cellNode[x + 1][z] != 0
                            || d == 1 && g.roadShapeAt(x, z) == 1 && (x != px0 || z + 1 < pz0 || z > pz0) && g.cellNode[x][z] != 0 && g.cellNode[x][z + 1] != 0) {
                        start(1, x, z, 1 - d, d);
                        placed = true;
                    }
                }
            }
        }
        int cx = g.carCellX[1], cz = g.carCellZ[1], tx = 0, tz = 0, px = 0, pz = 0, aims = 0;
        boolean stepped = false, seen = false;
        Game.resume();
        long end = System.currentTimeMillis() + 25000;
        while (aims < 3 && System.currentTimeMillis() < end) {
            int x = g.carCellX[1], z = g.carCellZ[1];
            if (x != cx || z != cz) {
                // a step to a neighbour cell at speed; a car placed anew (menuItemOffsetX) starts at the player's speed / 3, here 0
                stepped = Math.abs(x - cx) + Math.abs(z - cz) == 1 && g.carSpeed[1] >= 15;
                assertTrue("car 1 left its start cell " + cx + "," + cz + " for " + x + "," + z, stepped || !placed);
                // checked from road cells only (chooseNextRoadCell() aims there), and not from where playRound() put the car if it was not
                // started here (in a corner, maybe facing a wall)
                stepped &= (placed || seen) && g.mapCellAt(cx, cz) == 1;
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
            int ax = g.carNextCellX[1], az = g.carNextCellZ[1];
            if (stepped && (ax != cx || az != cz)) {
                stepped = false;
                if (g.carCellX[1] == cx && g.carCellZ[1] == cz) {
                    String at = "car 1 in " + cx + "," + cz + " from " + px + "," + pz + " aims at " + ax + "," + az;
                    assertEquals(at, 1, Math.abs(ax - cx) + Math.abs(az - cz));
                    assertTrue(at, ax != px || az != pz);
                    assertEquals(at, 1, g.mapCellAt(ax, az));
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
        g.carX[c] = x * 1595 + dz * -199;
        g.carZ[c] = z * 1595 + dx * 199;
        g.carCellX[c] = x;
        g.carCellZ[c] = z;
        g.carRouteCellX[c] = x - dx;
        g.carRouteCellZ[c] = z - dz;
        g.carHeading[c] = g.carTravelHeading[c] = dx == 1 ? 270 : 180;
        g.carSpeed[c] = 30;
    }

    /** A car out of sight is placed on a straight road in sight, about 2.5 cells ahead of the camera. */
    @Test
    public void b_outOfSightPlacedAgainAheadOfTheCamera() throws Exception {
        Game.pause();
        final int camX = (g.cameraX + 797) / 1595, camZ = (g.cameraZ + 797) / 1595;
        int far = -1;
        for (int x = g.mapOffset; x < g.gridSize - g.mapOffset && far < 0; x++) {
            for (int z = g.mapOffset; z < g.gridSize - g.mapOffset && far < 0; z++) {
                if (g.mapCellAt(x, z) == 1 && g.cellNode[x][z] == 0 && Math.abs(x - camX) + Math.abs(z - camZ) > 8) far = x * 100 + z;
            }
        }
        // menuItemOffsetX places a car on a straight road in sight 2.5 cells from the camera, within 50 degrees of its view
        boolean room = false;
        for (int a = -50; a < 50; a++) {
            double r = Math.toRadians(g.cameraHeading + a);
            int x = (g.cameraX - (int) (Math.sin(r) * 1595 * 2.5) + 797) / 1595, z = (g.cameraZ - (int) (Math.cos(r) * 1595 * 2.5) + 797) / 1595;
            room |= g.cellNode[x][z] != 0 && g.mapCellAt(x, z) == 1 && (g.roadShapeAt(x, z) == 1 || g.roadShapeAt(x, z) == 2);
        }
        if (!room) Game.resume();
        Assume.assumeTrue("the camera looks at no straight road 2.5 cells ahead", room);
        // set-up: car 1 is moved to a road cell far out of sight
        g.carX[1] = far / 100 * 1595;
        g.carZ[1] = far % 100 * 1595;
        Game.resume();
        Game.until("car 1 is placed again", () -> Math.abs(g.carCellX[1] - camX) + Math.abs(g.carCellZ[1] - camZ) < 6, 3000);
        Game.pause();
        int x = g.carCellX[1], z = g.carCellZ[1];
        assertTrue("straight road at " + x + "," + z, g.roadShapeAt(x, z) == 1 || g.roadShapeAt(x, z) == 2);
        assertTrue("drawn cell", g.cellNode[x][z] != 0);
        double dx = g.carX[1] - g.cameraX, dz = g.carZ[1] - g.cameraZ;
        double dist = Math.sqrt(dx * dx + dz * dz);
        assertEquals(2.5 * 1595, dist, 1595);
        // the camera looks along (-sin n, -cos n)
        double n = Math.toRadians(g.cameraHeading);
        assertTrue("ahead of the camera", -dx * Math.sin(n) - dz * Math.cos(n) > 0);
        Game.resume();
    }

    /** A car that comes up behind another car (here the stopped player car) brakes, lighting its brake light. */
    @Test
    public void c_brakesBehindAnotherCar() throws Exception {
        Game.pause();
        // set-up: car 1 is put 640 behind the stopped player car, heading at it at speed 100 and held from
        // accelerating: drag alone would not bring it below 50 before it hits the player car (which stops it dead)
        Game.carBehindPlayer(1, 640, 0, 100);
        g.carBrakeLight[1] = 0;
        g.carAccelDelay[1] = 1000;
        Game.resume();
        // read while it happens: CarAI sets carAiState to 1 on every pass and to 2 only while a car is ahead
        Game.until("car 1 brakes, its brake light on, and slows", () -> g.carAiState[1] == 2 && g.carBrakeLight[1] > 0 && g.carSpeed[1] > 0 && g.carSpeed[1] < 50, 2000);
    }
}
