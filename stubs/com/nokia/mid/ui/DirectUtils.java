/*
 * Stand-in for the Nokia UI API's DirectUtils, which no package registry serves. The
 * DirectGraphics it returns draws through MIDP 2.0's Graphics.drawRegion, turning FLIP_VERTICAL
 * into the matching Sprite transform.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                // Only an exact FLIP_VERTICAL flips; rotations, horizontal flips and combined
                // flags draw unchanged, unlike Nokia's DirectGraphics, which applies them.
                int transform = (manipulation == FLIP_VERTICAL) ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE;
                g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
            }
        };
    }
}
