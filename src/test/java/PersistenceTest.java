/*
 * Checks that the game's settings and high scores outlast a load and a restart when record stores
 * are kept on file. The first test writes "recGameSet" by hand and loads it between frames. The
 * second changes volume, mute and a score by keys, lets the game exit, starts a new instance and
 * reads its statics by reflection.
 */
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Name order runs a_ first, and b_ has to run last because it ends with the game exiting.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PersistenceTest {
    @BeforeClass
    public static void start() throws Exception {
        // A fresh temporary home directory gives the file-backed record stores of "--rms file" a
        // place of their own for this run.
        System.setProperty("user.home", Files.createTempDirectory("phone").toString());
        Phone.start("--rms", "file");
    }

    @Test
    public void a_aRecordThatDoesNotParseKeepsTheFieldsReadBeforeIt() throws Exception {
        RecordStore.deleteRecordStore("recGameSet");
        RecordStore store = RecordStore.openRecordStore("recGameSet", true);
        // The unparsable "loud" comes third, so only the first two records are expected to take
        // effect; getBytes with length() writes each ASCII string whole.
        for (String record : new String[] {"7", "0", "loud", "Z^99"}) {
            store.addRecord(record.getBytes(), 0, record.length());
        }
        store.closeRecordStore();
        Phone.between(() -> {
            // Setting soundOn false and volume 55 first lets the asserts show what the load
            // overwrote: soundOn turns true, while volume keeps 55.
            GameSettings.soundOn = false;
            TribalCanvas.volume = 55;
            ScoreStore.load();
        });
        assertEquals(7, GameSettings.setting);
        assertEquals(true, GameSettings.soundOn);
        assertEquals(55, TribalCanvas.volume);
        assertEquals("A", ScoreStore.names[0]);
    }

    @Test
    public void b_settingsAndScoresComeBackAfterARestart() throws Exception {
        // Opens settings as SoundTest does; -3 takes the volume from 55 to 45, then -2 and -5
        // switch the tune off.
        Phone.key(-5, -2, -2, -2, -5, -3, -2, -5, -7);
        assertEquals(45, TribalCanvas.volume);
        assertEquals(false, GameSettings.soundOn);

        Phone.key(-1, -1, -1, -5);
        Phone.between(() -> {
            GameSettings.score = 70;
            GameSession.spearY[GameSession.lane] = 270;
        });
        Phone.waitUntil(() -> TribalCanvas.scene == 6);
        Phone.key(50, 50, -6);
        Phone.key(-1, -5, -6);
        Phone.waitUntil(() -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);

        // Without --usesystemclassloader the new instance loads game classes in its own class
        // loader, so its statics are read through field.
        Headless.main(new String[] {"--rms", "file", "--resizableDevice", "240", "320", "TribalMIDlet"});
        MIDlet again = MIDletBridge.getCurrentMIDlet();
        Phone.waitUntil(() -> field(again, "TribalCanvas", "scene").equals(1));
        assertEquals(45, field(again, "TribalCanvas", "volume"));
        assertEquals(false, field(again, "GameSettings", "soundOn"));
        assertEquals("b", ((String[]) field(again, "ScoreStore", "names"))[0]);
        assertEquals(70, ((int[]) field(again, "ScoreStore", "scores"))[0]);
    }

    /** Reads a static field of the game as started again, in its own class loader. */
    static Object field(MIDlet midlet, String className, String name) {
        try {
            java.lang.reflect.Field field = midlet.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
