import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's tunes through the Mobile Media API.
 * <p>
 * Tune 0, the menu tune, loops. The sound is on while GameSettings.soundOn is true. Volume runs
 * 1..101 as TribalCanvas keeps it and reaches the player as 0..100.
 * </p>
 **/
public final class SoundManager {
    static Player[] tunes = new Player[1];

    static final void load() {
        try {
            tunes[0] = Manager.createPlayer(SoundManager.class.getResourceAsStream("/sound/menu.mid"), "audio/midi");
            // A loop count of -1 repeats the menu tune without end.
            tunes[0].setLoopCount(-1);
            // The player is realized and prefetched once here, so starting it later is quicker.
            tunes[0].realize();
            tunes[0].prefetch();
            setVolume(TribalCanvas.volume);
        } catch (Exception e) {
            System.out.println("SoundManager.load() error = " + e);
        }
    }

    static final void play(int i) {
        try {
            // Starting only when not STARTED keeps repeated calls from restarting the tune. Any
            // error, such as a tune that never loaded, is ignored.
            if (GameSettings.soundOn && tunes[i].getState() != Player.STARTED) {
                tunes[i].start();
            }
        } catch (Exception e) {
        }
    }

    static final void stop() {
        for (int i = 0; i < tunes.length; i++) {
            // Each player has its own try, so one failure doesn't leave the others playing.
            try {
                if (tunes[i].getState() == Player.STARTED) {
                    tunes[i].stop();
                }
            } catch (Exception e) {
            }
        }
    }

    static final void setVolume(int volume) {
        try {
            ((VolumeControl) tunes[0].getControl("VolumeControl")).setLevel(volume - 1);
        } catch (Exception e) {
        }
    }
}
