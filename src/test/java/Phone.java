/*
 * Launches the game in MicroEmulator's headless host with fixed arguments, keeps the MIDlet, and
 * gives tests ways to press keys, wait on conditions or frames, and change state under the canvas
 * lock. Polling and key handling give up after ten seconds.
 */
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless mode inside the test's JVM and drives it with key
 * codes through the host, as its window does.
 */
final class Phone {
    static TribalMIDlet midlet;

    static void start(String... options) {
        // Four leading arguments and the trailing MIDlet name add five slots; start("--rms",
        // "file") gives seven entries.
        String[] args = new String[options.length + 5];
        // The system class loader makes the game's classes the test's own, so tests read statics
        // such as TribalCanvas.scene directly.
        args[0] = "--usesystemclassloader";
        args[1] = "--resizableDevice";
        args[2] = "240";
        args[3] = "320";
        System.arraycopy(options, 0, args, 4, options.length);
        args[args.length - 1] = "TribalMIDlet";
        Headless.main(args);
        midlet = (TribalMIDlet) MIDletBridge.getCurrentMIDlet();
        waitUntil(() -> TribalCanvas.scene == 1);
    }

    static void key(int... codes) {
        for (int code : codes) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
        }
        // callSerially runs after the presses queued before it, so waiting on it lets the keys be
        // handled before the test reads state.
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(handled::countDown);
        try {
            handled.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void frames(int count) {
        // blinkTick serves as the frame counter here.
        int end = GameSettings.blinkTick + count;
        waitUntil(() -> GameSettings.blinkTick >= end);
    }

    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a change to the game's state between two frames. */
    static void between(Runnable change) {
        // Holding the canvas's monitor keeps the change from interleaving with game code that
        // synchronizes on the same canvas.
        synchronized (midlet.canvas) {
            change.run();
        }
    }
}
