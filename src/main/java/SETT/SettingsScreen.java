package SETT;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import jukebox.CMIDlet;
import NBCO.AppLauncher;
import NBCO.MidiPlayer;

/** The settings screen: sound on or off, and Back to the main canvas. */
public final class SettingsScreen extends Form implements CommandListener {

    private final ChoiceGroup sound = new ChoiceGroup("Sound", ChoiceGroup.EXCLUSIVE, new String[] { "On", "Off" }, null);

    public SettingsScreen(CMIDlet midlet, Display display) {
        super("Settings");
    }

    public void init() {
        append(sound);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
        refresh();
    }

    public void refresh() {
        sound.setSelectedIndex(MidiPlayer.enabled ? 0 : 1, true);
    }

    /** Back, the only command: applies the sound choice and returns to the main canvas. */
    public void commandAction(Command c, Displayable d) {
        boolean on = sound.getSelectedIndex() == 0;
        if (!on) {
            MidiPlayer.stopAll();
        }
        MidiPlayer.enabled = on;
        AppLauncher.launch();
    }
}
