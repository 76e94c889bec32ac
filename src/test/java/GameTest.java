/*
 * Drives the running MIDlet with key codes and checks the game state it reaches. The tests run in
 * name order on one shared session. The first starts from the intro; the rest use newGame, which
 * goes through the pause menu's NEW GAME and then empties the board. It also gives MUNDU a long
 * guard and puts the charge far off, so only the cells and timers a test sets come into play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    @BeforeClass
    public static void start() {
        Phone.start();
        // Fire leaves the intro for the main menu.
        Phone.key(-5);
    }

    /** Starts a fresh game through the pause menu's NEW GAME, on an empty field, with MUNDU on and no charge. */
    static void newGame() {
        // Scene 6 is the name entry a high score leads to; -7 leaves it.
        if (TribalCanvas.scene == 6) {
            Phone.key(-7);
        }
        if (GameSettings.appState == 0) {
            Phone.key(-7, -5);
        }
        // -6 pauses into scene 3, down moves to the second entry and fire picks NEW GAME.
        Phone.key(-6, -2, -5);
        Phone.between(() -> {
            for (int col = 0; col < 6; col++) {
                java.util.Arrays.fill(TribalCanvas.board[col], 0);
            }
            GameSession.munduTimer = 100000;
            // A charge now needs CHARGE_FRAMES + 100000 steps.
            GameSession.chargeTimer = -100000;
            GameSession.lane = 2;
        });
    }

    static void throwMask(int mask) {
        // held is set directly because nextMask picks at random from the masks on the board.
        Phone.between(() -> GameSession.held = mask);
        Phone.key(-5);
        // flyMask drops to 0 once land has placed or matched the mask.
        Phone.waitUntil(() -> GameSession.flyMask == 0);
    }

    @Test
    public void a_startBeginsAGameAndFireThrows() {
        Phone.key(-5);
        Phone.between(() -> GameSession.munduTimer = 100000);
        assertEquals(1, GameSettings.appState);
        assertEquals(1, GameSettings.gameMode);
        int mask = GameSession.held;
        // reset puts the chief in lane 2, so left moves him to lane 1 before the throw.
        Phone.key(-3, -5);
        assertEquals(mask, GameSession.flyMask);
        assertEquals(1, GameSession.flyLane);
        Phone.waitUntil(() -> GameSession.flyMask == 0);
        assertTrue(GameSession.held > 0);
    }

    @Test
    public void b_aThrowAtAnIdenticalMaskDestroysThePairAndScoresTwenty() {
        newGame();
        Phone.between(() -> TribalCanvas.board[2][0] = 3);
        // The 3 rises from flyRow 8 to row 1 and lands in front of the 3 in row 0. mark counts 2,
        // so sweep clears both for 10 each.
        throwMask(3);
        assertEquals(0, TribalCanvas.board[2][0] + TribalCanvas.board[2][1]);
        assertEquals(20, GameSettings.score);
    }

    @Test
    public void c_aThrowAtAnotherMaskJoinsTheFormationAndOneWithNoRoomCountsOnlyAgainstItsTarget() {
        newGame();
        Phone.between(() -> TribalCanvas.board[2][0] = 3);
        throwMask(4);
        assertEquals(4, TribalCanvas.board[2][1]);
        Phone.between(() -> TribalCanvas.board[2][7] = 5);
        // The 6 meets the 5 in row 7 at flyRow 8, so marked stays 1 and nothing changes.
        throwMask(6);
        assertEquals(5, TribalCanvas.board[2][7]);
        // A matching 5 gives marked = 1 + 1, so it scores 10 for the hit and 10 for the cleared
        // cell.
        throwMask(5);
        assertEquals(0, TribalCanvas.board[2][7]);
        assertEquals(20, GameSettings.score);
    }

    @Test
    public void d_aSpearEndsTheGameUnlessDodgedOrWardedByMundu() {
        newGame();
        Phone.between(() -> {
            // Each step moves a spear 4 px, so a spear at 200 needs 20 steps to reach 280, and
            // MUNDU still has 20 left. The lane 3 spear misses the chief.
            GameSession.munduTimer = 40;
            GameSession.spearY[2] = 200;
            GameSession.spearY[3] = 200;
        });
        Phone.frames(25);
        assertEquals(1, GameSettings.appState);
        // After 25 steps MUNDU is at 15 and runs out before this spear lands.
        Phone.between(() -> GameSession.spearY[2] = 200);
        Phone.waitUntil(() -> GameSettings.appState == 0);
        assertEquals(2, GameSettings.gameMode);
        assertEquals(2, TribalCanvas.scene);
    }

    @Test
    public void e_theFormationChargesAndATribalReachingTheChiefsRowEndsTheGame() {
        newGame();
        Phone.between(() -> {
            TribalCanvas.board[4][6] = 5;
            // The next step charges: the 5 moves from row 6 to row 7 and every lane gets a new
            // tribal in row 0.
            GameSession.chargeTimer = GameSession.CHARGE_FRAMES - 1;
        });
        Phone.waitUntil(() -> TribalCanvas.board[4][7] == 5);
        assertTrue(TribalCanvas.board[0][0] > 0 && TribalCanvas.board[5][0] > 0);
        // The next charge finds a tribal in row 7 and ends the game.
        Phone.between(() -> GameSession.chargeTimer = GameSession.CHARGE_FRAMES - 1);
        Phone.waitUntil(() -> GameSettings.appState == 0);
    }

    @Test
    public void f_ziestClearsTheScreenOnce() {
        newGame();
        Phone.between(() -> {
            TribalCanvas.board[0][0] = 1;
            TribalCanvas.board[3][3] = 4;
            TribalCanvas.board[5][7] = 2;
        });
        // Key 49 clears three tribals for 10 each; a second press does nothing because ziest is
        // now false.
        Phone.key(49);
        assertEquals(0, TribalCanvas.board[0][0] + TribalCanvas.board[3][3] + TribalCanvas.board[5][7]);
        assertEquals(30, GameSettings.score);
        Phone.between(() -> TribalCanvas.board[1][1] = 6);
        Phone.key(49);
        assertEquals(6, TribalCanvas.board[1][1]);
    }

    @Test
    public void g_thePauseMenusContinueResumesAndNewGameStartsAFreshGame() {
        newGame();
        Phone.between(() -> {
            GameSettings.score = 40;
            TribalCanvas.board[1][1] = 6;
        });
        Phone.key(-6);
        assertEquals(3, TribalCanvas.scene);
        assertEquals(0, GameSettings.appState);
        Phone.key(-5);
        assertEquals(1, GameSettings.appState);
        assertEquals(40, GameSettings.score);
        assertEquals(6, TribalCanvas.board[1][1]);

        Phone.key(-6, -2, -5);
        assertEquals(1, GameSettings.appState);
        assertEquals(0, GameSettings.score);
        // restart deals rows 0 to 6 and leaves row 7 empty.
        assertTrue(TribalCanvas.board[0][6] > 0 && TribalCanvas.board[0][7] == 0);

        Phone.between(() -> GameSettings.score = 50);
        Phone.key(-6, -2, -2, -5);
        // The third pause entry leads to the main menu, whose first entry now resumes, since
        // gameMode is still 1.
        assertEquals(2, TribalCanvas.scene);
        Phone.key(-5);
        assertEquals(1, GameSettings.appState);
        assertEquals(50, GameSettings.score);
    }

    @Test
    public void h_aHighScoreIsNamedWithMultiTapKeysAndStored() {
        newGame();
        Phone.between(() -> {
            GameSettings.score = 100;
            GameSession.munduTimer = 0;
            // Three 4 px steps take this spear from 270 past 280 in the chief's lane, with MUNDU
            // off.
            GameSession.spearY[2] = 270;
        });
        Phone.waitUntil(() -> TribalCanvas.scene == 6);
        // nameMode 0 because no player name is set yet.
        assertEquals(0, TribalCanvas.nameMode);
        Phone.key(50, 50);
        assertEquals("b", TribalCanvas.nameBuffer.toString());
        Phone.key(42, -6);
        assertEquals(6, TribalCanvas.scene);
        Phone.key(50, 50, -6);
        assertEquals(2, TribalCanvas.scene);
        assertEquals("b", ScoreStore.names[0]);
        assertEquals(100, ScoreStore.scores[0]);

        Phone.key(-5);
        assertEquals(0, GameSettings.score);
        Phone.between(() -> {
            GameSettings.score = 90;
            GameSession.spearY[GameSession.lane] = 270;
        });
        Phone.waitUntil(() -> TribalCanvas.scene == 6);
        // Now a name is set, so nameMode is 1 and -7 stores the score under that name, ranked
        // below the 100.
        assertEquals(1, TribalCanvas.nameMode);
        Phone.key(-7);
        assertEquals("b", ScoreStore.names[1]);
        assertEquals(90, ScoreStore.scores[1]);
    }

    @Test
    public void i_aDropIsCollectedInItsLane() {
        newGame();
        Phone.between(() -> {
            TribalCanvas.board[0][3] = 1;
            TribalCanvas.board[4][3] = 2;
            TribalCanvas.board[4][2] = 3;
            GameSession.munduTimer = 0;
        });
        // The SENSEI lands in lane 2. The front row with any tribal is row 3, so both row 3
        // tribals are cleared for 20 and the row 2 tribal stays.
        drop(2, 2);
        assertEquals(0, TribalCanvas.board[0][3] + TribalCanvas.board[4][3]);
        assertEquals(3, TribalCanvas.board[4][2]);
        assertEquals(20, GameSettings.score);

        // A MUNDU in lane 3 misses the chief in lane 2.
        drop(1, 3);
        assertEquals(0, GameSession.munduTimer);
        drop(1, 2);
        assertTrue(GameSession.munduTimer > 0);
    }

    /** Lets a MUNDU (1) or SENSEI (2) drop fall the last few pixels of a lane, the chief standing in lane 2. */
    static void drop(int kind, int lane) {
        Phone.between(() -> {
            GameSession.dropKind = kind;
            GameSession.dropLane = lane;
            // From 270 a drop needs three 4 px steps to pass 280.
            GameSession.dropY = 270;
        });
        Phone.waitUntil(() -> GameSession.dropKind == 0);
    }
}
