package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// Music tracks over javax.microedition.media. Any failure of the media API leaves the track
// silent (slot null) so that a device without sound still runs the game.
public class AudioManager {
    // Volume 0..100.
    public int soundVolume = 50;
    private Player[] players = new Player[10];

    public AudioManager(TextRenderer r) {
    }

    // Creates track id's Player from a resource (type 0: MIDI), realized and prefetched.
    public void loadTrack(int id, String path, int type) {
        if (id < 0 || id >= players.length) {
            return;
        }
        closeTrack(id);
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
            players[id] = pl;
        } catch (Throwable e) {
            closePlayer(pl);
        }
    }

    // Starts track id at the volume, playing it loops times (-1 forever).
    public void playTrack(int id, int volume, int loops) {
        Player pl = playerOf(id);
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
            players[id] = null;
            closePlayer(pl);
        }
    }

    // Whether track id plays.
    public boolean isPlaying(int id) {
        Player pl = playerOf(id);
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
    public boolean isAnyPlaying() {
        for (int i = 0; i < players.length; i++) {
            if (isPlaying(i)) {
                return true;
            }
        }
        return false;
    }

    public void stopTrack(int id) {
        Player pl = playerOf(id);
        if (pl == null) {
            return;
        }
        try {
            pl.stop();
        } catch (Throwable e) {
        }
    }

    // Closes track id and frees its slot.
    public void closeTrack(int id) {
        Player pl = playerOf(id);
        if (pl == null) {
            return;
        }
        players[id] = null;
        closePlayer(pl);
    }

    private static void closePlayer(Player pl) {
        if (pl == null) {
            return;
        }
        try {
            pl.close();
        } catch (Throwable e) {
        }
    }

    private Player playerOf(int id) {
        if (id < 0 || id >= players.length) {
            return null;
        }
        return players[id];
    }
}
