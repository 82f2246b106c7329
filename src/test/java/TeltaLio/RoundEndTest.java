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
        assertEquals(1, g.roundNumber);
        Game.until("the passenger waits at its spot", () -> g.humanState[1] == MainPRG.HUMAN_WAITING && g.humanX[1] == g.destinationX, 10000);
        Game.pause();
        double h = Math.toRadians(g.carHeading[0]);
        // set-up: round 1 needs two fares and one is done; the passenger is put beside the stopped car; the computer
        // cars are held out of the way
        Game.holdCarsBehindPlayer();
        g.deliveriesThisRound = 1;
        g.humanX[1] = g.carX[0] + (int) (Math.cos(h) * 200);
        g.humanZ[1] = g.carZ[0] - (int) (Math.sin(h) * 200);
        Game.resume();
        Game.until("the passenger is in the car", () -> g.humanState[1] == MainPRG.HUMAN_IN_CAR, 5000);
        Game.pause();
        // set-up: the target is moved beside the stopped car
        g.destinationX = g.carX[0] + (int) (Math.cos(h) * 250);
        g.destinationZ = g.carZ[0] - (int) (Math.sin(h) * 250);
        Game.resume();
        Game.until("the round is complete", () -> g.roundComplete, 5000);
        assertEquals(g.langText[54], g.bannerText);
        final int score = g.score;
        assertTrue(score > 0);

        Game.until("round 2 runs", () -> g.roundNumber == 2 && g.roundActive && Game.where().endsWith("MainMenu>playRound"), 30000);
        assertFalse(g.roundComplete);
        assertEquals(0, g.deliveriesThisRound);
        assertEquals(score, g.score);
        assertEquals(g.langText[55] + " 2", g.bannerText);
        // round 2: city 1, day, no fog, map01 read mirrored
        assertEquals(1, g.cityDataIndex);
        assertFalse(g.nightMode);
        assertFalse(g.fogMode);
        assertEquals(1, g.mapFileIndex);
        BufferedReader map = new BufferedReader(new InputStreamReader(MainPRG.class.getResourceAsStream("/data/maps/map01.map")));
        for (int row = 0; row < 20; row++) {
            String line = map.readLine();
            for (int col = 0; col < 20; col++) {
                assertEquals(line.charAt(col) - '0', g.tileMap[20 - col + 4 - 1][row + 4]);
            }
        }
        // the player car stands on a straight road of the new map
        int shape = g.roadShapeAt(g.carCellX[0], g.carCellZ[0]);
        assertTrue("shape " + shape, shape == 1 || shape == 2);
    }

    /** The clock reaching zero ends the game; a score that ranks gets a name typed by multi-tap and is saved. */
    @Test
    public void b_clockAtZeroEndsTheGameAndARankingScoreIsEnteredAndSaved() throws Exception {
        Game.pause();
        // set-up: a score that ranks fourth (the default table runs 21000, 19000, 17000, 15000 ...) and a clock about to run out
        g.score = 16000;
        g.timeLeft = 3;
        final String fourth = g.highScoreNames[3];
        Game.resume();
        Game.until("time over", () -> g.gameOver, 3000);
        assertEquals(g.langText[11], g.bannerText);
        Game.waitFor("playRound>enterHighScore", 10000);
        // multi-tap: 8 is T, 2 is A, 9 twice is X
        Game.press('8');
        Game.press('2');
        Game.press('9');
        Game.press('9');
        Game.press(Game.FIRE);
        // back in the main menu, which shows the high-score table at once
        Game.waitFor("MainMenu>DriveMenu>showHighScores>scrollHighScoreLines", 10000);
        assertEquals("TAX", g.highScoreNames[3]);
        assertEquals(16000, g.highScores[3]);
        assertEquals(fourth, g.highScoreNames[4]);
        assertEquals(15000, g.highScores[4]);
        String saved = Game.record("settings");
        assertEquals("#TAX#016000", saved.substring(40 + 3 * 11, 40 + 4 * 11));
        assertEquals("#" + fourth + "#015000", saved.substring(40 + 4 * 11, 40 + 5 * 11));
    }
}
