/*
 * Boots the MIDlet in MicroEmulator's Headless host, then drives the shared static state directly.
 * The tests press keys on the canvas, call the settings command, and resize the display. Each test
 * waits for the display or player state it expects, because the display changes and the release
 * loop run asynchronously. Tracks are checked through their Player state, and MidiPlayer.enabled
 * is set explicitly before each sound check.
 */
package NBCO;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import jukebox.CMIDlet;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import jukebox.ScreenCanvas;
import org.junit.BeforeClass;
import org.junit.Test;
import SETT.SettingsScreen;

/** The jobs of the MIDlet, started in MicroEmulator's Headless host as the emulator starts it. */
public class JobsTest {

    static Display display;
    static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        // The system class loader makes the MIDlet use the same static fields the test reads, and
        // 240x320 starts the display in portrait.
        org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "jukebox.CMIDlet" });
        display = Display.getDisplay(CMIDlet.instance);
        canvas = GameCanvas.instance;
        await(() -> display.getCurrent() == canvas);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds. The final check turns a timeout into
        // an assertion failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void press(int gameAction) {
        // getKeyCode gives a key code that keyPressed maps back to the same game action.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    /** Resizes the display as the emulator's Resize button does. */
    static void turn(int width, int height) {
        ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
    }

    static boolean playing(int trackId) {
        // Players are indexed by trackId - firstTrackId, and a null entry means no player exists.
        Player p = MidiPlayer.players[trackId - MidiPlayer.firstTrackId];
        return p != null && p.getState() == Player.STARTED;
    }

    @Test
    public void startShowsMainCanvasAndSecondLaunchReusesIt() throws Exception {
        Thread thread = GameCanvas.thread;
        assertTrue(thread.isAlive());
        assertEquals(7, GameCanvas.state);
        // A second launch must reuse the existing canvas and loop thread.
        AppLauncher.launch();
        assertSame(canvas, GameCanvas.instance);
        assertSame(thread, GameCanvas.thread);
        await(() -> display.getCurrent() == canvas);
    }

    @Test
    public void fireOnATrackPlaysItAloneAndTimedTracksAreReleased() throws Exception {
        MidiPlayer.enabled = true;
        GameCanvas.pickedTrack = 138;
        // From 138, UP wraps to 153, the last track.
        press(Canvas.UP);
        press(Canvas.FIRE);
        assertEquals(153, MidiPlayer.currentTrack);
        assertTrue(playing(153));
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals(138, MidiPlayer.currentTrack);
        assertTrue(playing(138));
        // Starting a new track stops the previous one.
        assertFalse(playing(153));

        // 154 lies past the last track that UP reaches, and the call leaves the current track
        // unchanged.
        MidiPlayer.playTrack(154);
        assertEquals(138, MidiPlayer.currentTrack);

        GameCanvas.pickedTrack = 149;
        press(Canvas.FIRE);
        assertTrue(playing(149));
        // Moving the start time back 10 seconds lets the loop's next check find the duration of
        // timed track 149 already elapsed.
        GameCanvas.trackStartTime -= 10000;
        await(() -> MidiPlayer.players[149 - 138] == null);
        assertEquals(-1, MidiPlayer.currentTrack);
        // A released track can be played again.
        press(Canvas.FIRE);
        assertTrue(playing(149));

        MidiPlayer.stopAll();
        MidiPlayer.enabled = false;
        // With sound disabled, FIRE starts nothing.
        press(Canvas.FIRE);
        assertFalse(playing(149));
        assertEquals(-1, MidiPlayer.currentTrack);
    }

    @Test
    public void settingsTurnSoundOnAndReturnToTheSameCanvas() throws Exception {
        Thread thread = GameCanvas.thread;
        MidiPlayer.enabled = false;
        canvas.keyPressed(Canvas.KEY_STAR);
        await(() -> display.getCurrent() instanceof SettingsScreen);
        SettingsScreen screen = (SettingsScreen) display.getCurrent();
        ChoiceGroup sound = (ChoiceGroup) screen.get(0);
        // Index 1 is Off, which matches enabled being false.
        assertEquals(1, sound.getSelectedIndex());
        sound.setSelectedIndex(0, true);
        // commandAction reads neither argument, so a null command works.
        screen.commandAction(null, screen);
        assertTrue(MidiPlayer.enabled);
        await(() -> display.getCurrent() == canvas);
        assertSame(thread, GameCanvas.thread);
        press(Canvas.FIRE);
        assertTrue(playing(GameCanvas.pickedTrack));

        canvas.keyPressed(Canvas.KEY_STAR);
        await(() -> display.getCurrent() == screen);
        assertEquals(0, sound.getSelectedIndex());
        sound.setSelectedIndex(1, true);
        screen.commandAction(null, screen);
        assertFalse(MidiPlayer.enabled);
        // Choosing Off stops the track that is playing.
        assertFalse(playing(GameCanvas.pickedTrack));
        await(() -> display.getCurrent() == canvas);
    }

    @Test
    public void landscapeShowsTheOrientationScreenAndPortraitReturns() throws Exception {
        // Reflection is needed because thread is not visible from this package.
        Field thread = ScreenCanvas.class.getDeclaredField("thread");
        thread.setAccessible(true);
        turn(320, 240);
        await(() -> display.getCurrent() instanceof ScreenCanvas);
        turn(240, 320);
        await(() -> display.getCurrent() == canvas);
        // Returning to portrait must also clear the orientation screen's thread.
        await(() -> {
            try {
                return thread.get(null) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
