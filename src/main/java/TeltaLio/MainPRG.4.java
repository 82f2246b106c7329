package TeltaLio;
import javax.microedition.lcdui.Display;
import javax.microedition.m3g.Group;
import javax.microedition.midlet.MIDlet;

import unnamed.a;
import unnamed.b;
import unnamed.c;
import unnamed.d;
import unnamed.e;

public class MainPRG extends MIDlet implements Runnable {
    /**
     * The score tables hold 11 entries though only 10 are listed, so the shift in a_3 can move the
     * tenth entry into index 10 without going out of bounds.
     */
    public String[] a = new String[11];
    public int[] a_2 = new int[11];
    private Display a_3;
    public String[] b;
    public String[] c_2;
    public int[] b_2;
    public e a_4;
    public c a_5;
    public d a_6;
    public b a_7;
    public a a_8;
    public int a_9 = 0;
    public int b_3 = 0;
    public int c_3 = 0;
    public int d = 0;
    public int e = 0;
    public boolean a_10 = false;
    public int f = 0;
    public int g = 0;
    public int i = 0;
    public int j = 0;
    public int k = 0;
    public int l = 0;
    public int n = 0;
    public int o = 0;
    public int q = 0;
    public int r = 0;
    public int s = 0;
    public boolean d_2 = true;
    public int v;
    public int x = 2;
    public int A;
    public int ah = 8;
    public Group[] b_6 = new Group[ag + 1];
    public int[] ad_2 = new int[ag + 1];
    public int[] ae_2 = new int[ag + 1];
    public int[] ah_2 = new int[ag + 1];
    public int[] aj = new int[ag + 1];
    public int[] ak = new int[ag + 1];
    public int[] al = new int[ag + 1];
    public int[] am = new int[ag + 1];
    public int[] an = new int[ag + 1];
    public int[] ax = new int[ag + 1];
    public int[] ay = new int[ag + 1];
    public int[] aB = new int[ag + 1];
    public int[] aD = new int[ag + 1];
    public int[] aF = new int[ag + 1];
    public int ai_2 = 0;
    public int am_2 = 0;
    public int an_2 = 4;
    public int ao_2 = 4;
    public boolean f_4 = false;
    public int aq_2 = 1;
    public boolean g_4 = false;
    public boolean h_3 = false;
    public boolean i_3 = true;
    public int ar_2 = 0;
    public boolean j_3 = true;
    public String[] d_6;
    public int as_2;
    public int at_2;
    public int au_2;
    public int av_2;
    public int aw_2;
    public boolean k_3 = false;
    public boolean l_3 = false;
    public int ax_2 = 0;
    public boolean m_3 = false;
    public int az_2 = 1;
    public int aA_2 = 0;
    public int aB_2 = 1;
    public int aK_2;
    public boolean q_3 = false;
    public boolean r_3 = false;
    public boolean t_3 = false;
    public boolean u_3;

