/*
 * Drives the running game through its menus and checks three rules: the fixed-width layout of the
 * settings string, how a new high score is ranked into the table, and how a help text file is
 * wrapped for the screen. The tests run in name order, so a_ reaches the main menu and stores the
 * game in the static field. b_ and c_ then reuse that game, and c_ opens the help text from the
 * menu a_ left on screen.
 */
package TeltaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Rules under the menus, checked on the running game while it shows the main menu or help. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsRulesTest {
    /**
     * Shared between the tests; it is set only by a_, so b_ and c_ depend on running after it.
     */
    static MainPRG game;

    @Test
    public void a_settingsLayoutReadsBackFieldByField() throws Exception {
        game = Game.toMainMenu();
        game.loadSaveSettings(false); // what was saved on the way
        // getSetting takes a field number and each field holds five characters, so a short value
        // comes back padded and needs trim; field 4 starts at character 10 and holds "#50  ".
        assertEquals("1", game.getSetting(2).trim());
        assertEquals("2", game.getSetting(3).trim());
        assertEquals("50", game.getSetting(4).trim());
        assertEquals("4", game.getSetting(5).trim());
        assertEquals("F", game.getSetting(9).trim());
        assertEquals(game.highScoreNames[0], game.getSetting(10));
        assertEquals(game.highScores[9], Integer.parseInt(game.getSetting(29)));

        // a value replaces exactly its own length; past the end the string is padded with spaces
        game.setSetting(10, "#87");
        // setSetting takes a character offset, not a field number, so offset 10 overwrites "#50"
        // with "#87" and field 4 then reads back as "87".
        assertEquals("87", game.getSetting(4).trim());
        assertEquals("#1   #2   #87  #4   ", game.settings.substring(0, 20));
        game.settings = "#1";
        // The string is only two characters long, so characters 2 to 4 are filled with spaces
        // before "#7" is written at 5.
        game.setSetting(5, "#7");
        assertEquals("#1   #7", game.settings);

        // a field without a number reads as -1, a missing one as ""; a missing record reads as the literal "null", so the defaults are used
        game.sound.soundVolume = 5;
        // The "#F" sits where the volume field is read, so the volume has no number; the string
        // ends before field 10, so the first name is missing.
        game.settings = "#1   #2   #F   #4   ";
        // Saves this string so that loadSettings reads it back rather than the text held in
        // memory.
        game.loadSaveSettings(true);
        game.highScoreNames[0] = "ZZZ";
        game.loadSettings();
        assertEquals(-1, game.sound.soundVolume);
        assertEquals("", game.highScoreNames[0]);
        // Deleting and reopening the store leaves record 1 empty, which makes loadSettings take
        // the defaults.
        game.textRenderer.deleteStore("settings");
        game.textRenderer.openStore("settings");
        assertSame("null", game.textRenderer.readRecord(1));
        game.textRenderer.closeStore();
        game.loadSettings();
        assertEquals(game.defaultSettings, game.settings);
        assertEquals(50, game.sound.soundVolume);
    }

    @Test
    public void b_aScoreRanksOnlyWhenStrictlyGreaterAndShiftsTheRestDown() throws Exception {
        // Scores run from 10000 down to 1000 in steps of 1000.
        for (int i = 0; i < 10; i++) {
            game.highScoreNames[i] = "P" + i;
            game.highScores[i] = 1000 * (10 - i);
        }
        game.score = 7000;
        // 7000 ties 7000 at index 3 but is not greater, so it goes in at index 4, above 6000.
        assertEquals(4, game.findHighScoreSlot());
        assertEquals("P3", game.highScoreNames[3]);
        assertEquals("P4", game.highScoreNames[5]);
        assertEquals(6000, game.highScores[5]);
        // The old tenth entry is pushed into index 10, so the table has at least eleven slots.
        assertEquals(1000, game.highScores[10]);
        game.score = 100000;
        assertEquals(0, game.findHighScoreSlot());
        assertEquals(10000, game.highScores[1]);
        game.score = game.highScores[9];
        // A score equal to the lowest entry does not rank.
        assertEquals(-1, game.findHighScoreSlot());
    }

    @Test
    public void c_textFilesAreBrokenAtSpacesToTheWidthAndCounted() throws Exception {
        Game.choose(3);
        Game.waitFor("MainMenu>showTextFile>scrollTextLines", 5000);
        String[] lines = game.scrollLines;
        int count = game.textRenderer.linesRead;
        // For a 240-pixel screen this is 240 - 7 - 8 = 225 pixels.
        int width = game.textRenderer.screenWidth - (game.textRenderer.screenWidth >> 5) - 8;
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < count; i++) {
            assertTrue(lines[i], game.textRenderer.textWidth(lines[i]) <= width);
            shown.append(lines[i]).append(' ');
        }
        BufferedReader file = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/help01.txt"), "UTF-8"));
        StringBuffer text = new StringBuffer();
        int fileLines = 0;
        for (String l = file.readLine(); l != null; l = file.readLine(), fileLines++) text.append(l).append(' ');
        // The shown lines, joined with spaces, equal the file lines joined the same way, so lines
        // break only at spaces or at the file's own line ends.
        assertEquals(text.toString(), shown.toString());
        // More shown lines than file lines proves that at least one file line was wrapped.
        assertTrue(count > fileLines);
        // A null entry follows the last line read.
        assertEquals(null, lines[count]);
    }
}
