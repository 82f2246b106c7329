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
    static MainPRG game;

    @Test
    public void a_settingsLayoutReadsBackFieldByField() throws Exception {
        game = Game.toMainMenu();
        game.loadSaveSettings(false); // what was saved on the way
        assertEquals("1", game.getSetting(2).trim());
        assertEquals("2", game.getSetting(3).trim());
        assertEquals("50", game.getSetting(4).trim());
        assertEquals("4", game.getSetting(5).trim());
        assertEquals("F", game.getSetting(9).trim());
        assertEquals(game.a[0], game.getSetting(10));
        assertEquals(game.a_2[9], Integer.parseInt(game.getSetting(29)));

        // a value replaces exactly its own length; past the end the string is padded with spaces
        game.setSetting(10, "#87");
        assertEquals("87", game.getSetting(4).trim());
        assertEquals("#1   #2   #87  #4   ", game.b_10.substring(0, 20));
        game.b_10 = "#1";
        game.setSetting(5, "#7");
        assertEquals("#1   #7", game.b_10);

        // a field without a number reads as -1, a missing one as ""; a missing record reads as the literal "null", so the defaults are used
        game.a_7.a_2 = 5;
        game.b_10 = "#1   #2   #F   #4   ";
        game.loadSaveSettings(true);
        game.a[0] = "ZZZ";
        game.loadSettings();
        assertEquals(-1, game.a_7.a_2);
        assertEquals("", game.a[0]);
        game.a_5.c_4("settings");
        game.a_5.a_8("settings");
        assertSame("null", game.a_5.a_9(1));
        game.a_5.e();
        game.loadSettings();
        assertEquals(game.c_9, game.b_10);
        assertEquals(50, game.a_7.a_2);
    }

    @Test
    public void b_aScoreRanksOnlyWhenStrictlyGreaterAndShiftsTheRestDown() throws Exception {
        for (int i = 0; i < 10; i++) {
            game.a[i] = "P" + i;
            game.a_2[i] = 1000 * (10 - i);
        }
        game.A = 7000;
        assertEquals(4, game.a_3());
        assertEquals("P3", game.a[3]);
        assertEquals("P4", game.a[5]);
        assertEquals(6000, game.a_2[5]);
        assertEquals(1000, game.a_2[10]);
        game.A = 100000;
        assertEquals(0, game.a_3());
        assertEquals(10000, game.a_2[1]);
        game.A = game.a_2[9];
        assertEquals(-1, game.a_3());
    }

    @Test
    public void c_textFilesAreBrokenAtSpacesToTheWidthAndCounted() throws Exception {
        Game.choose(3);
        Game.waitFor("MainMenu>b>b", 5000);
        String[] lines = game.d_6;
        int count = game.a_5.m;
        int width = game.a_5.n - (game.a_5.n >> 5) - 8;
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < count; i++) {
            assertTrue(lines[i], game.a_5.c(lines[i]) <= width);
            shown.append(lines[i]).append(' ');
        }
        BufferedReader file = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/help01.txt"), "UTF-8"));
        StringBuffer text = new StringBuffer();
        int fileLines = 0;
        for (String l = file.readLine(); l != null; l = file.readLine(), fileLines++) text.append(l).append(' ');
        assertEquals(text.toString(), shown.toString());
        assertTrue(count > fileLines);
        assertEquals(null, lines[count]);
    }
}