    public void SelectCar() {
        c_3 = a_6.e;
        n();
        a_10 = false;
        aB_2 = 5;
        f_4 = true;
        boolean done = false;
        boolean carchosen = ao_2 < an_2;
        u_3 = true;
        int MenuOption = 1;
        int flash = 0;
        b_3 = 0;
        t_3 = true;
        KillCar(0);
        a_4.a_4 = false;
        a_5.a();
        a_8.b();

        while (!done) {
            a_9 = 0;
            if (MenuOption != b_3) {
                a(MenuOption);
                a_8.b();
                a_5.a();
            }
            aK_2 = ah_2[0];
            // Example: with ai_2 at 0, both values are 1595 * 4 = 6380.
            aj[0] = 1595 * (ai_2 + 4);
            an[0] = 1595 * (ai_2 + 4);
            ak[0] = 90 + aF[0];
            am[0] = 0;
            al[0] = 0;
            ay[0] = 0;
            ax[0] = 0;
            ad_2[0] = 0;
            ae_2[0] = -30;
            aD[0] = MenuOption;

            if (aD[0] < an_2) {
                aB[0] = -15;
            } else {
                aB[0] = 0;
            }

            ControlCam(0);
            HandleCarVars(0);
            int t = MenuOption;
            if (a_8.a(2, true) || a_8.a(54)) {
                a_8.a_3(54, false);
                MenuOption++;
                // Browsing wraps in both directions through slots 1 to ah, and any move clears the
                // chosen marker.
                if (MenuOption > ah) {
                    MenuOption = 1;
                }
                a_5.b_9 = true;
                carchosen = false;
            }
            if (a_8.a(1, true) || a_8.a(52)) {
                a_8.a_3(52, false);
                if (--MenuOption < 1) {
                    MenuOption = ah;
                }
                a_5.b_9 = true;
                carchosen = false;
            }

            if (a_5.b_9) {
                HandleCam();
                HandleCar(0, false);
                b_6[0].setOrientation(0.0F, 0.0F, 1.0F, 0.0F);
                a(o, q, t_3);
                a(a_6.a_4, true, 0);
                a_5.a(b[49], 10, a_5.o - a_5.e - 10, 20);
                if (carchosen) {
                    a_5.a(b[49], a_5.p, a_5.o * 2 / 3, 3);
                } else if (aD[0] >= an_2) {
                    a_5.a(b[48], a_5.p, a_5.o * 2 / 3, 3);
                }
                if (t != MenuOption) {
                    a_5.b(26, a_5.n - 1, a_5.o - 1, 40);
                }
                // flash runs through 1 to 9 and then 0, which slides the two side arrows back and
                // forth.
                if (flash++ > 8) {
                    flash = 0;
                }
                a_5.b(27, a_5.n - 10 + flash, a_5.q, 10);
                a_5.b(28, 10 - flash, a_5.q, 6);
                a_5.b(25, a_5.p, a_5.q >> 1, 3);
                a(b[44] + ": *", -1);
                UpdateIMC();
            }
            // only slots below an_2 can be confirmed
            if (aD[0] < an_2) {
                if (a_8.a(5, true) || a_8.a(53)) {
                    a_8.a_3(53, false);
                    done = true;
                }
            }
            // Backing out sets r_3, so the drive loop in MainMenu is skipped and r_3 is then
            // cleared there.
            if ((a_8.a(42)) | (a_8.a())) {
                a_8.a_2();
                a_8.a_3(42, false);
                done = true;
                r_3 = true;
                KillCar(0);
            }

            a_5.b_2(v);
        }
        // ao_2 is reset to an_2 on every exit, so the next call starts with carchosen false.
        ao_2 = an_2;
        a_4.a_4 = true;
        f_4 = false;
        am_2 = 0;
    }

    public final void a() {
        a_7.a(1, "/sound/theme.mid", 0);
        c_3 = a_6.e;
    }

    public final void b() {
        int option = 1;
        a_8.b();
        while (option != 2) {
            aB_2 = 4;
            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            b_2[5] = 0;
            b_2[6] = 0;
            c_2[1] = " : " + b[0];
            c_2[2] = "";
            c_2[3] = "";
            c_2[4] = "";
            c_2[5] = "";
            c_2[6] = "";
            az_2 = option;
            option = DriveMenu(2, 13, 2);
            // The current language file is reloaded at most once, because g_4 stays set after the
            // first reload when c_3 is above 1.
            if (!g_4 && c_3 > 1) {
                a_5.a("/lang0" + aq_2 + ".txt", -1, -1, b, 0, 3000);
                g_4 = true;
                System.out.println("reloaded langiuage");
            }
            if (option == 1) {
                aq_2++;
                // wrap back to the first language file when the next one is missing
                if (!a_5.a_3("/lang0" + aq_2 + ".txt")) {
                    aq_2 = 1;
                }
                a_5.a("/lang0" + aq_2 + ".txt", -1, -1, b, 0, 3000);
            }
        }
    }

