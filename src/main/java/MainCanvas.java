/*
 * Runs the game loop on its own thread, about every 50 ms: bump blinkTick, step the game while
 * appState is 1 and not paused, then repaint and wait for the paint. The step, paint and
 * keyPressed all lock this canvas, so a key or a paint never lands inside a step. Once appState
 * reaches 2 the loop ends, saves through destroyApp and ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen 240x320 canvas: it runs one loop that steps the game and repaints, and hands
 * painting and keys to the menus (appState 0) or the game (appState 1).
 **/
public final class MainCanvas extends Canvas implements Runnable {
    final TribalMIDlet midlet;
    final TribalCanvas menus = new TribalCanvas();

    MainCanvas(TribalMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // GameSession.toMenus resets this object's slide-in fields, so it must be set before any
        // game can end.
        GameSession.menus = menus;
    }

    public void run() {
        while (GameSettings.appState != 2) {
            synchronized (this) {
                GameSettings.blinkTick++;
                if (GameSettings.appState == 1 && !GameSettings.paused) {
                    GameSession.step();
                }
            }
            // serviceRepaints stays outside the lock: it waits for paint, which needs the same
            // lock on the event thread, so calling it inside would deadlock.
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
        // notifyDestroyed does not call destroyApp, so the save in destroyApp must be run here
        // first.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    protected synchronized void paint(Graphics g) {
        if (GameSettings.appState == 0) {
            menus.render(g);
        } else if (GameSettings.appState == 1) {
            GameSession.draw(g);
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        if (GameSettings.appState == 0) {
            menus.handleKey(keyCode);
        } else if (GameSettings.appState == 1) {
            GameSession.handleKey(keyCode);
        }
    }
}
