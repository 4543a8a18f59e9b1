package jukebox;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class DisplayManager {

    /** Makes d the screen to return to, and shows it now unless the orientation screen is up. */
    public static void show(Displayable d) {
        synchronized (ScreenCanvas.lock) {
            ScreenCanvas.setNextScreen(d);
            if (ScreenCanvas.thread == null) {
                ScreenCanvas.display.setCurrent(d);
            }
        }
    }

    /** Paints the orientation screen, on a cleared background when clear is set. */
    static void paint(Graphics g, boolean clear) {
        if (clear) {
            g.setColor(0xFFFFFF);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        }
        g.setColor(0);
        g.drawString("Turn the device upright", 4, 4, Graphics.TOP | Graphics.LEFT);
    }
}
