package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import TeltaLio.MainPRG;

// The game's only screen: shows the TextRenderer's screen buffer and passes keys to KeyInput.
public class GameCanvas extends Canvas {
    public KeyInput a_3;
    // Pause request; MainPRG.UpdateIMC serves it.
    public boolean b_2 = false;
    // False while a menu runs: then hideNotify does not ask for a pause.
    public boolean a_4 = true;
    private MainPRG m;

    public GameCanvas(MainPRG m) {
        this.m = m;
    }

    protected void paint(Graphics g) {
        TextRenderer r = m.a_5;
        if (r == null || r.a == null) {
            return;
        }
        g.drawImage(r.a, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // Repaints and waits until the paint is done.
    public void a() {
        repaint();
        serviceRepaints();
    }

    protected void keyPressed(int k) {
        if (a_3 != null) {
            a_3.c(k);
        }
    }

    protected void keyReleased(int k) {
        if (a_3 != null) {
            a_3.d(k);
        }
    }

    protected void hideNotify() {
        if (a_4) {
            b_2 = true;
        }
    }
}