    public final void c() {
        int option = 1;
        // On 208-wide screens, or when j_3 is false, any level that is on is forced to 50,
        // matching the on/off toggle used there.
        if ((a_5.n == 208 | !j_3) && a_7.a_2 > 0) {
            a_7.a_2 = 50;
        }
        int volume = a_7.a_2;
        // With sound off, the remembered level falls back to 50, so toggling on never sets a zero
        // volume.
        if (volume <= 0) {
            volume = 50;
        }
        a_8.b();
        while (option != 2) {
            aB_2 = 4;
            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            b_2[5] = 0;
            b_2[6] = 0;
            if (a_7.a_2 > 0) {
                c_2[1] = " : " + b[56];
            } else {
                c_2[1] = " : " + b[57];
            }
            c_2[2] = b[14];
            c_2[3] = "";
            c_2[4] = "";
            c_2[5] = "";
            c_2[6] = "";
            az_2 = option;
            if ((option = DriveMenu(1, 8, 2)) == 1) {
                // Toggles between off and the remembered level: with volume 50, 0 becomes 50, and
                // 50 becomes 100, which exceeds 50 and resets to 0.
                a_7.a_2 += volume;
                if (a_7.a_2 > volume) {
                    a_7.a_2 = 0;
                    // When sound is switched off, continue skips the a_7.b(1) call below.
                    continue;
                }
                a_7.b(1);
            }
        }
        h_3 = true;
    }

    // default three-letter name for a new high score entry
    public final String a_2() {
        int pick = a_5.e(11);
        if (pick == 0) {
            return "AAA";
        }
        if (pick == 1) {
            return "BBB";
        }
        if (pick == 2) {
            return "CCC";
        }
        if (pick == 3) {
            return "DDD";
        }
        if (pick == 4) {
            return "EEE";
        }
        if (pick == 5) {
            return "FFF";
        }
        if (pick == 6) {
            return "GGG";
        }
        if (pick == 7) {
            return "HHH";
        }
        if (pick == 8) {
            return "III";
        }
        if (pick == 9) {
            return "JJJ";
        }
        if (pick == 10) {
            return "KKK";
        }
        // Any value of pick outside 0 to 10 gives "LLL".
        return "LLL";
    }

    public void MainMenu() {
        int MenuOption = 1;

        k();
        UpdateLoading(14, 27, "");
        l();
        UpdateLoading(15, 27, "");
        j();
        UpdateLoading(16, 27, "");
        a();
        UpdateLoading(17, 27, "");

        ao_2 = an_2;
        x();
        a_10 = false;

        // The third argument is false only on the first load, because i_3 is cleared right after.
        LoadMap("/data/city00", "/data/city0" + f, !i_3);
        i_3 = false;
        b();
        c();
        // Music starts only if sound is on, the track isn't already playing and c() has run, since
        // c() sets h_3.
        if (a_7.a_2 > 0 && !a_7.a(1) && h_3) {
            a_7.a(1, a_7.a_2, -1);
        }

        a_8.b();

        while (MenuOption != 5) {
            aB_2 = 4;

            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            b_2[5] = 0;
            b_2[6] = 0;

            c_2[1] = "";
            c_2[2] = "";
            c_2[3] = "";
            c_2[4] = "";
            c_2[5] = "";
            c_2[6] = "";

            az_2 = MenuOption;
            t_3 = true;

            if ((MenuOption = DriveMenu(0, 1, 5)) == 1) {
                SelectCar();
                d_2 = true;
                // o() repeats until r_3 is set, and r_3 is cleared again so the next start enters
                // the loop.
                while (!r_3) {
                    o();
                }
                r_3 = false;
            }
            if (MenuOption == 2) {
                OptionsMenu();
            }
            if (MenuOption == 3) {
                b("/help0" + aq_2 + ".txt", 68);
            }
            if (MenuOption == 4) {
                a("/about0" + aq_2 + ".txt");
            }
        }
    }

