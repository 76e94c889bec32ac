/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves. It holds
 * only the members the game calls; DirectUtils hands out the implementation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
    /**
     * Value 1 here, while Nokia's FLIP_VERTICAL is 16384.
     */
    int FLIP_VERTICAL = 1;

    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
