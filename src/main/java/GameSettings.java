import javax.microedition.lcdui.Font;

/**
 * Settings and game state shared by the menus, the game and the record store.
 * <p>
 * appState is 0 for the menus, 1 for the game and 2 to end the program; gameMode 0, 1 and 2
 * make the first menu entry START, CONTINUE and PLAY AGAIN.
 * </p>
 **/
public final class GameSettings {
    static BitmapFont menuFont;
    static BitmapFont copyFont;
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * SoundManager.play checks this before starting a tune.
     */
    static boolean soundOn = true;
    static boolean paused;
    static int gameMode;
    static int appState;
    static int score;
    /**
     * Counts the main loop's frames, paused or not.
     */
    static int blinkTick;
    // Record 1 of the store, kept as it was read.
    static int setting = 1;
}
