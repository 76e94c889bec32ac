/*
 * Runs the front end of a 240x320 MIDP game: a staged loader, the intro screen, the main and pause
 * menus with their sliding tattoo art, the text, sound, score and exit pages, and multi-tap entry
 * of a high-score name. render(Graphics) draws one frame for the static scene and subState values
 * and also advances the loader and the slide animation. handleKey(int) changes those same static
 * fields, so both methods must keep the same numbering: scene 0 loading, 1 intro, 2 main menu, 3
 * pause menu, 6 name entry, with scene 2's subState 1 to 6 following the order of mainMenuItems.
 * Scene 0 must finish before any other scene is drawn, because it creates the images, the wrapped
 * text lists and both bitmap fonts those scenes use. drawScrollList records pageSize, which the
 * down key reads to bound scrolling, and wrapText produces the lines drawScrollList shows.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state is static, so drawScrollList and wrapText can be called without an instance, while
 * the slide positions, menu labels and two of the text lists belong to the instance.
 */
public final class TribalCanvas
{
	/**
	 * Pixels each slide coordinate moves per rendered frame; with 25 the centre tattoo falls from
	 * -45 to 155 in eight frames (-20, 5, 30 … 155).
	 */
	int slideSpeed = 25;
	/**
	 * Bottom edge of the centre tattoo, since it is drawn with a bottom anchor; it starts above
	 * the screen.
	 */
	int centerY = -45;
	/**
	 * Right edge of the left tattoo, which is drawn TOP|RIGHT; the slide stops it at 100.
	 */
	int leftTattooX = -75;
	/**
	 * Left edge of the right tattoo, which is drawn TOP|LEFT; the slide stops it at 140, leaving a
	 * 40 px gap centred on x 120.
	 */
	int rightTattooX = 315;
	/**
	 * Set when the right tattoo stops; only then are the menu entry and arrows drawn. It is
	 * cleared, with the three positions, when the main menu is re-entered from the pause menu or
	 * name entry.
	 */
	boolean menuReady;
	/**
	 * Load step 1 wraps entries 0 (instructions), 1 (controls) and 3 (credits) with wrapText. A
	 * '^' forces a line break, and the space written before each '^' keeps the preceding word on
	 * the line it ends.
	 */
	public static final String[] messages =
	{
		"" +
		"Your tribe has been attacked! " +
		"" +
		"As Chief of the Crazy Apachioux, you must defend your village. " +
		"" +
		"Unleash your voodoo powers! " +
		"" +
		"Destroy the charging enemy tribals by throwing identical " +
		"masks at them. " +
		"" +
		"Throw masks at the enemy to form pairs of similar masks and " +
		"destroy them. " +
		"" +
		"Dodge enemy spears or you will enter the Land of the Undead ! " +
		"" +
		"Collect 'MUNDU' power to become invincible. " +
		"" +
		"Collect 'SENSEI' power to destroy a row of enemies. " +
		"" +
		"Use the 'ZIEST' power to destroy all enemies on the screen.",
		//instructions
		
		"4 / LEFT - Move left ^" +
		"6 / RIGHT  -  Move right ^" +
		"5 / FIRE - Shoot ^" +
		"1 - Use Ziest Power",
		//controls
		
		"ABC",
	
		"^TRIBAL DEFENCE ^" +
		"^© 2008 ^SAMPLE GAME STUDIO ^" +
		"^ALL RIGHTS RESERVED. ^" +
		"^WWW.SAMPLE-STUDIO.EXAMPLE"
		//credits
	};
	
	//project specific variables
    static Image loadingImage;
    static Image introImage;
    static Image topPanel;
    static Image bottomPanel;
	static Image tattooCenter;
    static Image tattooLeft;
    static Image tattooRight;
    static Image arrowUp;
    static Image arrowDown;
    static Image joystick;
    static Image background;
    
    /**
     * Load step 0 fills indexes 1 to 7 from numbered files and index 8 from mine.png, matching the
     * values 1 to 7 the board is filled with.
     */
    static Image[] tileImages = new Image[9];
    /**
     * Filled by load step 2 from b0.png to b7.png.
     */
    static Image[] ballImages = new Image[8];
    
    /**
     * Multi-tap cycles: each press of the same digit while cursorTimer is open moves to the next
     * entry and wraps to the first, so key 2 gives a, b, c, 2, a.
     */
    public static final char[] zeroKeys  = {    '0' };
    public static final char[] oneKeys   = {    '1' };
	public static final char[] twoKeys   = { 'a', 'b', 'c',      '2' };
	public static final char[] threeKeys = { 'd', 'e', 'f',      '3' };
	public static final char[] fourKeys  = { 'g', 'h', 'i',      '4' };
	public static final char[] fiveKeys  = { 'j', 'k', 'l',      '5' };
	public static final char[] sixKeys   = { 'm', 'n', 'o',      '6' };
	public static final char[] sevenKeys = { 'p', 'q', 'r', 's', '7' };
	public static final char[] eightKeys = { 't', 'u', 'v',      '8' };
	public static final char[] nineKeys  = { 'w', 'x', 'y', 'z', '9' };
	
	static boolean[][] markedCells = new boolean[9][9];

