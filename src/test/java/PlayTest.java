import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {
    FTreasures midlet;
    int[][] grid;

    /** A new game, stepped by hand, with the player at row 10, column 3 in a map of sky. */
    @Before
    public void enterPlay() throws Exception {
        midlet = Emulator.start();
        Emulator.command(midlet.newGameCommand);
        Emulator.hold();
        TreasureCanvas.gameState = TreasureCanvas.STAGE_NORMAL;
        grid = midlet.gameCanvas.grid;
        for (int[] row : grid) {
            Arrays.fill(row, 0);
        }
        Emulator.set("playerRow", 10);
        grid[10][3] = 1;
        Emulator.set("animFrame", 0);
    }

    @Test
    public void treasureFallsIntoTheBottomRowAndTheGameGoesOn() throws Exception {
        Emulator.set("playerRow", 24);
        grid[24][3] = 1;
        grid[33][5] = 6;
        grid[34][5] = 1;
        Emulator.frames(1);
        assertEquals(1, grid[33][5]);
        assertEquals(6, grid[34][5]);

        Emulator.set("waterLevel", 0);
        Emulator.frames(1);
        assertEquals(6, grid[34][5]);
        assertEquals(TreasureCanvas.STAGE_GAMEOVER, TreasureCanvas.gameState);
    }
}
