/*
 * Runs the RandomaX MIDlet in headless MicroEmulator before each test and exercises its splash,
 * menu, number and letter generators, help, about and exit. Tests reach a screen through menu and
 * open, act on it with command, paint or key presses on the DisplayAccess taken in start, and wait
 * with waitFor or changedFrom because screen changes land on the emulator's event thread.
 * Generated values are read back by painting the canvas into a Graphics that records each drawn
 * string, in order.
 */
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.*;

/**
 * Each test starts RandomaX in headless MicroEmulator and drives it through the emulator's display,
 * with the commands and keys of the screen that is showing, as a user would.
 */
public class RandomaXTest {

    /**
     * The running MIDlet, whose splash, numcanvas, letcanvas and about screens the tests compare
     * against by identity.
     */
    private RandomaX midlet;

    /**
     * The emulator's view of the MIDlet's display, used to read the current screen, fire commands,
     * press keys and paint.
     */
    private DisplayAccess display;

    @Before
    public void start() {
        // The system class loader option loads RandomaX with the loader this test uses, so the
        // cast below to RandomaX and reads of its fields work.
        Headless.main(new String[] {"--appclassloader", "system", "RandomaX"});
        midlet = (RandomaX) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    @Test
    public void splashGivesWayToTheMenuAfterItsDelay() throws Exception {
        // The splash canvas must show first; the menu then appears without any input, within
        // waitFor's five seconds.
        assertSame(midlet.splash, waitFor(Canvas.class));
        List menu = (List) waitFor(List.class);
        assertEquals("RandomaX", menu.getTitle());
        assertEquals(4, menu.size());
        String[] entries = {"RandomaN", "RandomaA", "Help", "About"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getString(i));
        }
    }

    @Test
    public void keyOnSplashShowsMenuAndTimerLeavesNextScreen() throws Exception {
        waitFor(Canvas.class);
        // The time is taken once the splash is seen, so the two-second bound below measures how
        // fast the key press replaces it.
        long shown = System.currentTimeMillis();
        display.keyPressed(Canvas.KEY_NUM5);
        waitFor(List.class);
        assertTrue(System.currentTimeMillis() - shown < 2000);
        Form letters = open(1);
        // Sleeping past the splash's delay checks that its timer does not later switch away from
        // the letters form opened meanwhile.
        Thread.sleep(3500);
        assertSame(letters, display.getCurrent());
    }

    @Test
    public void randomaNDrawsDistinctNumbersInRange() throws Exception {
        Form form = open(0);
        assertSame(midlet.numcanvas, generate(form, new String[] {"6", "10", "40"}));
        java.util.List drawn = paint();
        assertEquals(6, drawn.size());
        for (int i = 0; i < drawn.size(); i++) {
            String s = (String) drawn.get(i);
            // Inputs 10 and 40 yield two-digit numbers from 10 to 39, so the upper bound is
            // exclusive.
            assertEquals(2, s.length());
            int n = Integer.parseInt(s);
            assertTrue(s, n >= 10 && n <= 39);
            // indexOf returns the first occurrence, so it equals i only if no earlier entry
            // repeats s, making all six distinct.
            assertEquals(s, i, drawn.indexOf(s));
        }
        Form again = (Form) command("Back");
        // Back builds a fresh form instead of reusing the old one, so all three fields start
        // empty.
        assertNotSame(form, again);
        for (int i = 0; i < 3; i++) {
            assertEquals("", ((TextField) again.get(i)).getString());
        }
        assertTrue(command("Cancel") instanceof List);
    }

    @Test
    public void randomaNAlertsOnWrongInput() throws Exception {
        Form form = open(0);
        assertAlert(form, new String[] {"", "10", "40"}, "Please write your generate numbers");
        // Nineteen numbers exceeds the limit of 18; the third case puts the upper bound above 99,
        // and the last asks for ten numbers from a range of only four.
        assertAlert(form, new String[] {"19", "10", "40"}, "Please write <= 18");
        assertAlert(form, new String[] {"5", "10", "120"}, "Please write a number <= 99");
        assertAlert(form, new String[] {"10", "1", "5"}, "Please write a wider range");
    }

    @Test
    public void randomaADrawsDistinctCapitals() throws Exception {
        Form form = open(1);
        assertSame(midlet.letcanvas, generate(form, new String[] {"5"}));
        java.util.List drawn = paint();
        assertEquals(5, drawn.size());
        for (int i = 0; i < drawn.size(); i++) {
            String s = (String) drawn.get(i);
            assertTrue(s, s.length() == 1 && s.charAt(0) >= 'A' && s.charAt(0) <= 'Z');
            assertEquals(s, i, drawn.indexOf(s));
        }
        Form again = (Form) command("Back");
        assertNotSame(form, again);
        assertEquals("", ((TextField) again.get(0)).getString());
    }

