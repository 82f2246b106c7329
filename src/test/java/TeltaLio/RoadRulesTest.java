package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rules on the map the main menu loads: map00 mirrored, its cell (x, z) at tileMap[x][z], with roads along z = 5, 8, 14, 18, 22
 * and x = 5, 8, 14, 19, 22. Called on the running game while it sits in the main menu, which doesn't touch blockHit, blockPushX, blockPushZ.
 */
public class RoadRulesTest {
    static MainPRG game;

    // one road cell of each shape of roadShapeAt(x, z), and the neighbours that make it: W x-1, E x+1, N z-1, S z+1
    static final int[][] CELLS = {
        {1, 5, 6}, {2, 6, 5}, {3, 5, 8}, {4, 8, 22}, {5, 22, 8}, {6, 8, 5}, {7, 8, 8}, {8, 22, 5}, {9, 5, 5}, {10, 5, 22}, {11, 22, 22}};
    static final String[] ARMS = {"", "NS", "WE", "ENS", "WNE", "WNS", "WSE", "WENS", "WS", "ES", "EN", "WN"};

    @BeforeClass
    public static void toMainMenu() throws Exception {
        game = Game.toMainMenu();
    }

    @Test
    public void roadShapesComeFromTheRoadNeighbours() {
        for (int[] cell : CELLS) {
            assertEquals("cell " + cell[1] + "," + cell[2], cell[0], game.roadShapeAt(cell[1], cell[2]));
        }
        assertEquals(-1, game.roadShapeAt(6, 6)); // a building
        assertEquals(-1, game.roadShapeAt(7, 6)); // grass
        assertEquals(-1, game.roadShapeAt(2, 2)); // the border
        assertEquals(-1, game.roadShapeAt(0, 5)); // the grid's edge
    }

    @Test
    public void checkLevelKeepsCarsOnTheRoadsAndOutOfBuildingsAndOffTheEdge() {
        // each shape: the middle and its arms are road (0), the other sides and the corners kerb (15)
        for (int[] cell : CELLS) {
            String arms = ARMS[cell[0]], at = "shape " + cell[0] + " at " + cell[1] + "," + cell[2];
            assertEquals(at, 0, level(cell, 797, 797));
            assertEquals(at + " W", arms.indexOf('W') >= 0 ? 0 : 15, level(cell, 100, 797));
            assertEquals(at + " E", arms.indexOf('E') >= 0 ? 0 : 15, level(cell, 1494, 797));
            assertEquals(at + " N", arms.indexOf('N') >= 0 ? 0 : 15, level(cell, 797, 100));
            assertEquals(at + " S", arms.indexOf('S') >= 0 ? 0 : 15, level(cell, 797, 1494));
            assertEquals(at, 15, level(cell, 100, 100));
            assertEquals(at, 15, level(cell, 1494, 100));
            assertEquals(at, 15, level(cell, 100, 1494));
            assertEquals(at, 15, level(cell, 1494, 1494));
            assertFalse(at, game.blockHit);
        }
        // the road strip is the middle half of the cell, 398..1194
        int[] straight = CELLS[0];
        assertEquals(0, level(straight, 398, 50));
        assertEquals(15, level(straight, 397, 50));
        assertEquals(0, level(straight, 1194, 50));
        assertEquals(15, level(straight, 1195, 50));

        // grass is open ground
        assertEquals(0, level(new int[] {0, 7, 6}, 300, 300));
        assertFalse(game.blockHit);
        // buildings (kinds 6, 7, 8) block and push out over the nearer edge of their cell plus 50
        for (int[] building : new int[][] {{6, 6, 6}, {7, 4, 4}, {8, 7, 4}}) {
            assertEquals(15, level(building, 100, 797));
            assertTrue(game.blockHit);
            assertEquals(-150, game.blockPushX);
            assertEquals(0, game.blockPushZ);
            assertEquals(15, level(building, 797, 1500));
            assertTrue(game.blockHit);
            assertEquals(0, game.blockPushX);
            assertEquals(145, game.blockPushZ);
        }
        // the edge: the grid outside the map's 20 x 20 cells (4..23) blocks
        assertEquals(0, check(4 * 1595 - 797, 5 * 1595));
        assertFalse(game.blockHit);
        assertEquals(15, check(4 * 1595 - 798, 5 * 1595));
        assertTrue(game.blockHit);
        assertEquals(0, check(24 * 1595 - 798, 5 * 1595));
        assertFalse(game.blockHit);
        assertEquals(15, check(24 * 1595 - 796, 5 * 1595));
        assertTrue(game.blockHit);
        assertEquals(15, check(10 * 1595, 3 * 1595));
        assertTrue(game.blockHit);
    }

    /** CheckLevel at local (lx, lz) of the cell {kind, x, z}; local runs 0..1594 from the cell's low corner. */
    static int level(int[] cell, int lx, int lz) {
        return check(cell[1] * 1595 + lx - 797, cell[2] * 1595 + lz - 797);
    }

    static int check(int x, int z) {
        game.blockHit = false;
        return game.CheckLevel(x, z);
    }
}
