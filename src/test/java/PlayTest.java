/*
 * Steps the game by hand after a new game. The repaint thread is held, the grid is cleared to
 * zeros with only the player's cell set to 1, then keys are pressed and frames painted one at a
 * time. The tests cover walking, digging and falling; score and water from cells 7, 9, 2 and 3;
 * clearing a level; running dry into the name form; the sound setting; and a treasure dropping
 * into the bottom row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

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
        Emulator.set("actionState", TreasureCanvas.CALM);
    }

    @Test
    public void keysWalkDigAndFall() throws Exception {
        // With cell [10][2] set to 1, one painted frame after LEFT takes playerCol from 3 to 2.
        grid[10][2] = 1;
        Emulator.press(Canvas.LEFT);
        Emulator.frames(1);
        midlet.gameCanvas.keyReleased(0);
        assertEquals(2, Emulator.get("playerCol"));

        // FIRE from column 2 plays a tone and acts on column 1. After two frames the cell reads 10
        // and the one below is still 0. After two more it reads 1.
        assertTrue(Emulator.pressPlaysTone(Canvas.FIRE));
        Emulator.frames(2);
        assertEquals(10, grid[10][1]);
        assertEquals(0, grid[11][1]);
        Emulator.frames(2);
        assertEquals(1, grid[10][1]);

        // DOWN does the same to row 11, column 1. The next LEFT then moves the player into column
        // 1 and row 11 in the FALL state, which turns to CALM one frame later.
        assertTrue(Emulator.pressPlaysTone(Canvas.DOWN));
        Emulator.frames(2);
        assertEquals(10, grid[11][1]);
        Emulator.frames(2);

        Emulator.press(Canvas.LEFT);
        Emulator.frames(2);
        assertEquals(1, Emulator.get("playerCol"));
        assertEquals(11, Emulator.get("playerRow"));
        assertEquals(TreasureCanvas.FALL, Emulator.get("actionState"));
        Emulator.frames(1);
        assertEquals(TreasureCanvas.CALM, Emulator.get("actionState"));
    }

    @Test
    public void treasureWaterAndSwordChangeScoreAndWater() throws Exception {
        // A 7 below the player is taken within two frames: score goes from 0 to 50 and the player
        // ends on row 11.
        grid[11][3] = 7;
        Emulator.frames(2);
        assertEquals(50, Emulator.get("score"));
        assertEquals(11, Emulator.get("playerRow"));

        // A 9 to the left adds 150, taking score from 50 to 200, and turns into 1, yet playerCol
        // stays 3.
        grid[11][2] = 9;
        Emulator.press(Canvas.LEFT);
        Emulator.frames(1);
        midlet.gameCanvas.keyReleased(0);
        assertEquals(200, Emulator.get("score"));
        assertEquals(1, grid[11][2]);
        assertEquals(3, Emulator.get("playerCol"));

        // A 2 at row 12 raises the water by 25, from 160 to 185, in one frame with animFrame back
        // at 0.
        grid[12][3] = 2;
        Emulator.set("waterLevel", 160);
        Emulator.set("animFrame", 0);
        Emulator.frames(1);
        assertEquals(185, Emulator.get("waterLevel"));

        // A 3 at row 13 lowers the water by 20, from 185 to 165, and sets blinkTimer to 15.
        grid[13][3] = 3;
        Emulator.set("animFrame", 0);
        Emulator.frames(1);
        assertEquals(165, Emulator.get("waterLevel"));
        assertEquals(15, Emulator.get("blinkTimer"));
    }

    @Test
    public void reachingTheTargetClearsTheLevelAndStartsTheNext() throws Exception {
        // Starting from 300, one frame over the 6 below the player enters the pass stage. It holds
        // for 15 more frames, and on the 16th, level 2 begins with target 440 and dropInterval 5.
        Emulator.set("score", 300);
        grid[11][3] = 6;
        Emulator.frames(1);
        assertEquals(TreasureCanvas.STAGE_PASS, TreasureCanvas.gameState);
        Emulator.frames(15);
        assertEquals(TreasureCanvas.STAGE_PASS, TreasureCanvas.gameState);
        Emulator.frames(1);
        assertEquals(TreasureCanvas.STAGE_PREGAME, TreasureCanvas.gameState);
        assertEquals(2, Emulator.get("level"));
        assertEquals(440, Emulator.get("targetScore"));
        assertEquals(5, Emulator.get("dropInterval"));
    }

    @Test
    public void runningDryEndsInTheNameForm() throws Exception {
        // With water at 1 and animFrame at 1, a single frame ends the game. Sixteen more frames
        // and a settle bring up the name form, whose field takes at most six characters.
        Emulator.set("waterLevel", 1);
        Emulator.set("animFrame", 1);
        Emulator.frames(1);
        assertEquals(TreasureCanvas.STAGE_GAMEOVER, TreasureCanvas.gameState);
        Emulator.frames(16);
        Emulator.settle();
        assertSame(midlet.nameForm, Emulator.current());
        assertEquals(6, midlet.nameField.getMaxSize());
    }

    @Test
    public void soundSettingStopsAndBringsBackTheToneAndReturnsToTheGame() throws Exception {
        Emulator.command(midlet.settingsCommand);
        // Index 1 of the sound choice silences the tone and index 0 brings it back. Back restarts
        // the repaint thread, so it is held again before stepping.
        midlet.soundChoice.setSelectedIndex(1, true);
        Emulator.command(midlet.backCommand);
        Emulator.hold();
        assertSame(midlet.gameCanvas, Emulator.current());
        assertEquals(TreasureCanvas.STAGE_NORMAL, TreasureCanvas.gameState);
        assertFalse(Emulator.pressPlaysTone(Canvas.FIRE));
        Emulator.frames(2);

        Emulator.command(midlet.settingsCommand);
        midlet.soundChoice.setSelectedIndex(0, true);
        Emulator.command(midlet.backCommand);
        Emulator.hold();
        assertTrue(Emulator.pressPlaysTone(Canvas.FIRE));
    }

    @Test
    public void treasureFallsIntoTheBottomRowAndTheGameGoesOn() throws Exception {
        // A 6 resting on a 1 at rows 33 and 34 swaps with it in one frame, which puts the treasure
        // in the bottom row.
        Emulator.set("playerRow", 24);
        grid[24][3] = 1;
        grid[33][5] = 6;
        grid[34][5] = 1;
        Emulator.frames(1);
        assertEquals(1, grid[33][5]);
        assertEquals(6, grid[34][5]);

        // Water at 0 ends the game on the next frame, while the 6 stays in the bottom row.
        Emulator.set("waterLevel", 0);
        Emulator.frames(1);
        assertEquals(6, grid[34][5]);
        assertEquals(TreasureCanvas.STAGE_GAMEOVER, TreasureCanvas.gameState);
    }
}