    public void OptionsMenu() {
        int option = 1;
        a_8.b();
        while (option != 5) {
            aB_2 = 4;
            b_2[1] = 0;
            b_2[2] = 0;
            b_2[3] = 0;
            b_2[4] = 0;
            c_2[1] = b[13] + " : " + b[0];
            // Option 2 cycles a_6.e through 1 to 3, so this label index stays between 37 and 39.
            c_2[2] = " : " + b[40 - a_6.e];
            c_2[3] = " : ";
            if (a_5.n != 208 && j_3) {
                // volume shown as a bar of '>' marks
                for (int step = 0; step < a_7.a_2 >> 4; step++) {
                    c_2[3] += ">";
                }
            } else if (a_7.a_2 > 0) {
                c_2[3] += b[56];
            } else {
                c_2[3] += b[57];
            }
            // x cycles through 1 to 3 in option 4, so this label index stays between 37 and 39.
            c_2[4] = " : " + b[36 + x];
            az_2 = option;
            if ((option = DriveMenu(1, 40, 5)) == 1) {
                aq_2++;
                if (!a_5.a_3("/lang0" + aq_2 + ".txt")) {
                    aq_2 = 1;
                }
                a_5.a("/lang0" + aq_2 + ".txt", -1, -1, b, 0, 3000);
            }
            if (option == 2) {
                a_6.e++;
                if (a_6.e > 3) {
                    a_6.e = 1;
                }
            }
            if (option == 3) {
                if (a_5.n != 208 && j_3) {
                    // In bar mode the level moves in steps of 16 and passes 100 after 96, giving
                    // levels 0, 16, up to 96, then back to 0.
                    a_7.a_2 += 16;
                } else {
                    a_7.a_2 += 50;
                }
                if (a_7.a_2 > 100 && a_5.n != 208 && j_3) {
                    a_7.a_2 = 0;
                    a_7.b(1);
                } else if (a_7.a_2 > 50 && (a_5.n == 208 | !j_3)) {
                    a_7.a_2 = 0;
                    a_7.b(1);
                    if (a_5.n == 208 | m_3) {
                        a_7.a_2(1);
                    }
                } else {
                    a_7.b(1);
                    if (a_5.n == 208 | m_3) {
                        a_7.a(1, "/sound/theme.mid", 0);
                    }
                    a_7.a(1, a_7.a_2, -1);
                }
            }
            if (option == 4) {
                x++;
                if (x > 3) {
                    x = 1;
                }
            }
        }
        j();
    }

    public final void b(String path, int code) {
        d_6 = new String[100];
        a_8.b();
        // The test needs "about" after the first character, which the leading slash in the paths
        // built here gives.
        if (path.indexOf("about") > 0) {
            // Wrap width is the screen width minus one 32nd and a margin: at width 176 with the
            // margin of 8 this is 176 - 5 - 8 = 163.
            a_5.a(path, -1, -1, d_6, 0, a_5.n - (a_5.n >> 5) - 10);
        } else if (a_5.n < 176) {
            a_5.a(path, -1, -1, d_6, 0, a_5.n - (a_5.n >> 5) - 5);
        } else {
            a_5.a(path, -1, -1, d_6, 0, a_5.n - (a_5.n >> 5) - 8);
        }
        av_2 = a_5.a_2(25) + 10;
        as_2 = -5;
        au_2 = 0;
        if (a_5.n < 176) {
            at_2 = (a_5.o - av_2 - a_5.e) / a_5.e;
        } else {
            at_2 = a_5.o / a_5.e;
        }
        // Lines per page never drop below 3, even on short screens or large fonts.
        if (at_2 < 3) {
            at_2 = 3;
        }
        a_8.b();
        a_5.a();
        b(code);
    }

    public final void d() {
        d_6 = new String[100];
        a_8.b();
        d_6[0] = b[46];
        d_6[1] = "-----------------------";
        for (int row = 0; row < 10; row++) {
            // Rows 2 to 11 hold entries "1) " to "10) ", below the header and the divider line.
            d_6[row + 2] = (row + 1) + ") ";
        }
        a_5.m = 12;
        av_2 = a_5.o * 4 / 9 + 10;
        as_2 = -5;
        au_2 = 0;
        if (a_5.n < 176) {
            at_2 = (a_5.o - av_2 - a_5.e) / a_5.e;
        } else {
            at_2 = a_5.o / a_5.e;
        }
        if (at_2 < 3) {
            at_2 = 3;
        }
        a_8.b();
        a_5.a();
        k_3 = true;
        c(68);
        k_3 = false;
    }

