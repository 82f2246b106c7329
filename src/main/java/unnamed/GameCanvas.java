package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import TeltaLio.MainPRG;

// The game's only screen: shows the TextRenderer's screen buffer and passes keys to KeyInput.
public class GameCanvas extends Canvas {
    public KeyInput keyInput;
    // Pause request; MainPRG.UpdateIMC serves it.
    public boolean pauseRequested = false;
    // False while a menu runs: then hideNotify does not ask for a pause.
    public boolean pauseOnHide = true;
    private MainPRG midlet;

    public GameCanvas(MainPRG m) {
        this.midlet = m;
    }

    protected void paint(Graphics g) {
        TextRenderer r = midlet.textRenderer;
        if (r == null || r.screenImage == null) {
            return;
        }
        g.drawImage(r.screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // Repaints and waits until the paint is done.
    public void repaintAndWait() {
        repaint();
        serviceRepaints();
    }

    protected void keyPressed(int k) {
        if (keyInput != null) {
            keyInput.onKeyPressed(k);
        }
    }

    protected void keyReleased(int k) {
        if (keyInput != null) {
            keyInput.onKeyReleased(k);
        }
    }

    protected void hideNotify() {
        if (pauseOnHide) {
            pauseRequested = true;
        }
    }
}