    @Test
    public void randomaAAlertsOnWrongCount() throws Exception {
        Form form = open(1);
        // For letters, 19 is refused with a "< 18" message, unlike the "<= 18" wording for
        // numbers.
        assertAlert(form, new String[] {"19"}, "Please write < 18");
        assertAlert(form, new String[] {""}, "Please write your generate letters");
    }

    @Test
    public void helpShowsTextAndBackReturnsToMenu() throws Exception {
        Form help = open(2);
        assertEquals("Help", help.getTitle());
        assertTrue(((StringItem) help.get(0)).getText().indexOf("random letter generation") > 0);
        assertTrue(command("Back") instanceof List);
    }

    @Test
    public void aboutShowsCanvasAndBackReturnsToMenu() throws Exception {
        menu().setSelectedIndex(3, true);
        assertSame(midlet.about, command("Select"));
        assertTrue(command("Back") instanceof List);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        menu();
        command("Exit");
        // After Exit the emulator falls back to its Launcher as the current MIDlet.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    /**
     * Generates from these values and checks the alert that the emulator's own paint of the canvas
     * brings up, and that the alert then returns to the form.
     */
    private void assertAlert(Form form, String[] values, String message) throws Exception {
        generate(form, values);
        Alert alert = (Alert) waitFor(Alert.class);
        assertEquals(message, alert.getString());
        // Once the alert is dismissed, the display returns to the same form object, not a new one.
        assertSame(form, changedFrom(alert));
    }

    /** Types the values into the form's fields and returns the screen that Generate shows. */
    private Displayable generate(Form form, String[] values) throws Exception {
        // Only as many fields as values are filled, so the letters form gets one field and the
        // numbers form three.
        for (int i = 0; i < values.length; i++) {
            ((TextField) form.get(i)).setString(values[i]);
        }
        return command("Generate");
    }

    /** Dismisses the splash if it still shows, and returns the menu. */
    private List menu() throws Exception {
        // Null counts as the splash too, since the display may have no screen yet right after
        // start.
        if (display.getCurrent() == midlet.splash || display.getCurrent() == null) {
            waitFor(Canvas.class);
            // Any key ends the splash; KEY_NUM5 is just one that the splash reacts to.
            display.keyPressed(Canvas.KEY_NUM5);
        }
        return (List) waitFor(List.class);
    }

    private Form open(int entry) throws Exception {
        // Selecting the entry alone changes nothing; the Select command that follows opens it.
        menu().setSelectedIndex(entry, true);
        return (Form) command("Select");
    }

    /**
     * Fires the command with this label on the screen that is showing, as its soft key does, and
     * returns the screen that the display then changes to.
     */
    private Displayable command(String label) throws Exception {
        Displayable shown = display.getCurrent();
        // Commands are looked up on the UI of the current screen, so only labels that screen
        // actually offers can be fired.
        Vector commands = display.getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display.commandAction(c, shown);
                return changedFrom(shown);
            }
        }
        // fail throws, so the null return only satisfies the compiler.
        fail("no command " + label + " on " + shown);
        return null;
    }

    /** Paints the screen that is showing, as the emulator does, and returns the strings drawn. */
    private java.util.List paint() {
        final java.util.List drawn = new java.util.ArrayList();
        // Only the Graphics methods the canvases call are overridden; colour, font and rectangle
        // calls are ignored and each drawString is recorded.
        display.paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                drawn.add(s);
            }

            public void setColor(int rgb) {
            }

            public void setFont(Font font) {
            }

            public void drawRect(int x, int y, int width, int height) {
            }

            public void fillRect(int x, int y, int width, int height) {
            }
        });
        return drawn;
    }

    /** The display changes screens on the emulator's event thread, so tests wait for it. */
    private Displayable changedFrom(Displayable shown) throws Exception {
        // Polls every 20 ms for up to 4 seconds and returns the current screen even if it never
        // changed, leaving the caller's assertions to catch that.
        for (int i = 0; i < 200 && display.getCurrent() == shown; i++) {
            Thread.sleep(20);
        }
        return display.getCurrent();
    }

    private Displayable waitFor(Class type) throws Exception {
        // Polls every 50 ms for up to 5 seconds; the assertion after the loop fails the test if
        // that type never shows.
        for (int i = 0; i < 100 && !type.isInstance(display.getCurrent()); i++) {
            Thread.sleep(50);
        }
        assertTrue(type.isInstance(display.getCurrent()));
        return display.getCurrent();
    }
}
