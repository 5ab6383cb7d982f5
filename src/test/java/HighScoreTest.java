/*
 * Seeds the high-score table with five names and levels, then shows the name form at level 2 with
 * Ming typed. Submitting should rank the entry by level, save it so a fresh HighScoreStore reads
 * it back, and show the high-score page. Back on the name form should record nothing. The page
 * should list the five saved ranks as pairs of text items.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

public class HighScoreTest {
    FTreasures midlet;

    @Before
    public void showNameForm() throws Exception {
        midlet = Emulator.start();
        TreasureCanvas.playerNames = new String[] {"A", "B", "C", "D", "E"};
        TreasureCanvas.scores = new int[] {5, 3, 2, 1, 0};
        // Level 2 ties C's level. The saved levels going from {5,3,2,1,0} to {5,3,2,2,1} and the
        // names to A B C Ming D show the new entry goes after the existing tie and pushes E off
        // the table.
        Emulator.set("level", 2);
        midlet.showNameForm();
        Emulator.settle();
        midlet.nameField.setString("Ming");
    }

    @Test
    public void submitRanksByLevelSavesAndShowsTheHighScorePage() throws Exception {
        Emulator.command(midlet.submitCommand);
        assertTrue(Emulator.waitUntil(() -> Emulator.current() == midlet.highScoresForm));
        // Item 6 is the name line of the fourth rank, because each rank takes two items: its name,
        // then its level.
        assertEquals("第4名:Ming", ((StringItem) midlet.highScoresForm.get(6)).getText());

        HighScoreStore restarted = new HighScoreStore();
        assertEquals("A B C Ming D", String.join(" ", Arrays.copyOf(restarted.readNames(), 5)));
        assertArrayEquals(new int[] {5, 3, 2, 2, 1}, Arrays.copyOf(restarted.readScores(), 5));
    }

    @Test
    public void backOnTheNameFormRecordsNothing() throws Exception {
        // Read before Back so the saved names can be compared afterwards and shown to be
        // unchanged.
        String[] saved = new HighScoreStore().readNames();
        Emulator.command(midlet.backCommand);
        assertEquals(TreasureCanvas.STAGE_TITLE, TreasureCanvas.gameState);
        assertArrayEquals(new int[] {5, 3, 2, 1, 0}, TreasureCanvas.scores);
        assertArrayEquals(saved, new HighScoreStore().readNames());
    }

    @Test
    public void highScorePageShowsTheFiveSavedRanks() throws Exception {
        Emulator.command(midlet.backCommand);
        Emulator.command(midlet.highScoreCommand);
        assertSame(midlet.highScoresForm, Emulator.current());
        // Five ranks of two items each give the ten items the page holds.
        assertEquals(10, midlet.highScoresForm.size());
        HighScoreStore restarted = new HighScoreStore();
        String[] names = restarted.readNames();
        int[] levels = restarted.readScores();
        for (int i = 0; i < 5; i++) {
            assertEquals("第" + (i + 1) + "名:" + names[i],
                    ((StringItem) midlet.highScoresForm.get(2 * i)).getText());
            assertEquals("\n第 " + levels[i] + " 關\n\n",
                    ((StringItem) midlet.highScoresForm.get(2 * i + 1)).getText());
        }
    }
}
