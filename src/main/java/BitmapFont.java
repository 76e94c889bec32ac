import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font whose glyphs stand side by side in one strip image.
 * <p>
 * Glyph i, for char map[i], lies in the strip at (fcol[i], frow[i]), width[i] wide and index[i]
 * high. Each glyph is drawn with glyphAnchor (36, BOTTOM|LEFT) so all stand on one line, spacing
 * px apart; a line is lineHeight px high. A char the map lacks, such as a space, moves on half a
 * line height without drawing. draw takes the font's own anchors: the low hex digit places the
 * text horizontally (1 centre, 2 left, 4 right), the high one vertically (4 bottom, else top).
 * With clip true the text is clipped to the screenWidth x screenHeight screen.
 * </p>
 **/
public final class BitmapFont {
    Image strip;
    byte lineHeight;
    byte[] map;
    byte[] width;
    byte[] index;
    int[] fcol;
    int[] frow;
    byte glyphAnchor;
    byte spacing;
    int screenWidth;
    int screenHeight;

    BitmapFont(String image, byte lineHeight, byte[] map, byte[] width, byte[] index, int[] fcol, int[] frow,
               byte glyphAnchor, byte spacing, int screenWidth, int screenHeight) {
        try {
            // A missing or unreadable image is only printed; the font is still built from the rest
            // of its data.
            strip = Image.createImage(image);
        } catch (Exception e) {
            System.out.println("BitmapFont " + image + " error = " + e);
        }
        this.lineHeight = lineHeight;
        this.map = map;
        this.width = width;
        this.index = index;
        this.fcol = fcol;
        this.frow = frow;
        this.glyphAnchor = glyphAnchor;
        this.spacing = spacing;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    final void draw(Graphics g, String text, int x, int y, int anchor, boolean clip) {
        int[] glyphs = new int[text.length()];
        // Starting at -spacing counts one gap fewer than glyphs. Widths 5 and 6 with spacing 1
        // give -1 + 6 + 7 = 12.
        int w = -spacing;

        for (int c = 0; c < glyphs.length; c++) {
            glyphs[c] = -1;
            // There is no break, so when the map holds a char twice the later entry wins.
            for (int i = 0; i < map.length; i++) {
                // Chars are kept as bytes, so (byte)169 stands for the (c) sign.
                if ((map[i] & 0xFF) == text.charAt(c)) {
                    glyphs[c] = i;
                }
            }
            w += (glyphs[c] < 0 ? lineHeight / 2 : width[glyphs[c]]) + spacing;
        }

        if ((anchor & 0x0F) == 1) {
            x -= w / 2;
        } else if ((anchor & 0x0F) == 4) {
            x -= w;
        }
        // Glyphs hang from BOTTOM, so top-anchored text moves down one line height to keep its top
        // near y.
        if ((anchor >> 4) != 4) {
            y += lineHeight;
        }

        // The caller's clip is saved here and set back below, so clip true never narrows later
        // drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        if (clip) {
            // clipRect intersects, so this can only narrow a clip the caller already set.
            g.clipRect(0, 0, screenWidth, screenHeight);
        }

        for (int c = 0; c < glyphs.length; c++) {
            int i = glyphs[c];
            if (i >= 0) {
                g.drawRegion(strip, fcol[i], frow[i], width[i], index[i], Sprite.TRANS_NONE, x, y, glyphAnchor);
            }
            x += (i < 0 ? lineHeight / 2 : width[i]) + spacing;
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
