import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts: it shows the game's canvas and runs its loop. Settings and scores
 * are saved whenever the MIDlet ends.
 **/
public final class TribalMIDlet extends MIDlet {
    MainCanvas canvas;

    protected void startApp() {
        // startApp can run again after a pause. The null check keeps one canvas and one loop
        // thread.
        if (canvas == null) {
            canvas = new MainCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Saves whether or not the end is unconditional.
        ScoreStore.save();
    }
}
