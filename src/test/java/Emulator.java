import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the game once per test JVM in MicroEmulator's Headless mode, as the host starts it, and
 * lets a test give commands, press keys and step frames.
 */
class Emulator {
    static FTreasures midlet;
    static Graphics screen;

    static FTreasures start() throws InterruptedException {
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "FTreasures"});
            midlet = (FTreasures) MIDletBridge.getCurrentMIDlet();
            screen = Image.createImage(176, 208).getGraphics();
            while (TreasureCanvas.gameState != TreasureCanvas.STAGE_TITLE) {
                Thread.sleep(50);
            }
        }
        return midlet;
    }

    /**
     * Waits until the display has run the events queued so far. Two rounds, because a show event
     * queues the hide event of the screen it replaces only when it runs.
     */
    static void settle() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            final Object done = new Object();
            synchronized (done) {
                midlet.display.callSerially(new Runnable() {
                    public void run() {
                        synchronized (done) {
                            done.notify();
                        }
                    }
                });
                done.wait(5000);
            }
        }
    }

    /** Gives a command on the screen now shown, as its soft key or Menu would. */
    static void command(Command c) throws InterruptedException {
        midlet.commandAction(c, current());
        settle();
    }

    /** Stops the repaint thread and lets a repaint on its way finish: frames are then stepped. */
    static void hold() throws InterruptedException {
        midlet.gameCanvas.pauseRepainter();
        Thread.sleep(400);
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            midlet.gameCanvas.paint(screen);
        }
    }

    static void press(int gameAction) {
        midlet.gameCanvas.keyPressed(midlet.gameCanvas.getKeyCode(gameAction));
    }

    /** Presses a key and tells whether the phone played a tone, which the sound stand-in prints. */
    static boolean pressPlaysTone(int gameAction) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            press(gameAction);
        } finally {
            System.setOut(out);
        }
        return printed.toString().contains("tone");
    }

    /** The labels of the soft keys and the Menu of the screen now shown. */
    static String menu() {
        Vector commands = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrentUI()
                .getCommandsUI();
        StringBuffer labels = new StringBuffer();
        for (int i = 0; i < commands.size(); i++) {
            labels.append(((CommandUI) commands.elementAt(i)).getCommand().getLabel()).append(' ');
        }
        return labels.toString().trim();
    }

    /** Reads one of the canvas's private game variables. */
    static int get(String name) throws Exception {
        return field(name).getInt(null);
    }

    static void set(String name, int value) throws Exception {
        field(name).setInt(null, value);
    }

    private static Field field(String name) throws Exception {
        Field field = TreasureCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Waits up to five seconds, as the repaint thread runs the game, for a condition to hold. */
    static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        return condition.call();
    }

    /** Waits up to five seconds for a variable to change. */
    static boolean changes(String name) throws Exception {
        int before = get(name);
        return waitUntil(() -> get(name) != before);
    }

    static Displayable current() {
        return midlet.display.getCurrent();
    }
}
