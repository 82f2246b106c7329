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
        assertEquals(1, game.w);
        assertEquals(0, game.f);
        assertFalse(game.a_10);
        assertFalse(game.b_4);
        assertEquals(0, game.y);
        assertMap(game, "/data/maps/map00.map", false);

        // the player car stands on a straight road cell, in its road strip, heading along it
        int cx = game.Z_2[0], cz = game.aa_2[0];
        assertEquals(1, game.a(cx, cz));
        int shape = game.c(cx, cz);
        assertTrue("shape " + shape, shape == 1 || shape == 2);
        assertTrue(Math.abs(game.aj[0] - cx * 1595) <= 398 && Math.abs(game.an[0] - cz * 1595) <= 398);
        assertEquals(shape == 1 ? 0 : 90, game.ad_2[0] % 180);
        assertEquals(1, game.aD[0]);
        assertEquals(0, game.ah_2[0]);

        // a passenger waits at the target on a road cell
        assertTrue(game.p_3);
        Game.until("the passenger waits at the target", new Game.Check() {
            public boolean ok() {
                return game.v_2[1] == MainPRG.U && Math.abs(game.s_2[1] - game.aN) < 25 && Math.abs(game.u_2[1] - game.aO) < 25;
            }
        }, 5000);
        assertEquals(1, game.a_18[game.aN / 1595][game.aO / 1595]);
        assertNotNull(game.a_6.a_8[101]);

        // two computer cars of other types than the player's, in the world
        for (int k = 1; k <= 2; k++) {
            assertTrue(game.aD[k] >= 4 && game.aD[k] <= 8);
            assertSame(game.a_6.a_15, game.a_15[k].getParent());
        }
        assertTrue(game.aD[1] != game.aD[2] && game.aD[1] != game.aD[0] && game.aD[2] != game.aD[0]);

        // HUD: money, distance to the target, clock, gear, speed needle at rest
        assertEquals("000000", game.d_7);
        int dx = game.aN - game.aj[0], dz = game.aO - game.an[0];
        assertEquals((int) Math.sqrt((double) dx * dx + (double) dz * dz) >> 6, game.aQ, 1);
        assertEquals(0, game.r);
        assertEquals(2.7f, game.c_10, 0.001f);
        final String clock = game.e_6;
        final int time = game.H;
        assertTrue(clock, clock.matches("\\d+:\\d\\d"));
        Game.until("the clock counts down", new Game.Check() {
            public boolean ok() {
                return game.H < time && !clock.equals(game.e_6);
            }
        }, 3000);

        // set-up: end the round as enough fares would (s() sets s_3); the next round number picks city 1, map 1 mirrored
        game.s_3 = true;
        Game.until("round 2 runs", new Game.Check() {
            public boolean ok() {
                return game.w == 2 && game.q_3;
            }
        }, 20000);
        assertEquals(1, game.f);
        assertFalse(game.a_10);
        assertFalse(game.b_4);
        assertEquals(1, game.y);
        assertMap(game, "/data/maps/map01.map", true);
    }

    @Test
    public void b_theFirstPassengerAppearsAtTheTargetWhereverTheCarStarts() throws Exception {
        Game.press(Game.STAR);
        Game.waitFor("UpdateIMC>f", 3000);
        // set-up, while the pause menu leaves passengers alone: the new passenger of a new game, not yet shown
        // (at 0, 0), and the car near the map's far corner, about 48000 from it (squares past the int range)
        game.v_2[1] = MainPRG.Z;
        game.s_2[1] = game.u_2[1] = 0;
        game.aj[game.a_9] = 22 * 1595 - 199;
        game.an[game.a_9] = 21 * 1595;
        Object before = game.a_6.a_8[101];
        game.e(1);
        assertEquals(MainPRG.U, game.v_2[1]);
        assertEquals(game.aN, game.s_2[1]);
        assertEquals(game.aO, game.u_2[1]);
        assertNotSame(before, game.a_6.a_8[101]);

        // every street object type picked is loaded, the last type (7) too; set-up: LoadAccs again until it picks 7
        do {
            game.KillAccs();
            game.LoadAccs("/data/city01");
        } while (game.n_2[7] <= 0);
        int loaded = 0;
        for (int k = 1; k <= game.N; k++) loaded += Math.max(0, game.n_2[k]);
        assertEquals(7, game.c_5[loaded - 1]);
        assertSame(game.a_6.a_15, game.a_6.a_8[game.o_2[7]].getParent());
    }

    /** The loaded grid holds the map file's 20 x 20 cells, inside the 4-cell border; mirrored: columns reversed. */
    static void assertMap(MainPRG game, String path, boolean mirrored) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(MainPRG.class.getResourceAsStream(path), "US-ASCII"));
        for (int line = 0; line < 20; line++) {
            String s = in.readLine();
            for (int col = 0; col < 20; col++) {
                int x = mirrored ? 23 - col : 4 + col;
                assertEquals(path + " line " + line + " col " + col, s.charAt(col) - '0', game.a_18[x][4 + line]);
            }
        }
        in.close();
    }
}
