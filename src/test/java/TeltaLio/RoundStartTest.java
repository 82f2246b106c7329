package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundStartTest {
    static MainPRG game;

    @Test
    public void a_roundLoadsItsCityPlacesCarsAndPassengerShowsTheHudAndTheClockRuns() throws Exception {
        game = Game.toRound();

        // round 1: city 0 by day without fog, map 0 read unmirrored
        assertEquals(1, game.roundNumber);
        assertEquals(0, game.cityDataIndex);
        assertFalse(game.nightMode);
        assertFalse(game.fogMode);
        assertEquals(0, game.mapFileIndex);
        assertMap(game, "/data/maps/map00.map", false);

        // the player car stands on a straight road cell, in its road strip, heading along it
        int cx = game.carCellX[0], cz = game.carCellZ[0];
        assertEquals(1, game.mapCellAt(cx, cz));
        int shape = game.roadShapeAt(cx, cz);
        assertTrue("shape " + shape, shape == 1 || shape == 2);
        assertTrue(Math.abs(game.carX[0] - cx * 1595) <= 398 && Math.abs(game.carZ[0] - cz * 1595) <= 398);
        assertEquals(shape == 1 ? 0 : 90, game.carTravelHeading[0] % 180);
        assertEquals(1, game.carType[0]);
        assertEquals(0, game.carSpeed[0]);

        // a passenger waits at the target on a road cell
        assertTrue(game.pickupPending);
        Game.until("the passenger waits at the target", new Game.Check() {
            public boolean ok() {
                return game.humanState[1] == MainPRG.HUMAN_WAITING && Math.abs(game.humanX[1] - game.destinationX) < 25 && Math.abs(game.humanZ[1] - game.destinationZ) < 25;
            }
        }, 5000);
        assertEquals(1, game.tileMap[game.destinationX / 1595][game.destinationZ / 1595]);
        assertNotNull(game.scene.meshes[101]);

        // two computer cars of other types than the player's, in the world
        for (int k = 1; k <= 2; k++) {
            assertTrue(game.carType[k] >= 4 && game.carType[k] <= 8);
            assertSame(game.scene.world, game.carRoot[k].getParent());
        }
        assertTrue(game.carType[1] != game.carType[2] && game.carType[1] != game.carType[0] && game.carType[2] != game.carType[0]);

        // HUD: money, distance to the target, clock, gear, speed needle at rest
        assertEquals("000000", game.scoreText);
        int dx = game.destinationX - game.carX[0], dz = game.destinationZ - game.carZ[0];
        assertEquals((int) Math.sqrt((double) dx * dx + (double) dz * dz) >> 6, game.destinationDistance, 1);
        assertEquals(0, game.throttleStep);
        assertEquals(2.7f, game.needleAngle, 0.001f);
        final String clock = game.clockText;
        final int time = game.timeLeft;
        assertTrue(clock, clock.matches("\\d+:\\d\\d"));
        Game.until("the clock counts down", new Game.Check() {
            public boolean ok() {
                return game.timeLeft < time && !clock.equals(game.clockText);
            }
        }, 3000);

        // set-up: end the round as enough fares would (announceRoundComplete() sets roundComplete); the next round number picks city 1, map 1 mirrored
        game.roundComplete = true;
        Game.until("round 2 runs", new Game.Check() {
            public boolean ok() {
                return game.roundNumber == 2 && game.roundActive;
            }
        }, 20000);
        assertEquals(1, game.cityDataIndex);
        assertFalse(game.nightMode);
        assertFalse(game.fogMode);
        assertEquals(1, game.mapFileIndex);
        assertMap(game, "/data/maps/map01.map", true);
    }

    @Test
    public void b_theFirstPassengerAppearsAtTheTargetWhereverTheCarStarts() throws Exception {
        Game.press(Game.STAR);
        Game.waitFor("UpdateIMC>showPauseMenu", 3000);
        // set-up, while the pause menu leaves passengers alone: the new passenger of a new game, not yet shown
        // (at 0, 0), and the car near the map's far corner, about 48000 from it (squares past the int range)
        game.humanState[1] = MainPRG.HUMAN_ARRIVED;
        game.humanX[1] = game.humanZ[1] = 0;
        game.carX[game.playerCar] = 22 * 1595 - 199;
        game.carZ[game.playerCar] = 21 * 1595;
        Object before = game.scene.meshes[101];
        game.controlHuman(1);
        assertEquals(MainPRG.HUMAN_WAITING, game.humanState[1]);
        assertEquals(game.destinationX, game.humanX[1]);
        assertEquals(game.destinationZ, game.humanZ[1]);
        assertNotSame(before, game.scene.meshes[101]);

        // every street object type picked is loaded, the last type (7) too; set-up: LoadAccs again until it picks 7
        do {
            game.KillAccs();
            game.LoadAccs("/data/city01");
        } while (game.itemTypeCounts[7] <= 0);
        int loaded = 0;
        for (int k = 1; k <= game.maxItemType; k++) loaded += Math.max(0, game.itemTypeCounts[k]);
        assertEquals(7, game.itemType[loaded - 1]);
        assertSame(game.scene.world, game.scene.meshes[game.itemTypeFirstNode[7]].getParent());
    }

    /** The loaded grid holds the map file's 20 x 20 cells, inside the 4-cell border; mirrored: columns reversed. */
    static void assertMap(MainPRG game, String path, boolean mirrored) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(MainPRG.class.getResourceAsStream(path), "US-ASCII"));
        for (int line = 0; line < 20; line++) {
            String s = in.readLine();
            for (int col = 0; col < 20; col++) {
                int x = mirrored ? 23 - col : 4 + col;
                assertEquals(path + " line " + line + " col " + col, s.charAt(col) - '0', game.tileMap[x][4 + line]);
            }
        }
        in.close();
    }
}
