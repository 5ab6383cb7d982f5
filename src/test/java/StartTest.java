/*
 * Checks that the game starts on the title canvas with its menu. Then, with the repaint thread
 * held, a forced loading stage should reach the title within three painted frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {

    @Test
    public void startShowsLoadingThenTitleWithItsMenu() throws Exception {
        FTreasures midlet = Emulator.start();
        // Settle lets the queued display events run, so the title canvas is the current screen
        // before it is checked.
        Emulator.settle();
        assertSame(midlet.gameCanvas, Emulator.current());
        assertEquals(TreasureCanvas.STAGE_TITLE, TreasureCanvas.gameState);
        assertEquals("退出 新遊戲 設定 最高得分 說明 關於 退出", Emulator.menu());

        Emulator.hold();
        TreasureCanvas.gameState = TreasureCanvas.STAGE_LOADING;
        Emulator.frames(3);
        assertEquals(TreasureCanvas.STAGE_TITLE, TreasureCanvas.gameState);
    }
}
