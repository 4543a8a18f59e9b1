/*
 * Brings up the game canvas on demand. The first launch creates it and makes it current on both
 * the Display and DisplayManager. Every launch clears GameCanvas.stopped, starts the canvas thread
 * if there is none, and requests a change from the current state to state 7.
 */
package NBCO;

import javax.microedition.lcdui.Display;

import jukebox.CMIDlet;
import jukebox.DisplayManager;

public final class AppLauncher {

    private static long tick;
    public static void launch() {
        if (GameCanvas.instance == null) {
            new GameCanvas();
            Display.getDisplay(GameCanvas.midlet).setCurrent(GameCanvas.instance);
            DisplayManager.show(GameCanvas.instance);
        }
        GameCanvas.stopped = false;
        // The thread is created only once, so calling launch again while it runs does not start a
        // second loop.
        if (GameCanvas.thread == null) {
            GameCanvas.thread = new Thread(GameCanvas.instance);
            GameCanvas.thread.start();
        }
        GameCanvas.changeState(GameCanvas.state, 7);
    }

    public AppLauncher() {
        tick -= 1L;
        GameCanvas.midlet = CMIDlet.instance;
    }

    static {
        tick = 9013834996004373L;
    }
}
