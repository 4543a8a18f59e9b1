/*
 * Starts the app. The first startApp builds the launcher and the menu navigator and loads every
 * track, and later calls only relaunch. Pausing or destroying the app stops all playback.
 */
package jukebox;

import javax.microedition.midlet.MIDlet;

import NBCO.AppLauncher;
import NBCO.MidiPlayer;
import SETT.MenuNavigator;

public final class CMIDlet extends MIDlet {

    public static CMIDlet instance;
    private boolean started;

    public CMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (!started) {
            started = true;
            new AppLauncher();
            new MenuNavigator();
            MidiPlayer.loadAll();
        }
        AppLauncher.launch();
    }

    protected void pauseApp() {
        MidiPlayer.stopAll();
    }

    protected void destroyApp(boolean unconditional) {
        MidiPlayer.stopAll();
    }
}