	/**
	 * Frames in which a repeat press of lastKey cycles the last character instead of appending.
	 * Each digit press sets it to 20, render counts it down once per frame while the name is under
	 * six characters, and deleting a character sets it to 0.
	 */
	static int cursorTimer;
	/**
	 * Page inside the current scene; in scene 2 it equals the chosen mainMenuItems index (0 menu,
	 * 1 instructions … 6 exit) because fire copies menuIndex into it.
	 */
	static int subState = 0;
	/**
	 * Digit that started the current character; it starts at 0, so a first press of 0 appends only
	 * when cursorTimer is 0.
	 */
	static int lastKey;
	/**
	 * Position of the last character within its key's cycle array.
	 */
	static int cycleIndex = 0;
	static int scene = 0;
	/**
	 * Volume on a ladder from 1 to 101 in steps of 10; the sound page shows volume-1, so 101 reads
	 * 100% and 1 reads 0%.
	 */
	static int volume = 101;
	/**
	 * The digit, delete and accept keys act only while this is 0; the cancel key checks for 1.
	 */
	static int nameMode = 0;
	/**
	 * Next load step for scene 0; each rendered frame runs one step and lengthens the progress
	 * bar.
	 */
	static int loadStep = 0;
	/**
	 * Control on the sound page that the keys act on: 0 the volume bars, 1 the mute line.
	 */
	static int soundFocus = 0;
	static int firstTile;
	/**
	 * Selected entry, shared by the main menu and the pause menu. The back key does not reset it,
	 * so the menu returns to the entry last chosen.
	 */
	static int menuIndex = 0;
	
	static Random random = new Random();	
	
	/**
	 * Indexed [column][row]; once loading ends it refers to the same array as boardBuffer.
	 */
	static int[][] board = new int[9][8];
	static int[][] boardBuffer = new int[9][8];
	
	/**
	 * Name being typed; the key handling keeps it to at most six characters.
	 */
	static StringBuffer nameBuffer = new StringBuffer();
	/**
	 * Last accepted name; the cancel key reuses it when it stores a score with nameMode 1.
	 */
	static String playerName = "";
	
	/**
	 * Loads the image shown while the game is loading.
	 */
	public TribalCanvas()
	{
		try
		{
			// Only the loading picture is created here, so the first frames can show it; render
			// creates everything else one step at a time.
			loadingImage = Image.createImage("/intro/loading.png");
		}
		catch( java.lang.Exception e )
		{
		}
	}
	
	/**
	 * Order must match scene 2's subState cases, because fire copies menuIndex into subState.
	 * drawMenuEntry rewrites entry 0 to START, CONTINUE or PLAY AGAIN from GameSettings.gameMode.
	 */
	final String[] mainMenuItems = { "START", "INSTRUCTIONS", "CONTROLS", "SOUND", "TOP SCORE", "CREDITS", "EXIT" };
	/**
	 * Fire in scene 3 maps 0 to resume, 1 to a new game and 2 to the main menu.
	 */
	final String[] pauseItems = { "CONTINUE", "NEW GAME", "MAIN MENU" };
	
