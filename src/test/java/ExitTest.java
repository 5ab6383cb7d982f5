/*
 * Starts the shared emulated game and gives Exit on the title canvas, checking that the MIDlet is
 * then no longer the current one.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitOnTheTitleEndsTheMidlet() throws Exception {
        FTreasures midlet = Emulator.start();
        midlet.commandAction(midlet.quitCommand, midlet.gameCanvas);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
