/*
 * Replaces tune 0 with a proxy Player that records its state and volume level, opens the settings
 * by keys, then checks how left, right and fire on the mute line change the volume, the sound flag
 * and the player.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest {
    /**
     * Written by the proxy and read by the asserts; level stays -1 until setLevel is called.
     */
    static int state = Player.PREFETCHED;
    static int level = -1;

    @BeforeClass
    public static void start() {
        Phone.start();
        // Tune 0 as a player whose state and volume level can be read back; the host's MIDI
        // player keeps no level.
        Phone.between(() -> SoundManager.tunes[0] = (Player) Proxy.newProxyInstance(SoundTest.class.getClassLoader(),
                new Class[] {Player.class, VolumeControl.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "start": state = Player.STARTED; return null;
                        case "stop": state = Player.PREFETCHED; return null;
                        case "getState": return state;
                        case "setLevel": level = (Integer) args[0]; return level;
                        // Returning the proxy itself lets the game use it as the VolumeControl.
                        case "getControl": return proxy;
                        default: return null;
                    }
                }));
        // Fire, down three times, fire: the same sequence PersistenceTest uses to reach the
        // settings.
        Phone.key(-5, -2, -2, -2, -5);
    }

    @Test
    public void leftAndRightStepTheVolumeByTenWithinItsRange() {
        Phone.key(-3);
        // The player's level trails the volume by one: 91 gives 90, 1 gives 0 and 101 gives 100.
        assertEquals(91, TribalCanvas.volume);
        assertEquals(90, level);
        Phone.key(-3, -3, -3, -3, -3, -3, -3, -3, -3);
        // Nine more steps from 91 reach 1, which is expected to turn the sound off.
        assertEquals(1, TribalCanvas.volume);
        assertEquals(0, level);
        assertEquals(false, GameSettings.soundOn);
        Phone.key(-4);
        assertEquals(11, TribalCanvas.volume);
        assertEquals(true, GameSettings.soundOn);
        Phone.key(-4, -4, -4, -4, -4, -4, -4, -4, -4, -4);
        // Ten steps from 11 would reach 111, so the volume is expected to stop at 101.
        assertEquals(101, TribalCanvas.volume);
        assertEquals(100, level);
    }

    @Test
    public void fireOnTheMuteLineSwitchesTheTuneOffAndOn() {
        Phone.frames(2);
        assertEquals(Player.STARTED, state);
        Phone.key(-2, -5);
        Phone.frames(3);
        assertEquals(Player.PREFETCHED, state);
        Phone.key(-5);
        Phone.frames(2);
        assertEquals(Player.STARTED, state);
        // Moves the cursor back up off the mute line.
        Phone.key(-1);
    }
}
