/*
 * Shows the settings screen. The first call creates and initialises it with the midlet captured by
 * the constructor, and later calls refresh the existing one.
 */
package SETT;

import javax.microedition.lcdui.Display;

import jukebox.CMIDlet;

public final class MenuNavigator {

    static CMIDlet midlet;
    static SettingsScreen screen = null;
    
    public static void showScreen() {
		if (screen == null)
		{
                    (screen = new SettingsScreen(midlet, Display.getDisplay(midlet))).init();
		}
		else
		{
                    screen.refresh();
		}
            jukebox.DisplayManager.show(screen);
    }

    public MenuNavigator() {
        midlet = CMIDlet.instance;
    }

    
}