	//helper methods
	/**
	 * Update the game screen and show the game menu.
	 * @param g the Graphics object to be accessed
	 */
	public final void render( Graphics g )
	{
		// SoundManager.load runs in load step 1, so play is not called until the loader has
		// finished.
		if( scene > 0 )
		{
			SoundManager.play( 0 );
		}
		
		switch( scene )
		{
			case 0:
			
			    try
			    {
					// The loading picture is drawn first each frame so the progress bar lands on
					// top of it.
					g.drawImage( loadingImage, 0, 0, 0x14 );

					// Steps 0 to 4 create resources and steps 5 to 9 match no case and only
					// lengthen the bar. An exception jumps past loadStep++ below, so the same step
					// is tried again on the next frame.
					switch( loadStep )
					{
						case 0:
						{
					        ScoreStore.load();
							for( int i = 1; i < 8; i++ )
							{
								tileImages[i] = Image.createImage( "/game/"+i+".png" );
							 }
							tileImages[8] = Image.createImage("/game/mine.png");
							break;
						}
						
						case 1:
						{
							introImage = Image.createImage( "/intro/intro.png" );
							background = Image.createImage( "/game/bg.png" );
							topPanel = Image.createImage( "/intro/top_pannel.png" );
							bottomPanel = Image.createImage( "/intro/bottom_pannel.png" );
							tattooCenter = Image.createImage( "/intro/tatoo_center.png" );
							tattooLeft = Image.createImage( "/intro/tatoo_left.png" );
							tattooRight = Image.createImage( "/intro/tatoo_rignt.png" );
							arrowUp = Image.createImage( "/intro/arrowUp.png" );
							arrowDown = Image.createImage( "/intro/arrowDown.png" );
							joystick = Image.createImage( "/intro/joystick.png" );
							// Wrapped here, after GameSettings.font is available for measuring;
							// with w 240 each line measures under 230 px in that font.
							instructionLines = wrapText( messages[0], 240 );
							controlLines = wrapText( messages[1], 240 );
							creditLines = wrapText( messages[3], 240 );
							SoundManager.load();		
							break;
						}

						case 2:
						{
							for( int i = 0; i < 8; i++ )
							{
								ballImages[i] = Image.createImage( "/game/b"+i+".png" );
							 }
								break;
						 }
						
						case 3:
						{
							// Glyphs are laid out in runs: each glyph in a run shares the first
							// glyph's row and index and sits one pixel right of the previous
							// glyph's right edge.
							byte[] map = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 
											'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 
											'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', };
							byte[] width = {  8, 8, 7, 8, 7, 7, 8, 8, 2, 6, 8, 7, 10, 
											  8, 8, 8, 8, 9, 7, 8, 8, 8, 14, 9, 10, 9,
											  6, 4, 6, 6, 6, 6, 6, 6, 6, 6, };
							byte[] index = new byte[ map.length ];
							int[] fcol = new int[ map.length ];
							int[] frow = new int[ map.length ];
							int runStart = 0;
							// runEnds holds the last map index of each run of glyphs that share
							// a strip. The letters run over 0 to 25 and the digits over 26 to 35.
							// Each run's first entry (0 and 26) is seeded by hand just above.
							int[] runEnds = { 25, 35 };
							// Seeds for the first glyph of each run; the loop below copies index
							// and frow from these entries and leaves them unchanged.
							index[0] = 10;
							index[26] = 10;
							fcol[26] = 0;
							fcol[0] = 0;
							frow[0] = 0;
							frow[26] =11;
							// Worked example: A at column 0 with width 8 puts B at 9, C at 18 and
							// D at 26 (18+7+1); the digits restart at column 0 on row 11, so 1
							// lands at 7.
							for( int j = 0; j < runEnds.length; j++ )
							{
								for( int idx = runStart+1; idx <= runEnds[j]; idx++ )
								{
									// For j above 0 this reads the previous run's end plus one,
									// which is this run's seeded first entry; run 0 reads entry 0.
									index[idx] = index[j-1>= 0?runEnds[j-1]+1:0];
									fcol[idx] = fcol[idx-1]+width[idx-1]+1;
									frow[idx] = frow[( j-1)>= 0?runEnds[j-1]+1:0];
								}
								// The next run starts after this run's last entry, and its first
								// entry keeps its seeded values.
								runStart=runEnds[j]+1;
							}
							GameSettings.menuFont = new BitmapFont( "/intro/menu-text.png", (byte) 12, map, width, index, fcol, frow, (byte) 36, (byte) 1, 240, 320 );
							break;
						}
						
						case 4:
						{
							//copy font: upper case, digits, lower case and symbols
							
							byte[] map = { 	
								        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
								        'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
								        'U', 'V', 'W', 'X', 'Y', 'Z', 
								        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
								        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 
								        'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 
								        'u', 'v', 'w', 'x', 'y', 'z', 
								        '\'', '?', ',', '.', '&', '!', '/', '(', ')', '*', 
								        '-', '#', '%', '$', ':', ';', '_', '@', (byte)169 
								        
									};
							
							// 81 widths, one for each map entry in the same order; the last map
							// entry is char 169, the © that appears in the credits text.
							byte[] width = {  8, 8, 7, 8, 7, 7, 8, 8, 2, 6, 
									          8, 7, 10, 8, 8, 8, 8, 9, 7, 8, 
									          8, 8, 14, 9, 10, 9, 
									          6, 4, 6, 6, 6, 6, 6, 6, 6, 6, 
									          6, 6, 6, 6, 6, 4, 6, 6, 2, 3, 
									          6, 2, 10, 6, 6, 6, 6, 4, 6, 4, 
									          6, 8, 10, 8, 8, 6, 
									          3, 6, 3, 2, 7, 2, 4, 3, 3, 6, 
									          4, 8, 11, 6, 2, 3, 8, 12, 11 
									};
							
							byte[] index = new byte[ map.length ];
							
							int[] fcol = new int[ map.length ];
							int[] frow = new int[ map.length ];
							
							int runStart = 0;
							
							// Three runs over map indexes 0-25, 26-59 and 60-80, seeded below on
							// rows 0, 11 and 25.
							int[] runEnds = { 25, 59, 80 };
							 
							frow[0]=0;
							frow[26]=11;
							frow[60]=25;
							fcol[60]=0;
							fcol[26]=0;
							fcol[0]=0;
							index[0] = 10;
							index[26] = 13;
							index[60] = 14;
							// Same layout pass as the menu font; digit 0 at column 0 on row 11
							// puts 1 at 7 and 2 at 12 (7+4+1).
							for( int j = 0; j < runEnds.length; j++ )
							{
								for( int idx = runStart+1; idx <= runEnds[j]; idx++ )
								{
									index[idx] = index[j-1>= 0?runEnds[j-1]+1:0];
									fcol[idx]=fcol[idx-1]+width[idx-1]+1;
									frow[idx]=frow[(j-1)>= 0?runEnds[j-1]+1:0];
								}
								runStart=runEnds[j]+1;
							}
							GameSettings.copyFont = new BitmapFont( "/intro/menu-copy-text.png", (byte)12, map, width, index, fcol, frow, (byte)36, (byte) 2 , 240, 320 );
							break;
					    }
			
					}
					g.setColor( 255,255,255 );
					// The bar grows 16 px per step from x 38 and reaches 160 px on step 10, the
					// frame that ends loading.
					g.fillRect( 38, 310, loadStep * 16, 4 );
					
					// True on the eleventh frame, once steps 0 to 9 have each run.
					if( loadStep > 9 )
					{
						loadingImage = null;
						// Fills columns 0 to 5, rows 0 to 6, with values 1 to 7: nextInt()%7 lies
						// in -6..6, so its absolute value plus 1 gives 1..7. Column 6 of the same
						// rows is set to 10.
						for( int col = 0; col <= 5; col++ )
			            {
							for( int row = 0; row < 7; row++ )
							{
								boardBuffer[col][row] = Math.abs( random.nextInt()%(7) )+1;
								// board is pointed at the same array as boardBuffer, so writes
								// through either name show in both.
								board = boardBuffer;
								board[6][row] = 10;
							}
						}
						firstTile = board[5][0];
						// The intro stays up until fire or key 5 moves to scene 2.
						scene = 1;
					}
					else
						loadStep++;
			    }
			    catch( java.lang.Exception e )
			    {
		            System.out.println( "intro scene = "+scene + " Error = "+ e  ); 
			    }
			    break;
			    
			case 1:
				g.setColor( 0,0,0 );
				g.fillRect( 0, 0, 240, 320 );
				g.drawImage( introImage, 0, 0, 0x14 );
				// 0x14 is TOP|LEFT and 0x21 HCENTER|BOTTOM, so the joystick picture is centred
				// with its bottom edge at y 315.
				g.drawImage( joystick, 120, 315, 0x21 );
				break;
			
			case 2:
				g.setColor( 0,0,0 );
				g.fillRect( 0, 0, 240, 320 );
				switch( subState )
				{
					case 0:
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						
						// The centre tattoo falls 25 px a frame and stops at 155, the last value
						// under 160.
						if(  centerY+(slideSpeed) < 160 )
							centerY+=slideSpeed;
						// The side tattoos start while the centre is still falling, from the frame
						// in which centerY reaches 55 (55+25 ≥ 75).
						if( centerY+(slideSpeed) >= 75 )
						{
							// -75 advances to 100 in seven frames and stops there because 100+30
							// is not under 120.
							if( (leftTattooX+(slideSpeed) + 5) < 120 )
							leftTattooX+=slideSpeed;
							
							// 315 drops to 140 in seven frames; on the next frame 140-30 is not
							// over 120, so menuReady is set.
							if( (rightTattooX-(slideSpeed) - 5 ) > 120 )
								rightTattooX-=slideSpeed;
							else
								menuReady = true;
						}
						// Anchor 36 is BOTTOM|LEFT, 24 TOP|RIGHT and 20 TOP|LEFT, so the side
						// tattoos close in on the centre from each side, each vertically centred
						// on y 162.
						g.drawImage( tattooCenter, 120 - tattooCenter.getWidth()/2, centerY, 36 );
						g.drawImage( tattooLeft, leftTattooX, 160-tattooLeft.getHeight()/2+2, 24 );
						g.drawImage( tattooRight, rightTattooX, 160-tattooRight.getHeight()/2+2, 20 );
						// Drawn after the tattoos so the panels cover them at the top and bottom
						// of the screen.
						g.drawImage( topPanel, 0, 0, 0x14 );
						g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
						if( menuReady )
						{
							// Only the selected entry is drawn, between the up arrow above it and
							// the down arrow below it.
							drawMenuEntry( g, mainMenuItems, 120, 185, menuIndex );
							g.drawImage( arrowUp, 113, 175, 20 );
							g.drawImage( arrowDown, 113, 199, 20 );
						}
						
						break;//end of case 0
						
					case 1://instructions
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						g.drawImage( topPanel, 0, 0, 0x14 );
						g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
						// Ten lines per page, 15 px apart, starting 10 px below the top panel; the
						// call also sets pageSize for the down key.
						drawScrollList( g, instructionLines, 10, 15, 10, topPanel.getHeight()+10, scrollIndex );
						
						g.setFont( GameSettings.font );
						g.setColor( 4, 243, 246 );
						GameSettings.menuFont.draw( g, "INSTRUCTIONS", 120, 10, 33, true );
						GameSettings.menuFont.draw( g, "BACK", 200, 305, 34, true );
						
						break;
						
					case 2://controls
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						g.drawImage( topPanel, 0, 0, 0x14 );
						g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
						drawScrollList( g, controlLines, 10, 15, 10, topPanel.getHeight()+10, scrollIndex );
						GameSettings.menuFont.draw( g, "CONTROLS", 120, 10, 33, true );
						GameSettings.menuFont.draw( g, "BACK", 200, 305, 34, true );
						
						break;
						
					case 3://sound settings
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						g.drawImage( topPanel, 0, 0, 0x14 );
						g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
						
						GameSettings.menuFont.draw( g, "SOUND SETTINGS", 120, 10, 33, true );
						GameSettings.menuFont.draw( g, "BACK", 200, 305, 34, true );
						// Bar v is filled when v ≤ volume/10, so volume 101 fills all ten bars and
						// 51 fills five; bar v is 7v px tall with its base on y 155.
						for( int v = 1; v <= 10; v++ )
						{
							if( v <= volume/10 )
							{
								g.setColor( 255, 0, 0 );
								g.fillRect( 15+(v*14), 155-(v*7), 10, v*7 );
							}
							g.setColor( 255, 255, 255 );
							g.drawRect( 15+(v*14), 155-(v*7), 10, v*7 );
						}
						
						g.setFont( GameSettings.font );
						g.setColor( 255, 255, 255 );
						// Prints volume-1, so the ladder from 1 to 101 reads 0% to 100%.
						GameSettings.copyFont.draw( g, "Volume (" + ( volume-1 )+"%)", 120, 165, 33, true );
						
						// The outline marks the control the arrow keys act on: the bar area for 0,
						// the mute line for 1.
						if( soundFocus == 0 )
						{
							g.drawRect( 15, 80, 210, 110 );
						}
						else if( soundFocus == 1 )
						{
							g.drawRect( 15, 190, 210, 52 );
						}
						
						// While the sound is on the line reads "Mute OFF". The fire key below
						// restores the volume when it turns the sound on and stops the sound when
						// it turns it off.
						if( GameSettings.soundOn  )
						{
							GameSettings.copyFont.draw( g, "Mute OFF", 120, 210, 33, true );
						}
						else
							GameSettings.copyFont.draw( g, "Mute ON", 120, 210, 33, true );
						
						break;
						
					case 4://high scores
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						g.drawImage( topPanel, 0, 0, 0x14 );
						g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
						
						GameSettings.menuFont.draw( g, "TOP SCORE", 120, 10, 33, true );
						GameSettings.menuFont.draw( g, "BACK", 200, 305, 34, true );
						
						ScoreStore.drawScores( g );
						
						break;
						
					case 5://credits
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						g.drawImage( topPanel, 0, 0, 0x14 );
						g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
						drawScrollList( g, creditLines, 10, 15, 10, topPanel.getHeight()+10, scrollIndex );
						GameSettings.menuFont.draw( g, "CREDITS", 120, 10, 33, true );
						GameSettings.menuFont.draw( g, "BACK", 200, 305, 34, true );
						break;
						
					case 6: //Exit Screen
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						g.drawImage( topPanel, 0, 0, 0x14 );
						g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
						
						// YES sits over the left soft key and NO over the right, matching the exit
						// (-6) and back (-7) handlers.
						GameSettings.copyFont.draw( g, "DO YOU WANT TO EXIT ?", 120, 150, 0x21, true );
						GameSettings.menuFont.draw( g, "YES", 2, 318, 66, true );
						GameSettings.menuFont.draw( g, "NO", 238, 318, 68, true );
						break;
				}//end switch
				
				break;//end case 2;
				
			case 3:
				g.setColor( 0, 0, 0 );
				g.fillRect( 0, 0, 240, 320 );
				
				switch( subState )
				{
					case 0:
						
						g.setColor( 0,0,0 );
						g.fillRect( 0, 0, 240, 320 );
						g.drawImage( topPanel, 0, 0, 0x14 );
			    		g.drawImage( bottomPanel, 0, 320-bottomPanel.getHeight(), 0x14 );
			    		
			    		// Unlike the main menu, the side tattoos here only move after the centre
			    		// tattoo has stopped.
			    		if( centerY+(slideSpeed) < 160 ) 
			    			centerY+=slideSpeed;
						else
						{
							if( (leftTattooX+(slideSpeed) + 5) < 120 )
								leftTattooX+=slideSpeed;
							if( (rightTattooX-(slideSpeed) - 5 ) > 120 )
								rightTattooX-=slideSpeed;
							else
								menuReady = true;
						}
						
						g.drawImage( tattooCenter, 120 - tattooCenter.getWidth()/2, centerY, 36 );
						g.drawImage( tattooLeft, leftTattooX, 160-tattooLeft.getHeight()/2+2, 24 );
						g.drawImage( tattooRight, rightTattooX, 160-tattooRight.getHeight()/2+2, 20 );
						if( menuReady )
						{
							drawMenuEntry( g, pauseItems, 120, 185, menuIndex );
							g.drawImage( arrowUp, 113, 175, 20 );
							g.drawImage( arrowDown, 113, 199, 20 );
						}
						break;//end of case 0
						
					case 6: //Exit Screen
						g.setColor( 0, 0, 0 );
						g.fillRect( 0, 0, 240, 320 );
						
						GameSettings.copyFont.draw( g, "DO YOU WANT TO EXIT ?", 120, 150, 0x21, true );
						GameSettings.menuFont.draw( g, "YES", 2, 318, 66, true );
						GameSettings.menuFont.draw( g, "NO", 238, 318, 68, true );
						break;
						
				}//end switch
				
			    break; //end of case 3
			    
			 case 6: //name entry for a new high score
				
				g.setColor( 0, 0, 0 );
				g.fillRect( 0, 0, 240, 320 );
			
				if( nameMode == 0 )
				{
					// The cycle window only counts down while there is room, so at six characters
					// a repeat press of the same key keeps cycling the last character.
					if( nameBuffer.length() < 6 )
					{
						if( cursorTimer > 0 )	--cursorTimer;
					}
					
					GameSettings.copyFont.draw( g, "You have a new high score ...", 120, 30, 0x21, true);
					GameSettings.copyFont.draw( g, "Enter your name", 120, 80, 0x21, true  );
					GameSettings.copyFont.draw( g, nameBuffer.toString(), 75, 105, 0x22, true );
					g.setColor( 255, 255, 255 );
					
					// The underscore cursor shows on one tick in four, 2 px past the name's width
					// measured in GameSettings.font.
					if( (GameSettings.blinkTick % 4 ) == 0 )
					{
						GameSettings.copyFont.draw( g, "_", 75+GameSettings.font.stringWidth( nameBuffer.toString() )+2, 105, 0x22, true  );
					}
					
					
					g.setColor( 4, 243, 246 );
					
					g.drawRect( 65, 100, 100, 30 );
					// OK over the left soft key accepts the name; CANCEL over the right soft key
					// leaves without typing more.
					GameSettings.menuFont.draw( g, "OK", 2, 305, 0x22, true  );
					GameSettings.menuFont.draw( g, "CANCEL", 190, 305, 0x22, true );
					GameSettings.copyFont.draw( g, "PRESS * TO CLEAR", 120, 150, 0x21,true );
				}
				
				break;//end of case 6
		}
	}//end render method
	
	/**
	 * Passes input to the game.
	 * @param keyCode the integer keycode for the button pressed
	 */
	
	public final void handleKey( int keyCode )
	{
		// The negative codes are the device keys named beside each case.
		switch( keyCode )
		{
			// Each digit key follows the same multi-tap rule, shown here for key 1.
			case Canvas.KEY_NUM1:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						// Starts a new character when there is room and either another key started
						// the last character or the cycle window has closed.
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 1 ) || ( ( lastKey == 1 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 1;
							cycleIndex = 0;
							
							nameBuffer.append( oneKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 1 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < oneKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), oneKeys[cycleIndex] );
						}
						// Every press reopens the 20-frame window, even when nothing was typed.
						cursorTimer = 20;
					}
				}
				break;
				
			case Canvas.KEY_NUM2:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						// Example: presses of 2 inside the window give a, b, c, 2 and then a
						// again; once the window closes, 2 appends a new a.
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 2 ) || ( ( lastKey == 2 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 2;
							cycleIndex = 0;
							
							nameBuffer.append( twoKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 2 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < twoKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), twoKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
			
			case Canvas.KEY_NUM3:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 3 ) || ( ( lastKey == 3 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 3;
							cycleIndex = 0;
							
							nameBuffer.append( threeKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 3 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < threeKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), threeKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
			
			case Canvas.KEY_NUM4:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 4 ) || ( ( lastKey == 4 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 4;
							cycleIndex = 0;
							
							nameBuffer.append( fourKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 4 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < fourKeys.length-1 ) 
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), fourKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
				
			case Canvas.KEY_NUM5:
				// Key 5 also leaves the intro, the same as fire.
				if( scene == 1 )
				{
					scene = 2;
				}
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 5 ) || ( ( lastKey == 5 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 5;
							cycleIndex = 0;
							
							nameBuffer.append( fiveKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 5 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < fiveKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), fiveKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
				
			case Canvas.KEY_NUM6:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 6 ) || ( ( lastKey == 6 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 6;
							cycleIndex = 0;
							
							nameBuffer.append( sixKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 6 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < sixKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), sixKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
				
			case Canvas.KEY_NUM7:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 7 ) || ( ( lastKey == 7 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 7;
							cycleIndex = 0;
							
							nameBuffer.append( sevenKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 7 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < sevenKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), sevenKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
				
			case Canvas.KEY_NUM8:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 8 ) || ( ( lastKey == 8 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 8;
							cycleIndex = 0;
							
							nameBuffer.append( eightKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 8 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < eightKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), eightKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
				
			case Canvas.KEY_NUM9:
				if( scene == 6 )
				{
					if( nameMode == 0  )
					{
						// The extra length check means key 9 does nothing once six characters are
						// entered, not even cycling the last character.
						if( nameBuffer.length() < 6 )
						{
							if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 9 ) || ( ( lastKey == 9 ) && ( cursorTimer == 0 ) ) ) )
							{
								lastKey = 9;
								cycleIndex = 0;
								
								nameBuffer.append( nineKeys[cycleIndex] );
							}
							else
							if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( cursorTimer > 0 ) ) ) )
							{
								if( cycleIndex < nineKeys.length-1 )
								{
									++cycleIndex;
								}
								else
								{
									cycleIndex = 0;
								}
								
								nameBuffer.setCharAt( ( nameBuffer.length()-1 ), nineKeys[cycleIndex] );
							}
							cursorTimer = 20;
						}
					}
				}
				break;
				
			case Canvas.KEY_NUM0:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( ( nameBuffer.length() < 6 ) && ( ( lastKey != 0 ) || ( ( lastKey == 0 ) && ( cursorTimer == 0 ) ) ) )
						{
							lastKey = 0;
							cycleIndex = 0;
							
							nameBuffer.append( zeroKeys[cycleIndex] );
						}
						else
						if( ( ( nameBuffer.length() < 6 ) || ( ( nameBuffer.length() == 6 ) && ( lastKey == 0 ) && ( cursorTimer > 0 ) ) ) )
						{
							if( cycleIndex < zeroKeys.length-1 )
							{
								++cycleIndex;
							}
							else
							{
								cycleIndex = 0;
							}
							
							nameBuffer.setCharAt( ( nameBuffer.length()-1 ), zeroKeys[cycleIndex] );
						}
						cursorTimer = 20;
					}
				}
				break;
				
			case  -1://up key
				// Up wraps from the first menu entry to the last, moves text pages back one page,
				// and moves sound focus to the volume bars.
				if( scene == 2 )
				{
					if( subState == 0 )
					{
						if( menuIndex > 0 )
						{
							--menuIndex;
						}
						else
						{
							menuIndex = mainMenuItems.length-1;
						}	
					}
					else if( subState == 1 || subState == 2 || subState == 5)
					{
						if( scrollIndex != 0 )
							scrollIndex--;
					}
					else if( subState == 3 )
					{
						if( soundFocus == 1 )
							soundFocus=0;
					}
					
				}
				else if( scene == 3 )
				{
					if( subState == 0 )
					{
						if( menuIndex > 0 )
						{
							--menuIndex;
						}
						else
						{
							menuIndex = pauseItems.length-1;
						}	
					}
				}
				
				break;
				
			case  -2://down key
				if( scene == 2 )
				{
					if( subState == 0 )
					{
						if( menuIndex < mainMenuItems.length-1 )
						{
							++menuIndex;
						}
						else
						{
							menuIndex = 0;
						}	
					}
					// A separate if, so it is also tested after the menu branch above; for
					// subState 0 none of its branches match.
					if( subState ==1 )
					{
						// The last page is (lines-1)/pageSize, e.g. 23 lines at 10 per page give
						// pages 0 to 2; pageSize comes from the last drawScrollList call.
						if( scrollIndex < (instructionLines.size()-1)/pageSize )
							scrollIndex++;
					}
					else if( subState == 2 )
					{
						if( scrollIndex < (controlLines.size()-1)/pageSize )
							scrollIndex++;
					}
					else if( subState == 3)
					{
						if( soundFocus == 0 )
							soundFocus = 1;
					}
					else if( subState == 5 )
					{
						if( scrollIndex < (creditLines.size()-1)/pageSize )
							scrollIndex++;
					}
					
				}
				else if( scene == 3 )
				{
					if( subState == 0 )
					{
						if( menuIndex < pauseItems.length-1 )
						{
							++menuIndex;
						}
						else
						{
							menuIndex = 0;
						}	
					}
					
				}
				break;
				
			case  -3:	//left key
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( nameBuffer.length() > 0 )
						{
							nameBuffer.setLength( nameBuffer.length()-1 );
							cursorTimer = 0;
						}
					}
				}
				else if( scene == 2 )
				{
					// Turns sound on, then steps down by 10: 101, 91 … 11, 1. Landing on 1 from 11
					// passes the ≤3 test and stops the sound; a press at 1 gives -9, which the
					// first branch clamps back to 1.
					if( ( subState == 3 ) && ( soundFocus == 0 ) )
					{
						if( !GameSettings.soundOn )
						{
							GameSettings.soundOn = true;
						}
						
						if( volume > 0 )
						{
							volume -= 10;
						}
						
						if( volume <= 0 )
						{
							volume = 1;
						}
						else
						if( volume <= 3 )
						{
							SoundManager.stop();
							GameSettings.soundOn = false;
						}
						
						SoundManager.setVolume( volume );
					}
				}
				break;
				
			case  -4:	//right key
				if( scene == 2 )
				{	
					if( ( subState == 3 ) && ( soundFocus == 0 ) )
					{
						if( !GameSettings.soundOn )
						{
							GameSettings.soundOn = true;
						}
				
						// Steps up by 10 and clamps at 101, so 91 becomes 101 and 101 stays 101.
						if( volume < 100 )
						{
							volume +=10;
						}
						
						if( volume >= 100 )
						{
							volume = 101;
						}
						
						SoundManager.setVolume( volume );
					}
				}
				
				break;

			case -5:	//fire key
				if( scene ==1 )
				{
					scene = 2;
					// Keeps volume on its top value of 101 when the menu opens.
					if( volume >= 100 )
					{
						volume = 101;
					}
				}
				else if( scene == 2 )
				{
					// Fire on the mute line toggles sound: turning it on restores the current
					// volume, turning it off stops playback and sets SoundManager's volume to 1
					// while volume here keeps its value.
					if( subState == 3 && soundFocus == 1)
					{
						GameSettings.soundOn = !GameSettings.soundOn;
						
						if( GameSettings.soundOn )
						{
							SoundManager.setVolume( volume );
						}
						else
						{
							SoundManager.stop();
							SoundManager.setVolume( 1 );
						}
					}
					else
					{
						// Otherwise fire opens the page of the selected entry; on a page it sets
						// subState to menuIndex again, which still names that page because only
						// the menu changes menuIndex.
						subState=menuIndex;
						GameSettings.paused = false;
						// START: gameMode 0 sets newGame, gameMode 2 calls restart first; then the
						// game begins, the menu sound stops and appState becomes 1.
						if( subState ==0 )
						{
							if( GameSettings.gameMode == 0 )
							{
								GameSession.newGame = true;
							}
							if( GameSettings.gameMode == 2 )
							{
								GameSession.restart();
							}
							GameSession.begin();
							SoundManager.stop();
							GameSettings.appState =1;
							
						}
					}
				}
        		else if( scene ==3 )
        		{
        			// Pause menu: 0 resumes, 1 sets newGame and calls restart, 2 resets the slide
        			// animation and selection and returns to the main menu.
        			subState=menuIndex;
    				
	        		if( subState==0 )
	        		{
						GameSession.begin();
						GameSettings.paused = false;
        		        GameSettings.appState =1;
	        		}
	        		else if( subState==1 )
	        		{
	        			GameSession.newGame = true;
	        			GameSettings.paused = false;
	        			GameSettings.appState = 1;
	                    GameSession.restart();
	        		}
	        		else if( subState==2 )
	        		{
						// Resetting the positions replays the slide-in before the main menu
						// accepts a choice.
						slideSpeed = 25;
						centerY = -45;
						leftTattooX = -75;
						rightTattooX = 315;
						menuReady = false;
						menuIndex = 0;
	        			subState = 0;
	        			scene=2;
	        		}
	        		
        		}
				break;
			
			// Left soft confirms exit (appState 2) from either exit page, and in name entry
			// accepts a non-empty name, saves it with the current score and returns to scene 2.
			case -6:	//left soft key
				if( scene == 2 )
				{	
					if( subState == 6 )
					{
						GameSettings.appState = 2;
						SoundManager.stop();
					}
				}
				else  if( scene == 3 )
				{
					if( subState == 6 )
					{
						GameSettings.appState = 2;
						SoundManager.stop();					
					}
				}
				else if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( nameBuffer.length() > 0 )
						{
							playerName = nameBuffer.toString();
							nameBuffer.setLength( 0 );
							
							ScoreStore.addScore( playerName, GameSettings.score );

			        		scene=2;
						}
					}
				}	
				break;
				
			// Right soft is back: in scene 2 it returns to the menu from any page without changing
			// menuIndex.
			case -7:	//right soft key
				if( scene == 2 )
				{
					soundFocus = 0;
					subState = 0;
					scrollIndex = 0;
				}
				else if( scene == 6 )
				{
					//leave the name entry and return to the main menu
					slideSpeed = 25;
					centerY = -45;
					leftTattooX = -75;
					rightTattooX = 315;
					menuReady = false;
					// With nameMode 1 the previously accepted playerName is stored, but only when
					// the score is above ScoreStore.scores[4].
					if( nameMode == 1 && GameSettings.score > ScoreStore.scores[4] )
					{
						ScoreStore.addScore( playerName, GameSettings.score );
					}
					scene = 2;
					subState = 0;
					// gameMode 2 makes drawMenuEntry label the first main menu entry PLAY AGAIN.
					GameSettings.gameMode = 2;
				}
				break;
				
			case -8:	//clear key
			// Clear and * delete the last character and close the cycle window, so the next digit
			// press appends a new character.
			case Canvas.KEY_STAR:
				if( scene == 6 )
				{
					if( nameMode == 0 )
					{
						if( nameBuffer.length() > 0 )
						{
							nameBuffer.setLength( nameBuffer.length()-1 );
							cursorTimer = 0;
						}
					}
				}
				break;
				
		}//end switch	
	}//end handleKey
	
	/**
	 * Draws item[idx] at (x+1, y+1) in the menu font, then rewrites item[0] of the passed array
	 * from GameSettings.gameMode (0 START, 1 CONTINUE, 2 PLAY AGAIN); because the draw comes
	 * first, a new label shows from the next frame.
	 */
	final void drawMenuEntry( Graphics g, String[] item, int x, int y, int idx )
	{
		GameSettings.menuFont.draw( g, item[idx], x+1, (y)+1, 1, true);
		if( GameSettings.gameMode == 0 )
		{
			item[0] = "START";
		}
		else if( GameSettings.gameMode == 1 )
		{
			item[0] = "CONTINUE";
		}
		else if( GameSettings.gameMode == 2 )
		{
			item[0] = "PLAY AGAIN";
		}
	
	}
	
	/**
	 * Draws the given page of the list, linesPerPage lines per page, incY px apart. It also stores
	 * pageSize and listY for the scroll keys and later drawing.
	 */
	public final static void drawScrollList( Graphics g, Vector lines, int linesPerPage, int incY, int x, int y , int page)
	{
	  DirectGraphics dg = DirectUtils.getDirectGraphics( g );

	  int lastPage = (lines.size()-1)/linesPerPage;
	  int startIndex = page*linesPerPage;
	  pageSize = linesPerPage;
	  // listY ends one incY below the last line drawn.
	  listY = y;
	  if((startIndex+linesPerPage) < lines.size())
	    for( int i = startIndex; i < startIndex+linesPerPage; i++ ){
		  GameSettings.copyFont.draw( g, lines.elementAt( i ).toString(), x, listY, 0x22, true );
	      listY += incY;
	    }
	  else
	    for( int i = startIndex; i < lines.size(); i++ ){
		  GameSettings.copyFont.draw( g, lines.elementAt( i ).toString(), x, listY, 0x22, true );
	      listY += incY;
	    }
	  
	  // Arrows appear only when there is more than one page: the up arrow flipped vertically at y
	  // 310 when a later page exists, and the plain up arrow at y 301 when an earlier page exists.
	  if( lastPage != 0 )
	  {
		  if( page >= 0 && page < lastPage)
			  dg.drawImage( arrowUp, 120, 310, 17, DirectGraphics.FLIP_VERTICAL);
		  if( page > 0 && page <= lastPage )
	        g.drawImage( arrowUp, 120, 301, 17 );
	  }
}
	
	    static int listY;
        /**
         * Filled by load step 1 from messages 0, 1 and 3 respectively.
         */
        public static Vector instructionLines = new Vector();
        public Vector controlLines= new Vector();
        public Vector creditLines= new Vector();
        
        
        /**
         * Reset to 0 by the back key.
         */
        static int scrollIndex = 0;//page shown
        /**
         * Set by drawScrollList; 0 until a list has been drawn.
         */
        static int pageSize;
        /**
         * Splits s into lines for a box w px wide, measured in GameSettings.font. Each word
         * carries its trailing space and joins the current line while the pair measures under w-10
         * px; otherwise the line is emitted and the word starts the next one. A '^' emits the
         * current line at once, and a word wider than the limit is never split. Returns a new
         * Vector of Strings.
         */
        public static final Vector wrapText( String s, int w )
        {
            Vector strings = new Vector();
            int inputLen = s.length();
            int i = 0;
            StringBuffer lineBuffer = new StringBuffer();
            StringBuffer wordBuffer = new StringBuffer();

            while( i < inputLen )
            {
                char nextChar = s.charAt( i );
                i++;

                // Text still in wordBuffer is not flushed here, so a word directly before '^'
                // moves to the next line; a leading '^', as in the credits text, emits an empty
                // first line.
                if( nextChar == '^' )
                {
                	strings.addElement( lineBuffer.toString() );
                	lineBuffer.delete( 0, lineBuffer.length() );
                }
                else if( nextChar == ' ' )
                {
                    wordBuffer.append( nextChar );

                    // With w 240 the word joins the line only while line plus word, trailing space
                    // included, measure under 230 px.
                    if( GameSettings.font.stringWidth( lineBuffer.toString() + wordBuffer.toString() ) < w - 10 )
                    {
                        lineBuffer.append( wordBuffer );

                        wordBuffer.delete( 0, wordBuffer.length() );
                    }
                    else
                    {
                        strings.addElement( lineBuffer.toString() );
                        lineBuffer.delete( 0, lineBuffer.length() );
                        lineBuffer.append( wordBuffer );
                        wordBuffer.delete( 0, wordBuffer.length() );
                    }
                }
                else
                {
                    wordBuffer.append( nextChar );
                }
            }

            
            
            // The last word has no trailing space to trigger the width test, so it is placed here:
            // on the current line if it fits, else as its own line after it. Both branches read
            // wordBuffer.charAt(0), so the text must end in a character other than a space or '^',
            // or StringIndexOutOfBoundsException is thrown.
            if( GameSettings.font.stringWidth( lineBuffer.toString() + wordBuffer.toString() ) < w - 10 )
            {
            	if( wordBuffer.charAt( 0 ) == '^' )
            	{
            		wordBuffer.deleteCharAt( 0 );
            	}
            	
            	lineBuffer.append( wordBuffer );
                strings.addElement( lineBuffer.toString() );
            }
            else
            {
            	if( wordBuffer.charAt( 0 ) == '^' )
            	{
            		wordBuffer.deleteCharAt( 0 );
            	}
                strings.addElement( lineBuffer.toString() );
                strings.addElement( wordBuffer.toString() );
            }

            return strings;
        }
	
}
