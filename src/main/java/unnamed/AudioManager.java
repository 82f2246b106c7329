package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// Music tracks over javax.microedition.media. Any failure of the media API leaves the track
// silent (slot null) so that a device without sound still runs the game.
public class AudioManager {
    // Volume 0..100.
    public int a_2 = 50;
    private Player[] p = new Player[10];

    public AudioManager(TextRenderer r) {
    }

    // Creates track id's Player from a resource (type 0: MIDI), realized and prefetched.
    public void a(int id, String path, int type) {
        if (id < 0 || id >= p.length) {
            return;
        }
        a_2(id);
        Player pl = null;
        try {
            InputStream in = getClass().getResourceAsStream(path);
            if (in == null) {
                return;
            }
            pl = Manager.createPlayer(in, type == 0 ? "audio/midi" : "audio/x-wav");
            if (pl == null) {
                return;
            }
            pl.realize();
            pl.prefetch();
            p[id] = pl;
        } catch (Throwable e) {
            c(pl);
        }
    }

    // Starts track id at the volume, playing it loops times (-1 forever).
    public void a(int id, int volume, int loops) {
        Player pl = e(id);
        if (pl == null) {
            return;
        }
        try {
            if (pl.getState() == Player.STARTED) {
                pl.stop();
            }
            VolumeControl vc = (VolumeControl) pl.getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(volume);
            }
            pl.setLoopCount(loops == 0 ? 1 : loops);
            pl.start();
        } catch (Throwable e) {
            p[id] = null;
            c(pl);
        }
    }

    // Whether track id plays.
    public boolean a(int id) {
        Player pl = e(id);
        if (pl == null) {
            return false;
        }
        try {
            return pl.getState() == Player.STARTED;
        } catch (Throwable e) {
            return false;
        }
    }

    // Whether any track plays.
    public boolean a() {
        for (int i = 0; i < p.length; i++) {
            if (a(i)) {
                return true;
            }
        }
        return false;
    }

    public void b(int id) {
        Player pl = e(id);
        if (pl == null) {
            return;
        }
        try {
            pl.stop();
        } catch (Throwable e) {
        }
    }

    // Closes track id and frees its slot.
    public void a_2(int id) {
        Player pl = e(id);
        if (pl == null) {
            return;
        }
        p[id] = null;
        c(pl);
    }

    private static void c(Player pl) {
        if (pl == null) {
            return;
        }
        try {
            pl.close();
        } catch (Throwable e) {
        }
    }

    private Player e(int id) {
        if (id < 0 || id >= p.length) {
            return null;
        }
        return p[id];
    }
}
