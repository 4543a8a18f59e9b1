/*
 * Plays MIDI tracks stored as resources 138 to 153, with one Player per track in an array indexed
 * from firstTrackId. Players are built all at once by loadAll, or one at a time by startPlayback
 * when a slot is empty. startPlayback stops currentTrack before it starts a new track.
 * GameCanvas.trackToRelease decides whether a stopped player is closed and dropped, so that it is
 * rebuilt the next time that track plays.
 */
package NBCO;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MidiPlayer {
    static int[] playerDurations = { 30000, 10000, 9000, 9000 };
    static int[] resourceIds = { 151, 149, 152, 150 };
    public static Player[] players;
    public static boolean enabled;
    public static int currentTrack;
    public static int firstTrackId;
    public static int trackLimit;

    private static void loadPlayer(int index) {
        try {
            ByteArrayInputStream localByteArrayInputStream;
            // The resource id is the index plus firstTrackId, so index 0 loads resource 138. Any
            // failure leaves the slot null, and startPlayback checks for that.
            players[index] = Manager.createPlayer(localByteArrayInputStream = new ByteArrayInputStream(GameCanvas.loadResource(index + firstTrackId)), "audio/midi");
            localByteArrayInputStream.close();
        } catch (Exception localException) {
        }
        System.gc();
    }

    public static void loadAll() {
        try {
            int i;
            // The array has trackLimit - firstTrackId slots, 154 - 138 = 16. An exception ends the
            // loop early and leaves the later slots null, to be loaded lazily.
            players = new Player[i = trackLimit - firstTrackId];
            for (int j = 0; j < i; j++) {
                ByteArrayInputStream localByteArrayInputStream;
                players[j] = Manager.createPlayer(localByteArrayInputStream = new ByteArrayInputStream(GameCanvas.loadResource(j
                        + firstTrackId)), "audio/midi");
                localByteArrayInputStream.close();
            }
        } catch (Exception localException) {
        }
        System.gc();
    }

    public static void playTrack(int trackId) {
        startPlayback(trackId);
    }

    public static void startPlayback(int trackId) {
        // Calls made while disabled, or with a track outside [firstTrackId, trackLimit), do
        // nothing.
        if ((enabled) && (trackId >= firstTrackId) && (trackId < trackLimit))
            {
                int i = trackId - firstTrackId;
                try {
                           // When currentTrack is -1, the negative index makes stopTrack only
                           // reset currentTrack.
                           stopTrack(currentTrack);
                           if (players[i] == null) {
                               loadPlayer(i);
                           }
                           currentTrack = trackId;
                           // give up when the player could not be created
                           if (players[i] == null) {
                               currentTrack = -1;
                               return;
                           }
                           // The start time is recorded only for tracks that timedTrackIndex does
                           // not map to -1.
                           if (GameCanvas.timedTrackIndex(currentTrack) != -1) {
                               GameCanvas.trackStartTime = System.currentTimeMillis();
                           }
                           players[i].start();
                           // Clearing the mark means the player just started is kept on its next
                           // stop unless it is marked again.
                           GameCanvas.trackToRelease = -1;
                           return;
                } catch (Exception localException) {
                }
            }
    }

    public static void stopTrack(int trackId) {
        int i;
        // A negative index, such as the one from currentTrack -1, skips straight to the reset at
        // the end.
        if (((i = trackId - firstTrackId) >= 0) && (players[i] != null)) {
            try {
                players[i].stop();
                // Only the player marked by trackToRelease is closed and nulled, so it is
                // recreated on its next play.
                if (GameCanvas.trackToRelease == trackId) {
                    if (players[i] != null) {
                        players[i].close();
                    }
                    players[i] = null;
                }
                currentTrack = -1;
                return;
            } catch (Exception localException) {
            }
            // If stop throws, a marked player is still released, but currentTrack is left
            // unchanged.
            if (GameCanvas.trackToRelease == trackId) {
                if (players[i] != null) {
                    players[i].close();
                }
                players[i] = null;
            }
            return;
        }
        currentTrack = -1;
    }

    public static void stopAll() {
        if (!enabled) {
            return;
        }
        try {
            // Walks every track id in range, and each stopTrack call also resets currentTrack.
            for (int i = firstTrackId; i < trackLimit; i++) {
                stopTrack(i);
            }
        } catch (Exception localException) {
        }
    }

    static {
        firstTrackId = 138;
        trackLimit = 154;
    }
}