    // Finds the high score slot for A, shifting lower entries down; -1 if it doesn't qualify
    public final int a_3() {
        for (int row = 0; row < 10; row++) {
            System.out.println(a[row] + " " + a_2[row]);
        }
        for (int slot = 0; slot < 10; slot++) {
            // The comparison is strict, so a score equal to an existing entry ranks below it, and
            // a score that ties the tenth entry doesn't qualify.
            if (A > a_2[slot]) {
                // The shift runs from the bottom up so each entry is copied before it is
                // overwritten; the slot itself keeps its old value until e() writes the new name
                // and score into it.
                for (int row = 10; row > slot; row--) {
                    a[row] = a[row - 1];
                    a_2[row] = a_2[row - 1];
                }
                for (int row = 0; row < 10; row++) {
                    System.out.println("Updating" + a[row] + " " + a_2[row]);
                }
                return slot;
            }
        }
        return -1;
    }

    public final void e() {
        boolean done = false;
        t_3 = true;
        a_5.a();
        aw_2 = a_5.n >> 5;
        String name = "";
        String cursor = "";
        // The slot is reserved and lower entries are already shifted before the name is typed, so
        // returning early is only safe when no slot was taken.
        int slot = a_3();
        if (slot < 0) {
            return;
        }
        while (!done) {
            if (a_5.b_9) {
                g();
                a_5.b(25, a_5.p, a_5.q >> 1, 3);
                a_5.c();
                // blinking cursor after the typed name
                if (cursor == "<") {
                    cursor = " ";
                } else {
                    cursor = "<";
                }
                int top = a_5.q;
                a_5.a(b[47], a_5.p, top, 3);
                a_5.a_2.setColor(0);
                a_5.a_2.fillRoundRect(5, top + a_5.e - 5, a_5.n - 9, a_5.e + 6, 8, 8);
                a_5.a_2.setColor(aA_2, aA_2, 255);
                a_5.a_2.drawRoundRect(5, top + a_5.e - 5, a_5.n - 9, a_5.e + 6, 8, 8);
                a_5.a((slot + 1) + ") ", 10, a_5.q + a_5.e, 20);
                a_5.a(name + cursor, a_5.p - 25, a_5.q + a_5.e, 20);
                a_5.a(A + "$", a_5.n - 10, a_5.q + a_5.e, 24);
                a_5.d();
                UpdateIMC();
            }
            name = a_8.a(name);
            if (!a_8.a(53) && (a_8.a(5, true) || a_8.a(53) || name.length() > 3)) {
                a_8.a_3(53, false);
                done = true;
            }
            a_5.b_2(v);
        }
        // Pads with spaces and cuts to exactly three characters, so an empty name becomes three
        // spaces and a longer one keeps its first three letters.
        String entry = (name + "    ").substring(0, 3);
        a[slot] = entry;
        a_2[slot] = A;
        ar_2 = 100;
        d_6 = null;
    }

