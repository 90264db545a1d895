/*
 * A MIDlet that shows a splash screen and then a menu with four entries: a generator of distinct
 * random numbers within a range, a generator of distinct random capital letters, a help form and
 * an about screen. The splash is built while fields are initialized and starts a timer thread; a
 * key press or the three-second timer, whichever comes first, replaces it with the menu. The
 * MIDlet's commandAction routes commands by comparing the displayable that raised them with stored
 * screens, which are built on first use and kept in fields. Generate shows a canvas whose paint
 * reads the form's text fields, draws the results in boxes six to a row, and reports bad input
 * through a timed alert that returns to the form. A canvas's Back discards its form so that it is
 * rebuilt with empty fields.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class RandomaX
        extends MIDlet
        implements CommandListener {

    /**
     * This and the next two constants cap the characters accepted by the number form's count field
     * and its two bound fields.
     */
    private static final int NUM_LEN = 10;

    private static final int BET1_LEN = 10;

    private static final int BET2_LEN = 10;

    private static final int INFO = 1;

    private Display display;

    private Command cmdCreate, cmdBack, cmdCancel, cmdSelect, cmdExit;

    private List GenMenu;

    /**
     * Positions 0 to 3 are the indexes that commandAction switches on, and each label pairs with
     * the icon at the same position below.
     */
    private String[] mainScrChoices = {
        "RandomaN",
        "RandomaA",
        "Help",
        "About"
    };

    /**
     * Loaded during field initialization, before the constructor body runs; a resource that cannot
     * be read leaves a null entry because createImage swallows the IOException.
     */
    private Image[] imageElements = {
        createImage("/icon_randomn.png"),
        createImage("/icon_randoma.png"),
        createImage("/icon_help.png"),
        createImage("/icon_About.png")
    };

    /**
     * Constructing the splash starts the timer thread at once, so the three-second delay counts
     * from MIDlet construction rather than from startApp.
     */
    SplashScreen splash = new SplashScreen(this);

    private Form Createform, Createformlet;

    About about = new About(this);

    private Alert alert;

    /**
     * Both canvases are created once and reused; each of their paints generates a new set of
     * values.
     */
    NumCanvas numcanvas = new NumCanvas(this);

    LetCanvas letcanvas = new LetCanvas(this);

    private Form Help;

    private TextField cNumber, cLetter, cBetweenfirst, cBetweensecond;

    private StringItem shelp;

    private ImageItem imageItem1;

    private Image aboutImage;

    /**
     * Runs after every field initializer above, so display is still unset while the splash, the
     * about screen and the canvases are constructed; none of their constructors reads it.
     */
    public RandomaX() {

        display = Display.getDisplay(this);

        cmdSelect = new Command("Select", Command.SCREEN, 2);
        cmdCreate = new Command("Generate", Command.SCREEN, 2);
        cmdBack = new Command("Back", Command.BACK, 1);
        cmdCancel = new Command("Cancel", Command.BACK, 1);
        cmdExit = new Command("Exit", Command.EXIT, 1);

        // A single alert serves every message: displayAlert overwrites its text, title and type
        // each time, and the two-second timeout dismisses it and moves on to the next screen.
        alert = new Alert("", "", null, AlertType.INFO);
        alert.setTimeout(2000);
    }

    /**
     * Returns null instead of throwing when the resource cannot be read, so callers such as the
     * two paint methods check for null before drawing.
     */
    static Image createImage(String filename) {
        Image image = null;
        try {
            image = Image.createImage(filename);
        } catch (IOException e) {
        }
        return image;
    }
    /**
     * When the alert times out, the display moves to s, or back to whatever was current at the
     * time of the call when s is null.
     */
    private void displayAlert(int type, String msg, Screen s) {
        alert.setString(msg);
        alert.setTitle("Info");
        alert.setType(AlertType.INFO);
        display.setCurrent(alert,
                (s == null ? display.getCurrent() : s));
    }

    /**
     * Full-screen white canvas with a centred image; it hands control to the menu through dismiss,
     * which either a key press or the Task timer can call.
     */
    static class SplashScreen extends Canvas {

        private Image splashImage;

        private boolean dismissed;

        private final RandomaX midlet;

        SplashScreen(RandomaX midlet) {

            this.midlet = midlet;
            this.dismissed = false;

            setFullScreenMode(true);

            splashImage = createImage("/splash_randoma_x.png");

            // Task is an inner class because it reads the enclosing splash field; it sleeps before
            // reading that field, which is assigned once this constructor returns.
            new Thread(midlet.new Task()).start();

        }

        public void paint(Graphics g) {

            int w = getWidth();
            int h = getHeight();

            g.setColor(0xffffff);
            g.fillRect(0, 0, w, h);

            if (splashImage != null) {
                g.drawImage(splashImage,
                        w / 2,
                        h / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
                // Dropping the reference after the first draw means any later repaint shows only
                // the white background.
                splashImage = null;

            }
        }

        /**
         * Any key press ends the splash before the timer does.
         */
        public synchronized void keyPressed(int keyCode) {

            dismiss();
        }

        /**
         * Synchronized so that the check and the set of dismissed happen as one step when the
         * event thread and the Task thread race.
         */
        private synchronized void dismiss() {

            // The flag makes only the first dismissal, by a key or by the timer, switch to the
            // menu.
            if (!dismissed) {

                dismissed = true;

                midlet.genGenMenu();
            }
        }
    }

    /**
     * After the delay this goes through the splash's dismiss, so the main menu is shown only if no
     * key has dismissed the splash already.
     */
    class Task implements Runnable {

        /**
         * Milliseconds the splash stays up when no key is pressed.
         */
        final int DELAY = 3000;

        public void run() {
            try {
                // An interrupted sleep is ignored and falls straight through to the dismissal.
                Thread.sleep(DELAY);
            } catch (Exception e) {

            }

            splash.dismiss();
        }
    }

    protected void startApp() {

        // The menu replaces the splash later, through dismiss.
        display.setCurrent(splash);

    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    private void midletExit() {

        // Called explicitly because notifyDestroyed does not invoke destroyApp.
        destroyApp(false);
        notifyDestroyed();
    }

    /**
     * Builds the implicit list on first use and then shows it; keeping the same object lets
     * commandAction recognise it by reference.
     */
    private Screen genGenMenu() {

        if (GenMenu == null) {
            GenMenu = new List("RandomaX",
                    List.IMPLICIT,
                    mainScrChoices,
                    imageElements);
            GenMenu.addCommand(cmdSelect);
            GenMenu.addCommand(cmdExit);
            GenMenu.setCommandListener(this);
        }

        display.setCurrent(GenMenu);

        return GenMenu;
    }

    /**
     * Builds the number form on the first call and shows it. Because NumCanvas's Back nulls
     * Createform, the next call creates new, empty fields and reassigns cNumber and the bound
     * fields that NumCanvas reads.
     */
    public Screen genCreateForm() {

        if (Createform == null) {

            Createform = new Form("RandomaX");
            Createform.addCommand(cmdCancel);
            Createform.addCommand(cmdCreate);
            Createform.setCommandListener(this);

            // The NUMERIC constraint admits only integers, but the field can still be left empty,
            // and that case reaches parseInt in NumCanvas.
            cNumber = new TextField("# of Numbers:",
                    null,
                    NUM_LEN,
                    TextField.NUMERIC);

            cBetweenfirst = new TextField("Between",
                    "",
                    BET1_LEN,
                    TextField.NUMERIC);

            cBetweensecond = new TextField("And ",
                    "",
                    BET2_LEN,
                    TextField.NUMERIC);

            Createform.append(cNumber);
            Createform.append(cBetweenfirst);
            Createform.append(cBetweensecond);

        }

        display.setCurrent(Createform);

        return Createform;
    }

    /**
     * Same lazy build-and-show as genCreateForm. LetCanvas's Back nulls Createformlet, so the form
     * returns with a new, empty cLetter.
     */
    public Screen genCreateLetterForm() {

        if (Createformlet == null) {
            Createformlet = new Form("RandomaX");
            Createformlet.addCommand(cmdCancel);
            Createformlet.addCommand(cmdCreate);

            Createformlet.setCommandListener(this);

            cLetter = new TextField("# of Letters:",
                    null,
                    10,
                    TextField.NUMERIC);

            Createformlet.append(cLetter);
        }

        display.setCurrent(Createformlet);

        return Createformlet;
    }

    /**
     * The help form is built once and reused on every later visit.
     */
    private Screen genHelp() {

        if (Help == null) {

            Help = new Form("Help");
            Help.addCommand(cmdBack);
            Help.setCommandListener(this);

            shelp = new StringItem("",
                    "Sampleco RandomaX is a simple application for personal "
                    + "productivity and entartainment, "
                    + "consist of two subapplications ; RandomaN for random "
                    + "number generation and RandomaA for random letter "
                    + "generation from the alphabet. This simple and easy to "
                    + "use application produces random numbers or random "
                    + "letters depending on your choice."
                    + "\n\nThe only entries you need to input are the number "
                    + "of random numbers you require and the interval you "
                    + "need them to be in, or the number of random letters "
                    + "in case you require random letters. Once you enter the "
                    + "number of random numbers you require and the interval "
                    + "just go to Options and press Generate, or after "
                    + "entering the number of random letters you require just "
                    + "go to Options and press Generate.");
            Help.append(shelp);
        }

        display.setCurrent(Help);

        return Help;
    }

    /**
     * Canvas that draws the about image centred on white. It is its own command listener with its
     * own Back command, so its Back is handled by the commandAction below and returns to the menu.
     */
    static class About extends Canvas implements CommandListener {

        private final RandomaX midlet;

        About(RandomaX midlet) {

            this.midlet = midlet;

            // aboutImage has no initializer of its own, so this value set during field
            // initialization is not overwritten when the constructor runs afterwards.
            midlet.aboutImage = createImage("/abt_randomax_s60.png");

            setCommandListener(this);

            addCommand(new Command("Back", Command.BACK, 2));

        }

        public void paint(Graphics graphics) {

            int w = getWidth();
            int h = getHeight();

            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, w, h);

            if (midlet.aboutImage != null) {

                graphics.drawImage(
                        midlet.aboutImage,
                        w / 2,
                        h / 2,
                        Graphics.HCENTER | Graphics.VCENTER);

            }
        }

        public void commandAction(Command command, Displayable displayable) {
            // Any command of type BACK returns to the menu.
            if (command.getCommandType() == Command.BACK) {
                midlet.genGenMenu();
            }
        }
    }

    /**
     * Routes each command by reference comparison of its source displayable with the stored menu
     * and forms, which is why each of these is kept in a field.
     */
    public void commandAction(Command c, Displayable d) {

        if (d == GenMenu) {
            if (c == cmdExit) {
                midletExit();
            } else if (c == List.SELECT_COMMAND || c == cmdSelect) {
                // The index follows the order of mainScrChoices: 0 numbers, 1 letters, 2 help, 3
                // about. List.SELECT_COMMAND arrives when an implicit list item is activated
                // directly.
                switch (GenMenu.getSelectedIndex()) {
                    case 0:

                        genCreateForm();
                        break;

                    case 1:

                        genCreateLetterForm();
                        break;

                    case 2:

                        genHelp();
                        break;

                    case 3:

                        display.setCurrent(about);
                        break;

                }

            }

        } else if (d == Createform) {
            if (c == cmdCancel) {
                genGenMenu();
            } else if (c == cmdCreate) {
                // Generation happens in the canvas's paint, which reads the form's fields each
                // time it runs.
                display.setCurrent(numcanvas);
            }

        } else if (d == Createformlet) {
            if (c == cmdCancel) {
                genGenMenu();
            } else if (c == cmdCreate) {
                display.setCurrent(letcanvas);
            }

        } else if (d == Help) {

            if (c == cmdBack) {
                genGenMenu();
            }

        } else if ((d == about) && (c == cmdBack)) {

            genGenMenu();

        }
    }

    /**
     * Canvas that, on every paint, reads the count and the bounds from the number form and draws
     * up to 18 distinct random numbers in boxes. Bad input switches to an alert. Nothing is
     * cached, so each repaint produces a new draw.
     */
    static class NumCanvas extends Canvas
            implements CommandListener {

        private final RandomaX midlet;

        public NumCanvas(RandomaX midlet) {

            this.midlet = midlet;

            addCommand(new Command("Back", Command.BACK, 2));
            setCommandListener(this);
        }

        protected void paint(Graphics g) {

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0, 0, 0);
            Font font = Font.getDefaultFont();
            g.setFont(font);

            int num = 0, bf = 0, bs = 0;

            try {
                // An empty field throws NumberFormatException here, and the outer catch turns it
                // into the generic alert.
                num = Integer.parseInt(midlet.cNumber.getString());

                bf = Integer.parseInt(midlet.cBetweenfirst.getString());

                bs = Integer.parseInt(midlet.cBetweensecond.getString());

                // Allocated before the count is checked against 18, so a negative count throws
                // NegativeArraySizeException and also ends in the catch.
                int m[] = new int[num];

                // Seeded from the clock, so each paint generates a different set.
                Random generator = new Random(System.currentTimeMillis());
                if (num <= 18) {

                    int k = 0;
                    // Boxes are 21 by 20 px, start at x 15, y 50, and are placed every 25 px
                    // across.
                    int wdt = 15;
                    int hgt = 50;
                    nextNumber:
                    for (int i = 0; i < num; i++) {

                        g.drawRect(wdt, hgt, 21, 20);

                        // The bounds may come in either order. The range must be wider than the
                        // count so that enough distinct values exist; for example, 10 and 20 give
                        // ten values, enough for at most 9 numbers.
                        if ((bf < bs) && ((bs - bf) > num)) {

                            if (bs <= 99) {
                                // The result runs from bf up to bs minus 1, so the upper bound
                                // itself never appears. For example, bf 10 and bs 20 give 10 plus
                                // a remainder of 0 to 9, that is 10 to 19.
                                m[i] = bf + Math.abs(generator.nextInt()) % (bs - bf);
                                k = i;
                                // Compares the new value with every earlier one. On a match, i is
                                // decremented and the labelled continue re-enters the loop at the
                                // same index before wdt advances, so the retry draws into the same
                                // box.
                                if (k > 0) {//check for repeated number
                                    for (int p = 1; p <= k; p++) {
                                        if (m[k] == m[k - p]) {
                                            System.out.println("Same number");
                                            i--;
                                            continue nextNumber;

                                        }
                                    }
                                }
                            } else {
                                midlet.displayAlert(
                                        INFO,
                                        "Please write a number <= 99",
                                        midlet.Createform);

                            }

                        } else if ((bf > bs) && ((bf - bs) > num)) {
                            // Mirror of the branch above with the bounds swapped: values run from
                            // bs up to bf minus 1.
                            if (bf <= 99) {
                                m[i] = bs + Math.abs(generator.nextInt()) % (bf - bs);
                                k = i;
                                if (k > 0) {//check for repeated number
                                    for (int p = 1; p <= k; p++) {
                                        if (m[k] == m[k - p]) {
                                            System.out.println("Same number");
                                            i--;
                                            continue nextNumber;

                                        }
                                    }
                                }
                            } else {
                                midlet.displayAlert(
                                        INFO,
                                        "Please write a number <= 99",
                                        midlet.Createform);

                            }
                        } else {
                            // A range too narrow for the count, or equal bounds, gets an alert.
                            midlet.displayAlert(
                                    INFO,
                                    "Please write a wider range",
                                    midlet.Createform);
                        }
                        g.setColor(0, 128, 0);
                        font = Font.getDefaultFont();
                        g.setFont(font);
                        // Single digits are zero-padded, so 7 shows as 07.
                        if (m[i] < 10) {
                            // The text is placed 3 px right of and 5 px below the box corner.
                            g.drawString(("0" + m[i]), wdt + 3, hgt + 5,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawString(("" + m[i]), wdt + 3, hgt + 5,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                        g.setColor(0, 0, 0);
                        font = Font.getDefaultFont();
                        g.setFont(font);
                        // Moves x to the next box position.
                        wdt += 25;

                        // The test matches when i equals 6 times hd minus 1, so the row breaks
                        // after indexes 5, 11 and 17. Stepping back 150 px undoes six 25-px
                        // advances and returns x to 15.
                        for (int hd = 1; hd < 20; hd++) {//after every six boxes, moves down to the start of the next row
                            if (i == 5 * hd + (hd - 1)) {
                                hgt += 25;
                                wdt -= 150;
                                break;
                            }
                        }

                    }
                } else {
                    // Counts above 18 get this alert, which returns to the existing number form.
                    midlet.displayAlert(
                            INFO,
                            "Please write <= 18",
                            midlet.Createform);

                }
            } catch (Exception e) {
                // Parse failures and negative counts both end here, and the alert returns to the
                // existing number form.
                midlet.displayAlert(
                        INFO,
                        "Please write your generate numbers",
                        midlet.Createform);

            }
        }

        public void commandAction(Command command, Displayable displayable) {
            if (command.getCommandType() == Command.BACK) {
                // Dropping the form first makes genCreateForm build a new one, so the user comes
                // back to empty fields.
                midlet.Createform = null;
                midlet.genCreateForm();
            }
        }
    }

    /**
     * Canvas that, on every paint, reads the letter count and shows that many distinct capital
     * letters. Each letter is picked as an index from 0 to 25 into upcase and drawn in the same
     * box grid as NumCanvas.
     */
    static class LetCanvas extends Canvas
            implements CommandListener {

        private final RandomaX midlet;

        public LetCanvas(RandomaX midlet) {

            this.midlet = midlet;

            addCommand(new Command("Back", Command.BACK, 2));

            setCommandListener(this);
        }

        protected void paint(Graphics g) {

            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(0, 0, 0);
            Font font = Font.getDefaultFont();
            g.setFont(font);

            int let = 0;

            int ntc[] = new int[26];

            int wdt = 15;
            int hgt = 50;

            // Indexes 0 to 25 of this array map onto the letters A to Z.
            char upcase[] = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
                'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
            };

            for (int nc = 0; nc < 26; nc++) {//converts char to int
                ntc[nc] = upcase[nc];

            }
            // An empty count makes parseInt throw, and a negative count makes the array allocation
            // throw. Both cases end in the same alert.
            try {
                let = Integer.parseInt(midlet.cLetter.getString());

                int m[] = new int[let];

                // The limit of 18 is below the 26 available letters, so an unused letter always
                // remains for the duplicate retry to find.
                if (let <= 18) {

                    Random generator = new Random(System.currentTimeMillis());

                    int k = 0;
                    for (int i = 0; i < let; i++) {
                        // The remainder of 26 gives an index from 0 to 25 into upcase.
                        m[i] = Math.abs(generator.nextInt()) % 26;
                        k = i;
                        if (k > 0) {

                            for (int p = 1; p <= k; p++) {
                                // On a repeat, i is decremented and break leaves the check, so the
                                // outer loop's i++ regenerates the same slot. Drawing happens
                                // afterwards in a separate loop, so retries paint nothing.
                                if (m[k] == m[k - p]) {
                                    System.out.println("Same number");
                                    i--;
                                    break;

                                }
                            }

                        }
                    }
                    // Draws the chosen letters in boxes, using the same positions and steps as
                    // NumCanvas.
                    for (int glet = 0; glet < let; glet++) {

                        g.drawRect(wdt, hgt, 21, 20);

                        g.setColor(0, 128, 0);
                        font = Font.getDefaultFont();
                        g.setFont(font);

                        g.drawString(("" + upcase[m[glet]]), wdt + 3, hgt + 5,
                                Graphics.TOP | Graphics.LEFT);
                        g.setColor(0, 0, 0);
                        font = Font.getDefaultFont();
                        g.setFont(font);
                        wdt += 25;

                        // Only hd 1 and 2 are tried, so rows break after indexes 5 and 11, which
                        // gives three rows of six at the 18-letter limit.
                        for (int hd = 1; hd < 3; hd++) {//after every six boxes, moves down to the start of the next row
                            if (glet == 5 * hd + (hd - 1)) {
                                hgt += 25;
                                wdt -= 150;
                                break;
                            }
                        }

                    }
                } else {
                    // Counts above 18 get this alert, which returns to the existing letter form.
                    midlet.displayAlert(
                            INFO,
                            "Please write < 18",
                            midlet.Createformlet);

                }
            } catch (Exception e) {
                midlet.displayAlert(
                        INFO,
                        "Please write your generate letters",
                        midlet.Createformlet);

            }

        }

        public void commandAction(Command command, Displayable displayable) {
            if (command.getCommandType() == Command.BACK) {
                // Nulling the form makes genCreateLetterForm rebuild it with an empty letter count
                // field.
                midlet.Createformlet = null;
                midlet.genCreateLetterForm();
            }
        }
    }

}
