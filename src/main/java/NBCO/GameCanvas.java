/*
 * Shows a track picker whose selection wraps within firstTrackId up to, but not including,
 * trackLimit, and plays the picked track when FIRE is pressed. Star sets stopped and opens the
 * menu. A background loop ticks every 100 ms. While stopped is false, it stops the current track
 * once that track is timed and its duration has passed since trackStartTime, and it reports
 * whether this canvas is shown to ScreenCanvas. The key handler, the loop and paint all share the
 * static fields.
 */
package NBCO;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import jukebox.CMIDlet;
import jukebox.DisplayManager;
import jukebox.ScreenCanvas;
import SETT.MenuNavigator;

/** The main canvas: picks and plays the tracks, and runs the loop that releases timed tracks. */
public final class GameCanvas extends Canvas implements Runnable {

    public static GameCanvas instance;
    static CMIDlet midlet;
    static boolean stopped;
    static Thread thread;
    static int state;
    static long trackStartTime;
    static int trackToRelease;
    /**
     * The first track in the range is picked at start.
     */
    static int pickedTrack = MidiPlayer.firstTrackId;

    GameCanvas() {
        instance = this;
        setFullScreenMode(true);
    }

    /** Enters state to, showing this canvas; state 7 is the track list. */
    static void changeState(int from, int to) {
        state = to;
        DisplayManager.show(instance);
    }

    /** Returns the bytes of the resource with the given id, or null when it cannot be read. */
    static byte[] loadResource(int id) {
        try {
            // A missing resource gives a null stream, so the read throws and the catch returns
            // null.
            InputStream in = GameCanvas.class.getResourceAsStream("/" + id + ".mid");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the index of trackId among the timed tracks, or -1. */
    static int timedTrackIndex(int trackId) {
        for (int i = 0; i < MidiPlayer.resourceIds.length; i++) {
            if (MidiPlayer.resourceIds[i] == trackId) {
                return i;
            }
        }
        return -1;
    }

    public void run() {
        while (true) {
            if (!stopped) {
                int i = timedTrackIndex(MidiPlayer.currentTrack);
                // Only tracks listed in resourceIds are timed, and the same index selects their
                // duration in milliseconds.
                if (i != -1 && System.currentTimeMillis() - trackStartTime >= MidiPlayer.playerDurations[i]) {
                    trackToRelease = MidiPlayer.currentTrack;
                    MidiPlayer.stopTrack(trackToRelease);
                    repaint();
                }
                // This runs on every tick that is not stopped, so ScreenCanvas keeps up with the
                // canvas's visibility.
                ScreenCanvas.setVisibleState(this, isShown());
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void sizeChanged(int w, int h) {
        ScreenCanvas.onResize(w, h);
    }

    protected void keyPressed(int keyCode) {
        int count = MidiPlayer.trackLimit - MidiPlayer.firstTrackId;
        int action = getGameAction(keyCode);
        if (keyCode == KEY_STAR) {
            stopped = true;
            MenuNavigator.showScreen();
        } else if (action == UP || action == DOWN) {
            // Adding count - 1 moves back one place modulo count without a negative operand,
            // because % in Java can return a negative value.
            int step = action == UP ? count - 1 : 1;
            // Where firstTrackId is 138 and count is 16, UP from 138 gives 138 + (0 + 15) % 16 =
            // 153, and DOWN from 153 gives 138 + 16 % 16 = 138.
            pickedTrack = MidiPlayer.firstTrackId + (pickedTrack - MidiPlayer.firstTrackId + step) % count;
        } else if (action == FIRE) {
            MidiPlayer.playTrack(pickedTrack);
        }
        repaint();
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        int line = g.getFont().getHeight();
        int playing = MidiPlayer.currentTrack;
        g.drawString("Track: " + pickedTrack, 4, 4, Graphics.TOP | Graphics.LEFT);
        // A current track below firstTrackId, such as -1 after a release, shows as "none".
        g.drawString("Playing: " + (playing >= MidiPlayer.firstTrackId ? "" + playing : "none"), 4, 4 + line, Graphics.TOP | Graphics.LEFT);
        g.drawString("Sound: " + (MidiPlayer.enabled ? "on" : "off"), 4, 4 + 2 * line, Graphics.TOP | Graphics.LEFT);
    }
}