    public final void f() {
        boolean done = false;
        // l_3 blocks re-entry while this screen is already open and is cleared on exit.
        if (l_3) {
            return;
        }
        int volume = a_7.a_2;
        if (volume <= 0) {
            volume = 50;
        }
        a_8.b();
        a_5.a();
        if (a_7.a()) {
            a_7.b(1);
            if (a_5.n == 208 | m_3) {
                a_7.a_2(1);
            }
        }
        l_3 = true;
        // Row selection 1 to 4 applies only when q_3 is set, and with q_3 clear ax_2 is 0 and
        // confirm simply closes the screen.
        if (q_3) {
            ax_2 = 1;
        } else {
            ax_2 = 0;
        }
        while (!done) {
            int rowOffset = ax_2 * a_5.e;
            if (a_5.b_9) {
                a_5.a_2.setColor(0);
                a_5.a_2.fillRect(0, 0, a_5.n, a_5.o);
                if (a_5.a_16[25] != null) {
                    a_5.b(25, a_5.p, 0, 17);
                }
                a_5.c();
                int y = a_5.a_2(25) - 5;
                a_5.a_2.setColor(0);
                if (ax_2 > 0 && !r_3 && q_3) {
                    a_5.a_2.fillRoundRect(5, y + a_5.e + 5 + rowOffset, a_5.n - 9, a_5.e, 8, 8);
                    a_5.a_2.setColor(aA_2, aA_2, 255);
                    a_5.a_2.drawRoundRect(5, y + a_5.e + 5 + rowOffset, a_5.n - 9, a_5.e, 8, 8);
                }
                if (b[10] != null) {
                    a_5.a(b[10], a_5.p, y + a_5.e, 17);
                } else {
                    a_5.a("PAUSE", a_5.p, y + a_5.e, 17);
                }
                if (a_5.n >= 176) {
                    y += a_5.e >> 1;
                }
                if (q_3) {
                    int lineY = y + a_5.e;
                    if (a_5.n < 176) {
                        lineY += a_5.e;
                    }
                    a_5.a(b[6], a_5.p, lineY + a_5.e, 17);
                    lineY += a_5.e;
                    String state;
                    if (a_7.a_2 > 0) {
                        state = ": " + b[56];
                    } else {
                        state = ": " + b[57];
                    }
                    a_5.a(b[8] + state, a_5.p, lineY + a_5.e, 17);
                    lineY += a_5.e;
                    a_5.a(b[3], a_5.p, lineY + a_5.e, 17);
                    lineY += a_5.e;
                    a_5.a(b[5], a_5.p, lineY + a_5.e, 17);
                }
                // The highlight's red and green run from 20 to 200 and wrap, giving a pulsing blue
                // (aA_2, aA_2, 255).
                aA_2 += 20;
                if (aA_2 > 200) {
                    aA_2 -= 200;
                }
                a_5.d();
                UpdateIMC();
            }
            if ((a_8.a(42)) | (a_8.a())) {
                a_8.a_2();
                a_8.a_3(53, false);
                a_8.a_3(42, false);
                done = true;
            }
            if (a_8.a(5, true) || a_8.a(53)) {
                a_8.a_3(53, false);
                if (!q_3) {
                    done = true;
                } else if (ax_2 == 1) {
                    a_8.a_3(42, false);
                    done = true;
                } else if (ax_2 == 2 && !r_3 && q_3) {
                    a_8.a_3(49, false);
                    a_7.a_2 += volume;
                    if (a_7.a_2 > volume) {
                        a_7.a_2 = 0;
                        a_7.b(1);
                        if (a_5.n == 208 | m_3) {
                            a_7.a_2(1);
                        }
                    } else {
                        if (a_5.n == 208 | m_3) {
                            a_7.a(1, "/sound/theme.mid", 0);
                        }
                        a_7.a(1, a_7.a_2, -1);
                    }
                } else if (ax_2 == 3 && !r_3 && q_3) {
                    b("/help0" + aq_2 + ".txt", 68);
                } else if (ax_2 == 4) {
                    done = true;
                    r();
                    q_3 = false;
                }
            }
            // Up and down stop at rows 4 and 1 instead of wrapping.
            if ((a_8.a(4, true) | a_8.a(56)) && !r_3 && q_3) {
                if (ax_2 < 4) {
                    ax_2++;
                }
            } else if ((a_8.a(3, true) | a_8.a(50)) && !r_3 && q_3 && ax_2 > 1) {
                ax_2--;
            }
            a_5.b_2(v);
        }
        // On leaving, music restarts only if sound is on, c() has run and the track isn't already
        // playing.
        if (!a_7.a(1) && h_3 && a_7.a_2 > 0) {
            if (a_5.n == 208 | m_3) {
                a_7.a(1, "/sound/theme.mid", 0);
            }
            a_7.a(1, a_7.a_2, -1);
        }
        l_3 = false;
    }
}
