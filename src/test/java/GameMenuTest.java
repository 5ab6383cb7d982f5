/*
 * Checks the in-game menu, starting each test from a new game. The level notice scrolls into play,
 * and the game keeps running after a form and after Continue. Quitting returns to the title. The
 * repaint thread runs the game here instead of stepped frames, so each check waits for a variable
 * to move.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameMenuTest {
    FTreasures midlet;

    @Before
    public void startNewGame() throws Exception {
        midlet = Emulator.start();
        Emulator.command(midlet.newGameCommand);
    }

    @Test
    public void newGameScrollsLevelNoticeIntoPlay() throws Exception {
        assertEquals(TreasureCanvas.STAGE_PREGAME, TreasureCanvas.gameState);
        // A fresh game's target score is 320; PlayTest sees it become 440 once level 2 begins.
        assertEquals(320, Emulator.get("targetScore"));
        assertTrue(Emulator.changes("playerRow"));
        assertTrue(Emulator.waitUntil(
                () -> TreasureCanvas.gameState == TreasureCanvas.STAGE_NORMAL));
        // The water level only starts changing once the stage has reached normal play.
        assertTrue(Emulator.changes("waterLevel"));
        assertEquals("退出 繼續 新遊戲 設定 最高得分 說明 關於 退出", Emulator.menu());
    }

    @Test
    public void gameGoesOnAfterAFormAndContinue() throws Exception {
        // Forced into normal play so that the water level is moving before the settings form is
        // opened.
        TreasureCanvas.gameState = TreasureCanvas.STAGE_NORMAL;
        Emulator.command(midlet.settingsCommand);
        // While the settings form is shown, the water level stays put for the whole five-second
        // wait.
        assertFalse(Emulator.changes("waterLevel"));
        Emulator.command(midlet.backCommand);
        assertSame(midlet.gameCanvas, Emulator.current());
        assertTrue(Emulator.changes("waterLevel"));
        Emulator.command(midlet.continueCommand);
        assertEquals(TreasureCanvas.STAGE_NORMAL, TreasureCanvas.gameState);
        assertTrue(Emulator.changes("waterLevel"));
    }

    @Test
    public void quitGameReturnsToTitle() throws Exception {
        Emulator.command(midlet.quitGameCommand);
        assertEquals(TreasureCanvas.STAGE_TITLE, TreasureCanvas.gameState);
        assertEquals("退出 新遊戲 設定 最高得分 說明 關於 退出", Emulator.menu());
        assertEquals(0, midlet.gameCanvas.repainter.paused);
    }
}
