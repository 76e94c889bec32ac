/*
 * Tests BitmapFont.draw on a 240x320 off-screen image. Each draw first blacks the screen and
 * always clips, and bounds then finds the box of lit pixels. The tests cover the anchors, the
 * restored clip and colour, the unmapped space and char, and the glyph lookup. For that lookup the
 * strip is swapped for solid boxes coloured by index.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class FontTest {
    static Image screen;
    static Graphics g;

    @BeforeClass
    public static void start() {
        Phone.start();
        screen = Image.createImage(240, 320);
        g = screen.getGraphics();
    }

    /** Draws text on a black screen and returns the screen's pixels. */
    static int[] draw(BitmapFont font, String text, int x, int y, int anchor) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        font.draw(g, text, x, y, anchor, true);
        int[] pixels = new int[240 * 320];
        screen.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        return pixels;
    }

    /** The left, top, right and bottom edges of what was drawn. */
    static int[] bounds(int[] pixels) {
        // The box starts inverted, so a screen with nothing lit gives a right edge of -1.
        int[] box = {240, 320, -1, -1};
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is masked off, so only a non-black colour counts as lit.
            if ((pixels[i] & 0xFFFFFF) != 0) {
                box[0] = Math.min(box[0], i % 240);
                box[1] = Math.min(box[1], i / 240);
                box[2] = Math.max(box[2], i % 240);
                box[3] = Math.max(box[3], i / 240);
            }
        }
        return box;
    }

    @Test
    public void theFontsAnchorsPlaceTheText() {
        // 66 is 0x42, bottom-left: the text starts at x = 2.
        int[] yes = bounds(draw(GameSettings.menuFont, "YES", 2, 318, 66));
        assertEquals(2, yes[0]);
        // The host's drawRegion places BOTTOM-anchored regions one row lower than MIDP says.
        assertEquals(317, yes[3], 1);
        // 68 is 0x44, bottom-right: x moves back by the full width, so the last lit column is 237.
        int[] no = bounds(draw(GameSettings.menuFont, "NO", 238, 318, 68));
        assertEquals(237, no[2]);
        assertEquals(317, no[3], 1);
        int[] title = bounds(draw(GameSettings.menuFont, "CREDITS", 120, 10, 0x21));
        // Top-anchored text stands on a line 12 px below y, and the menu glyphs are 10 high.
        assertEquals(12, title[1], 1);
        // Left plus right plus one equals 240 only when the text is centred on x = 120.
        assertEquals(240, title[0] + title[2] + 1, 1);

        // A clip and colour that draw does not use, to check that both are left as they were.
        g.setClip(5, 6, 70, 80);
        g.setColor(0x123456);
        GameSettings.menuFont.draw(g, "NO", 238, 318, 68, true);
        assertArrayEquals(new int[] {5, 6, 70, 80, 0x123456},
                new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight(), g.getColor()});
        g.setClip(0, 0, 240, 320);
    }

    @Test
    public void aCharTheMapLacksMovesOnWithoutDrawing() {
        // The space is unmapped, so it moves on lineHeight / 2 plus spacing without drawing, which
        // leaves the gap between the two glyphs.
        int[] pixels = draw(GameSettings.menuFont, "I I", 0, 0, 0x22);
        String lit = "";
        for (int x = 0; x < 40; x++) {
            lit += (pixels[5 * 240 + x] & 0xFFFFFF) != 0 ? "#" : ".";
        }
        assertEquals("##........##............................", lit);
        // The menu font has no 'a', so nothing is lit and the right edge stays -1.
        assertEquals(-1, bounds(draw(GameSettings.menuFont, "a", 120, 160, 1))[2]);
    }

    @Test
    public void theCopyFontDrawsItsLowerCaseAndTheCopyrightSign() {
        BitmapFont font = GameSettings.copyFont;
        // Each glyph's cell is filled with colour i + 1, so a pixel's colour tells which map index
        // draw picked.
        Image strip = Image.createImage(font.strip.getWidth(), font.strip.getHeight());
        Graphics glyphs = strip.getGraphics();
        for (int i = 0; i < font.map.length; i++) {
            glyphs.setColor(i + 1);
            glyphs.fillRect(font.fcol[i], font.frow[i], font.width[i], font.index[i]);
        }
        font.strip = strip;
        int[] pixels = draw(font, "z\u00a9", 0, 20, 0x42);
        // Colour 62 means index 61 was found for 'z'.
        assertEquals(36 + 26, pixels[19 * 240 + 1] & 0xFFFFFF);
        // Colour 81 means index 80 matched the (c) sign, through the map byte read as unsigned.
        assertEquals(81, pixels[19 * 240 + 6 + 2 + 1] & 0xFFFFFF);
    }
}
