package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The end of a round and of the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundEndTest {
    static MainPRG g;

    /** The last fare that round 1 needs completes it, and round 2 loads with its own map. */
    @Test
    public void a_enoughFaresCompleteTheRoundAndTheNextOneLoads() throws Exception {
        g = Game.startRound();
        assertEquals(1, g.w);
        Game.until("the passenger waits at its spot", () -> g.v_2[1] == MainPRG.U && g.s_2[1] == g.aN, 10000);
        Game.pause();
        double h = Math.toRadians(g.ae_2[0]);
        // set-up: round 1 needs two fares and one is done; the passenger is put beside the stopped car; the computer
        // cars are held out of the way
        Game.holdCarsBehindPlayer();
        g.z = 1;
        g.s_2[1] = g.aj[0] + (int) (Math.cos(h) * 200);
        g.u_2[1] = g.an[0] - (int) (Math.sin(h) * 200);
        Game.resume();
        Game.until("the passenger is in the car", () -> g.v_2[1] == MainPRG.W, 5000);
        Game.pause();
        // set-up: the target is moved beside the stopped car
        g.aN = g.aj[0] + (int) (Math.cos(h) * 250);
        g.aO = g.an[0] - (int) (Math.sin(h) * 250);
        Game.resume();
        Game.until("the round is complete", () -> g.s_3, 5000);
        assertEquals(g.b[54], g.a_20);
        final int score = g.A;
        assertTrue(score > 0);

        Game.until("round 2 runs", () -> g.w == 2 && g.q_3 && Game.where().endsWith("MainMenu>o"), 30000);
        assertFalse(g.s_3);
        assertEquals(0, g.z);
        assertEquals(score, g.A);
        assertEquals(g.b[55] + " 2", g.a_20);
        // round 2: city 1, day, no fog, map01 read mirrored
        assertEquals(1, g.f);
        assertFalse(g.a_10);
        assertFalse(g.b_4);
        assertEquals(1, g.y);
        BufferedReader map = new BufferedReader(new InputStreamReader(MainPRG.class.getResourceAsStream("/data/maps/map01.map")));
        for (int row = 0; row < 20; row++) {
            String line = map.readLine();
            for (int col = 0; col < 20; col++) {
                assertEquals(line.charAt(col) - '0', g.a_18[20 - col + 4 - 1][row + 4]);
            }
        }
        // the player car stands on a straight road of the new map
        int shape = g.c(g.Z_2[0], g.aa_2[0]);
        assertTrue("shape " + shape, shape == 1 || shape == 2);
    }

    /** The clock reaching zero ends the game; a score that ranks gets a name typed by multi-tap and is saved. */
    @Test
    public void b_clockAtZeroEndsTheGameAndARankingScoreIsEnteredAndSaved() throws Exception {
        Game.pause();
        // set-up: a score that ranks fourth (the default table runs 21000, 19000, 17000, 15000 ...) and a clock about to run out
        g.A = 16000;
        g.H = 3;
        final String fourth = g.a[3];
        Game.resume();
        Game.until("time over", () -> g.r_3, 3000);
        assertEquals(g.b[11], g.a_20);
        Game.waitFor("o>e", 10000);
        // multi-tap: 8 is T, 2 is A, 9 twice is X
        Game.press('8');
        Game.press('2');
        Game.press('9');
        Game.press('9');
        Game.press(Game.FIRE);
        // back in the main menu, which shows the high-score table at once
        Game.waitFor("MainMenu>DriveMenu>d>c", 10000);
        assertEquals("TAX", g.a[3]);
        assertEquals(16000, g.a_2[3]);
        assertEquals(fourth, g.a[4]);
        assertEquals(15000, g.a_2[4]);
        String saved = Game.record("settings");
        assertEquals("#TAX#016000", saved.substring(40 + 3 * 11, 40 + 4 * 11));
        assertEquals("#" + fourth + "#015000", saved.substring(40 + 4 * 11, 40 + 5 * 11));
    }
}
