/*
 * Drives the menus from loading on, with the tests run in name order on one shared menu state.
 * Loading ends on intro scene 1 and fire opens main menu scene 2. Seven entries wrap, and
 * instructions page ten lines at a time. Top score leaves the graphics origin as it found it, and
 * EXIT then YES saves the record store and ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Test
    public void a_loadingReachesTheIntroAndFireOpensTheMenu() {
        assertEquals(1, TribalCanvas.scene);
        assertTrue(GameSettings.copyFont != null && TribalCanvas.ballImages[7] != null);
        Phone.key(-5);
        assertEquals(2, TribalCanvas.scene);
        Phone.waitUntil(() -> Phone.midlet.canvas.menus.menuReady);
    }

    @Test
    public void b_upAndDownWrapThroughTheSevenEntries() {
        // Up from entry 0 wraps to entry 6.
        Phone.key(-1);
        assertEquals(6, TribalCanvas.menuIndex);
        Phone.key(-2);
        assertEquals(0, TribalCanvas.menuIndex);
        // Seven downs go round all seven entries back to 0.
        Phone.key(-2, -2, -2, -2, -2, -2, -2);
        assertEquals(0, TribalCanvas.menuIndex);
    }

    @Test
    public void c_instructionsPageDownAndUpAndBack() {
        Phone.key(-2, -5);
        assertEquals(1, TribalCanvas.subState);
        Phone.frames(2);
        Phone.key(-2);
        assertEquals(1, TribalCanvas.scrollIndex);
        Phone.key(-2, -2, -2);
        // Ten lines a page, so the last page index is (size - 1) / 10; with 25 lines that is 2.
        assertEquals((TribalCanvas.instructionLines.size() - 1) / 10, TribalCanvas.scrollIndex);
        Phone.key(-1, -1, -1, -1);
        assertEquals(0, TribalCanvas.scrollIndex);
        Phone.key(-7);
        assertEquals(0, TribalCanvas.subState);
    }

    @Test
    public void d_topScoreLeavesTheOriginWhereItFoundIt() {
        // The menu is still on entry 1, so three downs reach entry 4.
        Phone.key(-2, -2, -2, -5);
        assertEquals(4, TribalCanvas.subState);
        Graphics g = Image.createImage(240, 320).getGraphics();
        Phone.between(() -> Phone.midlet.canvas.menus.render(g));
        assertEquals(0, g.getTranslateX());
        assertEquals(0, g.getTranslateY());
        Phone.key(-7);
    }

    @Test
    public void e_exitThenYesSavesAndEndsTheMidlet() throws Exception {
        // From entry 4, two downs reach entry 6; -6 then answers YES.
        Phone.key(-2, -2, -5);
        assertEquals(6, TribalCanvas.subState);
        Phone.key(-6);
        Phone.waitUntil(() -> org.microemu.MIDletBridge.getCurrentMIDlet() != Phone.midlet);
        RecordStore store = RecordStore.openRecordStore("recGameSet", false);
        // Record 3 is read back as text after the save that comes with the exit.
        assertEquals("101", new String(store.getRecord(3)));
    }
}
