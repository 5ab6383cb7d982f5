/*
 * Opens the help and about pages from the title, twice each. Each should show its single text
 * item, and Back should return to the title canvas still on the title stage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class PagesTest {

    @Test
    public void helpAndAboutShowTheirTextOnceAndReturnToTitle() throws Exception {
        FTreasures midlet = Emulator.start();
        visitTwice(midlet.helpCommand, midlet.helpForm, midlet.helpText);
        visitTwice(midlet.aboutCommand, midlet.aboutForm, midlet.aboutText);
    }

    private void visitTwice(Command page, Form form, String text) throws Exception {
        // The second visit checks that opening a page again does not add its text twice, so the
        // form still holds exactly one item.
        for (int visit = 0; visit < 2; visit++) {
            Emulator.command(page);
            assertSame(form, Emulator.current());
            assertEquals(1, form.size());
            assertEquals(text, ((StringItem) form.get(0)).getText());
            Emulator.command(Emulator.midlet.backCommand);
            assertSame(Emulator.midlet.gameCanvas, Emulator.current());
            assertEquals(TreasureCanvas.STAGE_TITLE, TreasureCanvas.gameState);
        }
    }
}
