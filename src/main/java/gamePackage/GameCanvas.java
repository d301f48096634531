/*
 * Runs a fixed 240x320 MIDP game screen as one integer state machine shared by setState, paint,
 * run and keyPressed, which each switch on the state field. The constructor starts the intro
 * music, opens the save store and starts a thread whose run loop does per-state logic, such as
 * staged loading, level timers, random spawning and the death reveal, then repaints and sleeps
 * about 50 ms. paint draws the current state and in some states also advances counters or changes
 * state itself, while key and pointer events move between menus, dialogs and play. Images are
 * loaded and dropped as screens are entered and left, and progress is kept as a fixed sequence of
 * ints through SaveManager.
 */
package gamePackage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import unnamed.Launcher;
import unnamed.SaveManager;
import unnamed.Texts;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Name given to the one SaveManager built in the constructor; every save, load, exists and
	 * delete check in this class goes through that store.
	 */
	private String storeName = "CS_Big";
	private SaveManager saveStore;

	/**
	 * Set on the Graphics at the start of paint and also passed to wrapText, so wrapped line
	 * widths are measured with the same font the text is drawn in.
	 */
	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/**
	 * In help and about text this character ends a line; wrapText consumes it, so it is never
	 * drawn.
	 */
	private char wrapChar = '|';

	/**
	 * Each playMusic call replaces this reference; the previous player is closed only at the end
	 * of the intro, before the game track is loaded.
	 */
	private Player midiPlayer;

	/**
	 * Stream the current player was built from; it is closed together with the player at the end
	 * of the intro.
	 */
	private InputStream midiStream;

	/**
	 * Created on loading step 6 and drawn over the scene in the play and end-of-play states.
	 */
	public StatusPanel statusPanel;
	private Background background = new Background();
	private Player2 playerState;
	/**
	 * Created on loading step 8; every play frame updates it and the wave and spawn code adds
	 * objects to it.
	 */
	public GameWorld world;
	/**
	 * Created on loading step 9 and again at the end of each level transition; its ticks field
	 * serves as the frame timer that ends a level, and its random field drives every spawn roll.
	 */
	public RandomSource rng;

	/**
	 * The four held flags are set by direction presses in play, cleared by releases, resetKeys and
	 * resetGame, and passed to playerState.update each play frame.
	 */
	private boolean upHeld;
	private boolean downHeld;
	private boolean leftHeld;
	private boolean rightHeld;
	/**
	 * Shared counter: loading states run their steps at fixed values of it, play uses it to spawn
	 * every fifth frame, and drawLoading turns it into the bar width at 10 pixels per count.
	 */
	private int frameCounter;

	/**
	 * Clip rectangle of the death and level-end reveal; it starts as a 2x2 square at (118,158) and
	 * grows by 5 and 6 pixels per side each frame.
	 */
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	/**
	 * Reveal phase: 0 grows the clip, 1 shrinks it back, 3 shows the finished dialog, and 5 is the
	 * toggled view that keyPressed switches to in state 40.
	 */
	private int deathPhase;

	private Image splashImage;
	/**
	 * Sized 9; setState loops over Texts.order.length when filling and clearing it, so that length
	 * must not exceed 9.
	 */
	private Image[] menuImages = new Image[9];
	/**
	 * Index of the shown start-menu entry; keyPressed wraps it at both ends and its value picks
	 * the action on select.
	 */
	private int menuIndex = 0;
	private int loadTick;
	private int loadStep;
	/**
	 * Play level 0 to 4; it picks the background, the level timer's wave threshold and the next
	 * transition state, and it is the first int saved.
	 */
	public int level;
	/**
	 * The three pause-menu images are loaded on first use in paint state 51 and kept afterwards.
	 */
	private Image iconImage;
	private Image panelImage;
	private Image cursorImage;
	/**
	 * Sound choice made on the sound prompt and toggled in state 49; entering the menu and leaving
	 * pause resume the music only when it is set.
	 */
	private boolean soundOn = false;

	/**
	 * run arms it near a level's end by setting index to 0 and ready to true; while index is 0 or
	 * more it counts up each play frame, and at 50 it returns to -1 with ready cleared.
	 */
	private MergeSorter waveTimer;
	/**
	 * State that the sound screen 49 returns to with the right soft key; set to 5 from the menu
	 * and 51 from the pause menu.
	 */
	private int returnState;
	/**
	 * Set by hideNotify; run then only repaints the pause message until key 5 or 103 clears it in
	 * keyPressed.
	 */
	private boolean paused = false;

	private Thread gameThread = null;
	/**
	 * Index into the four blink colours of the back label in state 40; advanced once per paint and
	 * wrapped to 0.
	 */
	private int colorIndex = 0;
	/**
	 * Holds -1, the state set in the constructor; hideNotify skips pausing while the screen is
	 * still in it.
	 */
	private final int initialState;
	private int previousState = -1;
	public int state;

	/**
	 * Cycles 0 to 3, one step per loading paint, to pick how many dots follow the loading text.
	 */
	private int dotIndex = 0;
	/**
	 * Pause-menu row 0 to 3; it wraps at both ends and also sets the cursor's y in paint state 51.
	 */
	private int menuCursor = 0;
	/**
	 * Loaded on entering the menu and dropped when leaving state 23; states 26 and 27 draw parts
	 * of the second image through clip windows.
	 */
	private Image[] exitImages = new Image[2];
	/**
	 * Counts logo paints in state 1; the logo moves on to the sound prompt after 16 paints.
	 */
	private byte logoTicks = 0;
	/**
	 * keyPressed resets it to 0; the dialog states draw their content only while it is 0 and then
	 * count it up, so they are redrawn once after each key press.
	 */
	private int dialogTick = 0;
	private byte helpReturnMode = 0; // 1: start menu; 2: pause menu
	/**
	 * State that the score-submit screens return to with the right soft key.
	 */
	private int backState = 0;
	/**
	 * Set to 1 before the score screen is opened; it selects which last line state 33 draws.
	 */
	private int resultFlag = 0;
	/**
	 * Set when the network prompt is accepted; menu entries 2 and 3 skip the prompt once it is
	 * true.
	 */
	private boolean networkAccepted = false;
	/**
	 * Chosen before opening the network prompt; its value decides which Launcher call runs once
	 * the prompt is accepted.
	 */
	private int networkRequest = 0;
	private boolean openUrlRequested = false; // true when the user requested to open the portal page
	
	private boolean exiting = false;

	/**
	 * A null value tells the next paint to wrap the text and work out its pages; setState clears
	 * it on every state change.
	 */
	private String[] helpLines = null; // wrapped, line by line, help text
	private String[] textLines = null; // wrapped, line by line
	private int pageIndex = 0; // current page index of paged text
	private int linesPerPage = 0; // line capacity of one page of text
	private int pageCount = 0; // current text has pageCount pages

	/**
	 * True while the intro advances through wave rows; once false, paint holds the last row for a
	 * few frames.
	 */
	private boolean introActive = true;
	/**
	 * Frames the last intro row has been held; past 10 the intro ends and the network prompt
	 * opens.
	 */
	private int introTimer;
	private Image logoImage;
	private Image soundAskImage;
	private Image backgroundImage = null;

	/**
	 * Drawn by drawWave using the type value of a wave entry as the index, so types above 5 would
	 * go past the array.
	 */
	private Image[] logoFrames = new Image[6];
	/**
	 * Set to 240x320 when the intro images load; drawWave sizes its clip and fill from them.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Lane centre x values, recomputed in paint state -1; with a width of 240 the lane width is
	 * 70, giving 48, 120 and 190.
	 */
	private int[] laneX = new int[] { 48, 120, 190 };

	/**
	 * Vertical offsets used in the wave table; a non-type-5 entry adds its offset to the lane's
	 * base y.
	 */
	private int[] laneOffsets = new int[] { 16, 14, 5, 1, -3, -2, 2 };
	/**
	 * Values that a type-5 wave entry holds; drawWave compares against the first three to pick the
	 * left sprite, logo frame 5 or the right sprite, and the fourth matches none of them.
	 */
	private int[] laneTypes = new int[] { 18, 15, -2, 0 };

	/**
	 * Top of the intro lane area; paint state -1 sets it to screenHeight / 2 - 80, which is 80 at
	 * a height of 320.
	 */
	private int laneBaseY = 72;
	/**
	 * Each row gives three (type, value) pairs at indexes 0 to 5, one for each lane, and drawWave
	 * reads only those six. A type of -1 leaves the lane empty, types 3 and 4 move the frame to
	 * the left and right lanes, and type 5 chooses a sprite by its value.
	 */
	private int[][] waveTable = new int[][] {
			new int[] { 2, laneOffsets[6], 0, laneOffsets[6], 1,
					laneOffsets[6], 500 },
			new int[] { 2, laneOffsets[2], 0, laneOffsets[2], 1,
					laneOffsets[2], 40 },
			new int[] { 2, laneOffsets[1], 0, laneOffsets[1], 1,
					laneOffsets[1], 40 },
			new int[] { 2, laneOffsets[0], 0, laneOffsets[0], 1,
					laneOffsets[0], 40, 2 },
			new int[] { -1, laneTypes[0], -1, laneTypes[0], -1, laneTypes[0],
					40 },
			new int[] { -1, laneTypes[0], 5, laneTypes[0], -1, laneTypes[0], 40 },
			new int[] { -1, laneTypes[0], 5, laneTypes[1], -1, laneTypes[0], 40 },
			new int[] { -1, laneTypes[0], 5, laneTypes[2], -1, laneTypes[0], 40 },
			new int[] { -1, laneTypes[0], 5, laneTypes[3], -1, laneTypes[0], 40 },

			new int[] { -1, laneTypes[0], 5, laneTypes[0], -1, laneTypes[0], 40 },

			new int[] { -1, laneTypes[0], 5, laneTypes[1], 5, laneTypes[0], 40,
					1 },
			new int[] { -1, laneTypes[0], 5, laneTypes[2], 5, laneTypes[1], 40 },
			new int[] { 5, laneTypes[0], 5, laneTypes[3], 5, laneTypes[2], 40 },
			new int[] { 5, laneTypes[1], 5, laneTypes[0], 5, laneTypes[3], 40 },
			new int[] { 5, laneTypes[2], 5, laneTypes[1], 5, laneTypes[0], 40 },
			new int[] { 5, laneTypes[3], 5, laneTypes[2], 5, laneTypes[1], 40 },
			new int[] { 5, laneTypes[0], 5, laneTypes[3], 5, laneTypes[2], 40 },
			new int[] { 5, laneTypes[1], 5, laneTypes[0], 5, laneTypes[3], 40 },

			new int[] { 5, laneTypes[2], 2, laneOffsets[0], 5, laneTypes[0], 40 },
			new int[] { 5, laneTypes[3], 2, laneOffsets[1], 5, laneTypes[1], 40 },
			new int[] { 5, laneTypes[0], 2, laneOffsets[2], 5, laneTypes[2], 40 },
			new int[] { 5, laneTypes[1], 2, laneOffsets[3], 5, laneTypes[3], 40 },
			new int[] { 5, laneTypes[2], 2, laneOffsets[4], 5, laneTypes[0], 40 },
			new int[] { 5, laneTypes[3], 2, laneOffsets[5], 5, laneTypes[1], 40 },

			new int[] { 3, laneOffsets[0], 2, laneOffsets[6], 5, laneTypes[2], 40 },
			new int[] { 3, laneOffsets[1], 2, laneOffsets[6], 5, laneTypes[3], 40 },
			new int[] { 3, laneOffsets[2], 2, laneOffsets[6], 5, laneTypes[0], 40 },
			new int[] { 3, laneOffsets[3], 2, laneOffsets[6], 5, laneTypes[1], 40 },
			new int[] { 3, laneOffsets[4], 2, laneOffsets[6], 5, laneTypes[2], 40 },
			new int[] { 3, laneOffsets[5], 2, laneOffsets[6], 5, laneTypes[3], 40 },

			new int[] { 4, laneOffsets[0], 2, laneOffsets[6], 3, laneOffsets[6],
					40 },
			new int[] { 4, laneOffsets[1], 2, laneOffsets[6], 3, laneOffsets[6],
					40 },
			new int[] { 4, laneOffsets[2], 2, laneOffsets[6], 3, laneOffsets[6],
					40 },

			new int[] { 4, laneOffsets[6], 2, laneOffsets[6], 3, laneOffsets[6],
					1000 }, };

	/**
	 * Index for the current wave sequence within the wave table.
	 */
	private static int waveIndex = 0;
	/**
	 * Sprites drawn for type-5 wave entries; both are loaded with the intro images and dropped by
	 * releaseImages.
	 */
	private Image leftSprite;
	private Image rightSprite;

	/**
	 * Called when the canvas is hidden; nothing is paused during the intro load or on the two exit
	 * screens. Clearing the keys stops a missed release from leaving the player moving once play
	 * resumes.
	 */
	protected final void hideNotify() {
	    if (state == initialState || state == 26 || state == 27) return;
	    if (soundOn) pauseMusic();
	    resetKeys();
	    paused = true;
	}
	
	/**
	 * Creates the game canvas, prepares the initial state and resources and
	 * starts the game thread.
	 */
	public GameCanvas() {
		// Fields start in the same values resetGame sets, so the first death reveal begins from
		// the 2x2 centre clip.
		leftSprite = null;
		rightSprite = null;
		setFullScreenMode(true);
		frameCounter = 0;
		rightHeld = false;
		leftHeld = false;
		downHeld = false;
		upHeld = false;
		clipX = 118;
		clipY = 158;
		clipWidth = 2;
		clipHeight = 2;
		deathPhase = 0;

		// The intro track is realized with a loop count of 1 but is only started when the sound
		// prompt answers yes.
		playMusic("/logo/sound1.mid", 1);
		saveStore = new SaveManager(storeName);
		loadTick = 0;
		loadStep = 0;
		// Built with this canvas; run reaches the play world through the canvas it holds.
		waveTimer = new MergeSorter(this);
		Launcher.initSdk();
		// setState must run before initialState is read, since that field keeps the state this
		// call sets.
		setState(-1);
		initialState = state;
		// The thread starts last, so run sees every field set above.
		gameThread = new Thread(this);
		gameThread.start();
	}

	/**
	 * Images owned by the screen being left are dropped, and those for the entered screen are
	 * loaded. pageIndex is always reset, but dialogTick is left to keyPressed. Help and about share
	 * linesPerPage and pageCount, so their wrapped lines are dropped too and paged anew.
	 */
	public final void setState(int newState) {
		previousState = state;
		state = newState;
		// Images owned by the state being left are cleared first; going from 5 to 5 therefore
		// drops the menu images and loads them again below.
		switch (previousState) {
		case 5:
			if (splashImage != null) {
				splashImage = null;
			}
			for (int k = 0; k < Texts.order.length; k++) {
				if (menuImages[k] != null) {
					menuImages[k] = null;
				}
			}
			menuIndex = 0;
			break;
		case 23:
			for (int k = 0; k < exitImages.length; k++) {
				if (exitImages[k] != null) {
					exitImages[k] = null;
				}
			}
			break;
		}
		switch (state) {
		case -1: // loading intro images
			logoTicks = 0;
			break;
		case 1: // showing logo
			logoTicks = 0;
			break;
		case 3: // showing waves
			// The menu images are loaded while the intro plays, so the menu is ready when it
			// opens.
			if (splashImage == null) {
				splashImage = Effect.loadImage("/kaishi.png");
			}
			for (int k = 0; k < Texts.order.length; k++) {
				if (menuImages[k] == null) {
					menuImages[k] = Effect.loadImage("/menu/menu"
							+ Texts.order[k] + ".png");// Preload menu-related
					// assets.
				}
			}
			break;
		case 5:
			if (splashImage == null) {
				splashImage = Effect.loadImage("/kaishi.png");
			}
			for (int k = 0; k < Texts.order.length; k++) {
				if (menuImages[k] == null) {
					menuImages[k] = Effect.loadImage("/menu/menu"
							+ Texts.order[k] + ".png");// Preload menu-related
					// assets.
				}
			}
			for (int k = 0; k < exitImages.length; k++) {
				if (exitImages[k] == null) {
					exitImages[k] = Effect.loadImage("/logo/exit" + k + ".png");
				}
			}
			// Entering the menu applies the sound choice to whatever player is current at that
			// point.
			if (soundOn)
				resumeMusic();
			else
				pauseMusic();
			menuIndex = 0; // start menu show the first entry
			break;
		}
		pageIndex = 0; // page scroll state, always start from the first screen
		helpLines = textLines = null;
	}

	/**
	 * Draws different canvas based on current state
	 * 
	 * @param g
	 *            The graphics context used to render the current screen.
	 */

	public final void paint(Graphics g) {
		// draw paused state first
		if (paused) {
			// While paused, no state is drawn; run keeps repainting this message until keyPressed
			// resumes.
			clearScreen(g, 0);
			g.setColor(0xffffff);
			int h = g.getFont().getHeight() + 2;
			String msg = "按5继续游戏";
			// The centre x is (240 - width) >> 1; a 96-pixel message starts at x 72.
			g.drawString(msg, (240 - stringWidth2(g, msg)) >> 1, (320 - h) >> 1,
					0);
			return;
		}
		g.setFont(this.font);
		switch (state) {
		case -1: // loading intro images
			// This state loads the intro images and lane layout inside paint and moves at once to
			// state 1, so its frame draws nothing.
			screenWidth = 240;
			screenHeight = 320;
			logoImage = Effect.loadImage("/logo/gameLogo.png");
			if (backgroundImage == null) {
				backgroundImage = Effect.loadImage("/logo/bg.png");
			}
			if (soundAskImage == null) {
				soundAskImage = Effect.loadImage("/logo/soundAsk.png");
			}
			for (int i = 0; i < logoFrames.length; i++) {
				logoFrames[i] = Effect.loadImage("/logo/logo" + i + ".png");
			}
			leftSprite = Effect.loadImage("/logo/logo51.png");
			rightSprite = Effect.loadImage("/logo/logo52.png");
			introActive = true;
			// With screenWidth 240, laneWidth becomes 70 and laneX becomes 48, 120 and 190.
			int laneWidth = 53;
			if (screenWidth >= 240) {
				laneWidth = 70;
			}
			laneX[0] = screenWidth / 2 - (laneWidth + 2);
			laneX[1] = screenWidth / 2;
			laneX[2] = screenWidth / 2 + laneWidth;
			laneBaseY = (screenHeight / 2 - 80);
			setState(1);
			break;
		case 1: // showing logo
			clearScreen(g, 0);
			// Shift has lower precedence than minus, so this computes (240 - width) >> 1 and
			// centres the logo.
			g.drawImage(logoImage, 240 - logoImage.getWidth() >> 1, 0, 0);
			// logoTicks counts 0 to 15 across paints, so the logo shows for 16 paints before the
			// sound prompt.
			if (logoTicks < 15) {
				logoTicks++;
			} else {
				setState(2);
			}
			break;
		case 2: // showing music choice
			clearScreen(g, 0);
			g.drawImage(logoImage, 240 - logoImage.getWidth() >> 1, 0, 0);
			g.drawImage(soundAskImage, 240 - soundAskImage.getWidth() >> 1,
					320 - soundAskImage.getHeight(), 0);
			break;
		case 3: // showing waves
			clearScreen(g, 0);
			if (introActive) {
				// The index is advanced before drawing, so the first paint draws row 1, and rows
				// stop once the index reaches the table's last row.
				waveIndex++;
				if (waveIndex >= waveTable.length - 1) {
					introTimer = 0;
					introActive = false;
				}
				drawWave(g);
			} else {
				// The last row is held for 11 paints while introTimer counts past 10.
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				drawWave(g);
				introTimer++;
				if (introTimer > 10) {
					// The intro player and its stream are closed before playMusic replaces both
					// references.
					if (midiPlayer != null) {
						midiPlayer.close();
						try {
							midiStream.close();
						} catch (IOException e) {
						}
					}
					// The intro images are released here; the wave index is reset so a later intro
					// would start again from the top.
					releaseImages();
					waveIndex = 0; // reset wave index for next loop
					introTimer = 0;
					// The game music is realized but not started here; entering state 5 starts it
					// when soundOn is set. networkRequest 0 makes the network prompt return to the
					// menu.
					playMusic("/2.mid", -1);
					networkRequest = 0;
					setState(31); // ask for network
				}
			}
			break;
		case 5:
			// The menu is the splash image with the chosen entry's image centred near the bottom
			// at y 282.
			g.drawImage(splashImage, 0, 0, 0);
			g.drawImage(menuImages[menuIndex],
					240 - menuImages[menuIndex].getWidth() >> 1,
					282, 0);
			break;
		case 10:
			drawLoading(g);
			break;
		case 20:
			clearScreen(g, 0);
			// Draw order sets layering: background, world objects, player, then the status panel
			// on top.
			background.draw(g, this);
			world.renderAll(g);
			playerState.draw(g);
			statusPanel.draw(g, playerState);
			break;
		case 23:
			// The skip label sits bottom right; keyPressed moves to loading from this help screen.
			drawTextPage(g);
			int h = g.getFont().getHeight() + 2;
			String msg = "跳过";
			g.drawString(msg, 240 - stringWidth2(g, msg), 320 - h, 0);
			break;
		case 24:
			// The confirm dialogs share one layout: a centred question, the confirm label bottom
			// left and the back label bottom right.
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "是否返回主菜单", "确定", "返回" };
				int _h = g.getFont().getHeight() + 2;
				g.setColor(0xffffff);
				g.drawString(str[0],
						(240 - stringWidth2(g, str[0])) >> 1, (320 - _h) >> 1,
						0);
				g.drawString(str[1], 1, 320 - _h, 0);
				g.drawString(str[2], 240 - stringWidth2(g, str[2]),
						320 - _h, 0);
			}
			dialogTick++;
			break;
		case 25: // showing confirm exit
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "是否退出游戏", "确定", "返回" };
				int _h = g.getFont().getHeight() + 2;
				// Show single-line confirmation text.
				g.setColor(0xffffff);
				g.drawString(str[0],
						(240 - stringWidth2(g, str[0])) >> 1, (320 - _h) >> 1,
						0);
				// Draw dialog prompt text.
				g.drawString(str[1], 1, 320 - _h, 0);
				g.drawString(str[2], 240 - stringWidth2(g, str[2]),
						320 - _h, 0);
			}
			dialogTick++;
			break;
		case 26: // showing exit screen
			clearScreen(g, 0);
			g.drawImage(exitImages[0], 240 - exitImages[0].getWidth() >> 1,
					320 - exitImages[0].getHeight() >> 1, 0);
			// Each clip window shows one part of the second exit image; with the clip at
			// (80,160,80,48) and the image at (26,124), image pixels x 54 to 133 and y 36 to 83
			// appear.
			g.setClip(80, 160, 80, 48);
			g.drawImage(exitImages[1], 26, 124, 0);
			g.setClip(0, 306, 24, 12);
			g.drawImage(exitImages[1], 0, 216, 0);
			g.setClip(216, 306, 24, 12);
			g.drawImage(exitImages[1], 168, 216, 0);
			// The full clip is restored so later drawing isn't confined to the last window.
			g.setClip(0, 0, 240, 320);
			break;
		case 27:
			clearScreen(g, 0);
			g.drawImage(exitImages[0], 240 - exitImages[0].getWidth() >> 1,
					320 - exitImages[0].getHeight() >> 1, 0);
			g.setClip(60, 160, 120, 12);
			g.drawImage(exitImages[1], 60, 160, 0);
			g.setClip(80, 180, 120, 12);
			g.drawImage(exitImages[1], -40, 180, 0);
			g.setClip(0, 306, 24, 12);
			g.drawImage(exitImages[1], 0, 216, 0);
			g.setClip(216, 306, 24, 12);
			g.drawImage(exitImages[1], 192, 216, 0);
			break;
		case 28: // showing featured games prompt
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "精品游戏", "确定", "返回" };
				int _h = g.getFont().getHeight() + 2;
				// Show single-line confirmation text.
				g.setColor(0xffffff);
				g.drawString(str[0],
						(240 - stringWidth2(g, str[0])) >> 1, (320 - _h) >> 1,
						0);
				// Draw dialog prompt text.
				g.drawString(str[1], 1, 320 - _h, 0);
				g.drawString(str[2], 240 - stringWidth2(g, str[2]),
						320 - _h, 0);
			}
			dialogTick++;
			break;
		case 29:
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "游戏圈圈", "确定", "返回" };
				int _h = g.getFont().getHeight() + 2;
				// Show single-line confirmation text.
				g.setColor(0xffffff);
				g.drawString(str[0],
						(240 - stringWidth2(g, str[0])) >> 1, (320 - _h) >> 1,
						0);
				// Draw dialog prompt text.
				g.drawString(str[1], 1, 320 - _h, 0);
				g.drawString(str[2], 240 - stringWidth2(g, str[2]),
						320 - _h, 0);
			}
			dialogTick++;
			break;
		case 30: // showing over-rite old record screen
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "是否覆盖存档", "确定", "返回" };
				int _h = g.getFont().getHeight() + 2;
				// Show single-line confirmation text.
				g.setColor(0xffffff);
				g.drawString(str[0],
						(240 - stringWidth2(g, str[0])) >> 1, (320 - _h) >> 1,
						0);
				// Draw dialog prompt text.
				g.drawString(str[1], 1, 320 - _h, 0);
				g.drawString(str[2], 240 - stringWidth2(g, str[2]),
						320 - _h, 0);
			}
			dialogTick++;
			break;
		case 31: // showing network screen
			// Three lines are centred as a block; with h = 14 the first line is at (320 - 42) / 2
			// = 139.
			if (dialogTick == 0) {
				clearScreen(g, 0);
				h = g.getFont().getHeight() + 2;
				g.setColor(0xffffff);
				String[] str = { "需要联网才能", "使用互动功能", "是否立即联网？" };
				for (int j = 0; j < str.length; j++) {
					g.drawString(str[j], (240 - stringWidth2(g, str[j])) >> 1,
							(320 - str.length * h) / 2 + j * h, 0);
				}
				String[] softKeyLabels = { "是", "否" };
				g.drawString(softKeyLabels[0], 1, 320 - h, 0);
				g.drawString(softKeyLabels[1],
						240 - stringWidth2(g, softKeyLabels[1]), 320 - h, 0);
			}
			dialogTick++;
			break;
		case 32: // showing no saved record screen
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "没有记录", "确定", "返回" };
				int _h = g.getFont().getHeight() + 2;
				// Show single-line confirmation text.
				g.setColor(0xffffff);
				g.drawString(str[0],
						(240 - stringWidth2(g, str[0])) >> 1, (320 - _h) >> 1,
						0);
				// Draw dialog prompt text.
				g.drawString(str[2], 240 - stringWidth2(g, str[2]),
						320 - _h, 0);
			}
			dialogTick++;
			break;
		case 33: // showing post score screen
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "您当前积分为:", "是否提交成绩？", "选择 是 提交成绩",
						"选择 否 进入下一关", "选择 否 返回主菜单" };
				h = g.getFont().getHeight() + 2;
				g.setColor(0xffffff);
				// set tips yes/no
				String softKeyLabels[] = { "是", "否" };
				g.drawString(softKeyLabels[0], 1, 320 - h, 0);
				g.drawString(softKeyLabels[1],
						240 - stringWidth2(g, softKeyLabels[1]), 320 - h, 0);
				// The block holds five rows above the soft-key row; with h = 14 textTop is (320 -
				// 14 - 70) / 2 = 118.
				int textTop = (320 - h - str.length * h) / 2;
				// show text hint
				for (int m = 0; m < str.length; m++) {
					if (m == 0) {
						g.drawString(str[0], (240 - stringWidth2(g, str[0])) >> 1, textTop
								+ h * 0, 0);
					} else if (m == 1) {
						// The x is taken from the width of a fixed text, so the score line's
						// centre moves with how many digits the score has.
						g.drawString(playerState.kills
								+ " 分数",
								(240 - stringWidth2(g, ": 分数")) >> 1, textTop + h
										* 1, 0);
						g.drawString(str[1], (240 - stringWidth2(g, str[1])) >> 1,
								textTop + h * 2, 0);
					} else if (m == 3) {
						// the last line ends the drawing; the tick is not advanced
						if (resultFlag == 1) {
							g.drawString(str[4], (240 - stringWidth2(g, str[4])) >> 1,
									textTop + h * 4, 0);
							return;
						}
						g.drawString(str[3], (240 - stringWidth2(g, str[3])) >> 1,
								textTop + h * 4, 0);
						return;
					} else if (m != 2) {
						// skip m == 4
						continue;
					} else {
						g.drawString(str[2], (240 - stringWidth2(g, str[2])) >> 1, textTop
								+ h * 3, 0);
					}
				}
			}
			dialogTick++;
			break;
		case 34: // showing post score result screen
			if (dialogTick == 0) {
				clearScreen(g, 0);
				String str[] = { "成绩已经提交", "成绩提交失败" };
				h = g.getFont().getHeight() + 2;
				g.setColor(0xffffff);
				// The shown result depends on Launcher.isReady() at the time of the paint, and
				// keyPressed checks the same call to decide which keys work.
				if (Launcher.isReady()) {
					g.drawString(str[0], (240 - stringWidth2(g, str[0])) >> 1, (320 - str.length
							* h) / 2 + h * 0, 0);
				} else {
					g.drawString(str[1], (240 - stringWidth2(g, str[1])) >> 1, (320 - str.length
							* h) / 2 + h * 0, 0);
				}
				String[] softKeyLabels = { "重试", "返回" };
				if (Launcher.isReady()) {
					g.drawString(softKeyLabels[1], 240
							- stringWidth2(g, softKeyLabels[1]), 320 - h, 0);
				} else {
					g.drawString(softKeyLabels[0], 1, 320 - h, 0);
					g.drawString(softKeyLabels[1], 240
							- stringWidth2(g, softKeyLabels[1]), 320 - h, 0);
				}
			}
			dialogTick++;
			break;
		case 40:
			background.draw(g, this);
			world.renderAll(g);
			playerState.draw(g);
			statusPanel.draw(g, playerState);
			// After the scene is drawn the clip shrinks to the reveal rectangle, so the red text
			// only shows inside the growing area.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			// At phase 3 the clip has covered the screen and clearScreen resets it, so a dialog
			// with both soft keys is drawn in full.
			if (deathPhase == 3) {
				clearScreen(g, 0);
				g.setColor(0xff0000);
				String strings[] = { "玩家死亡", "游戏结束" };
				int lineSpace = g.getFont().getHeight() + 2;
				for (int k = 0; k < strings.length; k++) {
					int textWidth = g.getFont().stringWidth(strings[k]);
					g.drawString(strings[k], (240 - textWidth) >> 1, 106
							+ k * lineSpace, 0);
				}
				String[] softKeyLabels = { "确定", "返回" };
				g.setColor(0xffffff);
				g.drawString(softKeyLabels[0], 1, 320 - lineSpace, 0);
				g.drawString(softKeyLabels[1], 240
						- stringWidth2(g, softKeyLabels[1]), 320 - lineSpace, 0);
			} else {
				g.setColor(0xff0000);
				String strings[] = { "玩家死亡", "游戏结束" };
				int lineSpace = g.getFont().getHeight() + 2;
				for (int k = 0; k < strings.length; k++) {
					int textWidth = g.getFont().stringWidth(strings[k]);
					g.drawString(strings[k], (240 - textWidth) >> 1, 106
							+ k * lineSpace, 0);
				}
				// The clip is reset before the back label so that label shows at any reveal size.
				g.setClip(0, 0, 240, 320);
				String[] softKeyLabels = { "确定", "返回" };
				// The colour changes on every paint, so the label cycles through four colours over
				// four frames.
				int[] blinkColours = { 0xff0000, 0xffffff, 0x000000, 0x00ff00 };
				g.setColor(blinkColours[colorIndex]);
				g.drawString(softKeyLabels[1], 240
						- stringWidth2(g, softKeyLabels[1]), 320 - lineSpace, 0);
				if (colorIndex < blinkColours.length - 1) {
					colorIndex++;
				} else {
					colorIndex = 0;
				}
			}
			break;
		case 45:
			drawLoading(g);
			break;
		case 46:
			background.draw(g, this);
			world.renderAll(g);
			playerState.draw(g);
			statusPanel.draw(g, playerState);
			// The full clip replaces the reveal clip at once, so the level-end text appears whole
			// when phase 3 is reached.
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			g.setClip(0, 0, 240, 320);
			if (deathPhase == 3) {
				g.setColor(0xff0000);
				String strings[] = { "恭喜过关", "按任意键继续" };
				int lineSpace = g.getFont().getHeight() + 2;
				for (int k = 0; k < strings.length; k++) {
					int textWidth = g.getFont().stringWidth(strings[k]);
					g.drawString(strings[k], (240 - textWidth) >> 1, 106
							+ k * lineSpace, 0);
				}
			}
			break;
		case 47:
			clearScreen(g, 0);
			g.setColor(0x0BA124);
			String endLines[] = { "恭喜通关", "游戏结束", "按任意键继续" };
			int lineSpace = g.getFont().getHeight() + 2;
			for (int k = 0; k < endLines.length; k++) {
				int textWidth = g.getFont().stringWidth(endLines[k]);
				g.drawString(endLines[k], (240 - textWidth) >> 1, 160 + k
						* lineSpace, 0);
			}
			break;
		case 48:
			// Help reached from the menu or pause menu shows a back label; keyPressed picks the
			// return state from helpReturnMode.
			drawTextPage(g);
			int keyHeight = g.getFont().getHeight() + 2;
			g.setColor(0xffffff);
			String exitMsg = "返回";
			g.drawString(exitMsg, 240 - stringWidth2(g, exitMsg), 320
					- keyHeight, 0);
			break;
		case 49:
			if (dialogTick == 0) {
				clearScreen(g, 0);
				h = g.getFont().getHeight() + 2;
				String[] soundChange = { "是否开启声音", "设置", "返回" };
				g.setColor(0xffffff);
				g.drawString(soundChange[0],
						(240 - stringWidth2(g, soundChange[0])) >> 1, (320 - h) >> 1,
						0);
				// The set label is drawn in red and toggles the sound in keyPressed.
				g.setColor(0xff0000);
				g.drawString(soundChange[1], 1, 320 - h, 0);
				g.setColor(0xffffff);
				g.drawString(soundChange[2], 240
						- stringWidth2(g, soundChange[2]), 320 - h, 0);
			}
			dialogTick++;
			break;
		case 50:
			// The line height is the font height plus 2 pixels of spacing, matching the help
			// screen.
			int aboutLineHeight = g.getFont().getHeight() + 2; // Line height helper
			if (textLines == null) {
				textLines = wrapText(Texts.aboutText, 180, font, wrapChar);
				// Leaves two line heights free for the soft key labels. With h = 14: (320 - 28) /
				// 14 = 20 lines. The page count rounds up, so 45 lines give 3 pages. The first
				// paint only builds the lines and draws nothing.
				linesPerPage = (320 - (aboutLineHeight << 1)) / aboutLineHeight;
				pageCount = textLines.length / linesPerPage;
				if (textLines.length % linesPerPage != 0) {
					pageCount++;
				}
			} else {
				clearScreen(g, 0);
				g.setColor(0xffffff);
				if (pageCount >= 2) {
					for (int k = 0; k < linesPerPage; k++) {
						if (k + pageIndex * linesPerPage < textLines.length) {
							int textWidth = g
									.getFont()
									.stringWidth(
											textLines[k + pageIndex * linesPerPage
													> textLines.length - 1 ? textLines.length - 1
													: k + pageIndex * linesPerPage]);
							g.drawString(
									textLines[k + pageIndex * linesPerPage > textLines.length - 1 ? textLines.length - 1
											: k + pageIndex
													* linesPerPage],
									(240 - textWidth) >> 1, 0
											+ aboutLineHeight * k, 0);
						}
					}
				} else { // single page: print all lines on screen
					for (int k = 0; k < textLines.length; k++) {
						int textWidth = g.getFont().stringWidth(
								textLines[k]);
						g.drawString(textLines[k], (240 - textWidth) >> 1, 0
								+ aboutLineHeight * k, 0);
					}
				}
				String[] softKeyLabels = { "下一页", "返回" };
				// The next-page label is left out on the last page, where keyPressed stops
				// advancing.
				if (pageIndex < pageCount - 1) {
					g.drawString(softKeyLabels[0], 1, 320 - aboutLineHeight, 0);
				}
				g.drawString(softKeyLabels[1], 240
						- stringWidth2(g, softKeyLabels[1]), 320 - aboutLineHeight,
						0);
			}
			break;
		case 51:
			// draw the pause menu panel with its cursor
			if (iconImage == null) {
				iconImage = Effect.loadImage("/zicd.png");
			}
			if (panelImage == null) {
				panelImage = Effect.loadImage("/zk.png");
			}
			if (cursorImage == null) {
				cursorImage = Effect.loadImage("/kaishi2.png");
			}
			g.setClip(0, 0, 240, 320);
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			// The panel is centred, and the icon image is centred inside the panel.
			int panelX = (240 - panelImage.getWidth()) >> 1;
			int panelY = (320 - panelImage.getHeight()) >> 1;
			g.drawImage(panelImage, panelX, panelY, 0);
			int startX = panelX
					+ ((panelImage.getWidth() - iconImage.getWidth()) >> 1);
			int startY = panelY
					+ ((panelImage.getHeight() - iconImage.getHeight()) >> 1);
			g.drawImage(iconImage, startX, startY, 0);
			// The icon image holds four rows, so the cursor's y is startY plus a quarter of the
			// icon height per row; with a height of 80, row 2 sits 40 pixels down.
			g.drawImage(cursorImage, startX + iconImage.getWidth()
					+ (cursorImage.getWidth() >> 1) - 8, menuCursor
					* iconImage.getHeight() / 4 + startY, 0);
			break;
		case 52:
			clearScreen(g, 0);
			g.drawString("返回", 200, 300, 0);
			g.drawString("右软键返回游戏", 65, 100, 0);
		default:
			break;
		}
	}

	/**
	 * Runs the main game loop, rendering frames and advancing active gameplay.
	 */

	public final void run() {
		try {
			// One loop pass per frame: per-state logic, a blocking repaint, a 50 ms sleep, then
			// the open-page request check.
			while (true) {
				if (exiting) break;
				// While paused only the pause screen is repainted, and no game logic runs.
				if (paused) {
					repaint();
					serviceRepaints();
					Thread.sleep(50);
					// The request is handled on this thread after the key event, then exiting ends
					// the loop and destroyApp runs.
					if (openUrlRequested) {
						try {
							MID.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
						} catch (ConnectionNotFoundException cnfe) {
							cnfe.printStackTrace();
						}
						openUrlRequested = false;
						exiting = true;
					}
					continue;
				}
				switch (state) {
				case 10:
					// Loading does one step per frame at fixed counts so the bar (frameCounter *
					// 10 px) grows between steps, and it relies on frameCounter being 0 when the
					// state is entered.
					frameCounter++;

					if (frameCounter == 2) {
						// Level is forced to 0 only when no save exists, so a level read from the
						// save in the menu is kept, and the background loads the level that is played.
						if (saveStore.exists() == false)
							level = 0;
						background.loadLevel(level);
					}
					if (frameCounter == 4) {
						// Likewise a sprite that took the saved values in the menu is kept.
						if (saveStore.exists() == false)
							playerState = new Player2(120, 160);
					}
					if (frameCounter == 6) {
						statusPanel = new StatusPanel();
					}
					if (frameCounter == 8) {
						world = new GameWorld(100, 50, 10, 20);
					}
					if (frameCounter == 9) {
						rng = new RandomSource();
					}

					// At count 10 the bar is 100 pixels wide and play starts.
					if (frameCounter == 10) {
						setState(20);
					}
					break;
				case 20:
					// rng.ticks counts play frames per level; at 1900 (level 0) or 1890 the wave
					// timer is armed once, and at 2000, about 100 seconds at 50 ms per frame, the
					// level ends.
					switch (level) {
					case 0:
						rng.ticks++;
						if (rng.ticks >= 1900 && !waveTimer.ready) {
							waveTimer.index = 0;
							waveTimer.ready = true;
						}
						if (rng.ticks >= 2000) {
							frameCounter = 0;
							// setState comes before resetGame, which sets frameCounter to 0 and
							// the clip to the centre square so the level-end reveal starts from
							// the middle.
							setState(46);
							rng.ticks = 0;
							resetGame();
							rng.ticks = 0;
						}
						
						break;
					case 1:
						rng.ticks++;
						if (rng.ticks >= 1890 && !waveTimer.ready) {
							waveTimer.index = 0;
							waveTimer.ready = true;
						}
						if (rng.ticks >= 2000) {
							frameCounter = 0;
							setState(46);
							rng.ticks = 0;
							resetGame();
						}
						break;
					case 2:
						rng.ticks++;
						if (rng.ticks >= 1890 && !waveTimer.ready) {
							waveTimer.index = 0;
							waveTimer.ready = true;
						}
						if (rng.ticks >= 2000) {
							frameCounter = 0;
							setState(46);
							rng.ticks = 0;
							resetGame();
						}
						break;
					case 3:
						rng.ticks++;
						if (rng.ticks >= 1890 && !waveTimer.ready) {
							waveTimer.index = 0;
							waveTimer.ready = true;
						}
						if (rng.ticks >= 2000) {
							frameCounter = 0;
							setState(46);
							rng.ticks = 0;
							resetGame();
						}
						break;
					case 4:
						rng.ticks++;
						if (rng.ticks >= 1890 && !waveTimer.ready) {
							waveTimer.index = 0;
							waveTimer.ready = true;
						}
						if (rng.ticks >= 2000) {
							frameCounter = 0;
							// The last level leads to the final screen 47 in place of another
							// level-end reveal.
							setState(47);
							rng.ticks = 0;
							resetGame();
						}
						break;
					}
					frameCounter++;
					// Every fifth play frame an animation and an effect are spawned next to the
					// player, offset 50 pixels to the right.
					if (frameCounter % 5 == 0) {
						world.spawnAnimation(100, playerState.posX + 50,
												playerState.posY - 2);
						world.spawnEffect(0, playerState.posX + 50,
												playerState.posY, 0);
					}
					if (waveTimer.index >= 0) {
						waveTimer.index++;
						// On even index values from 2 to 48, a column of six animations is spawned
						// at y 0, 60 to 300, and x = -30 + 20 * index; index 10 gives x 170.
						if (waveTimer.index > 1 && waveTimer.index < 50 && waveTimer.index % 2 == 0) { // wave
							waveTimer.canvas.world.spawnAnimation(1,
									-30 + waveTimer.index * 20, 0);
							waveTimer.canvas.world.spawnAnimation(1,
									-30 + waveTimer.index * 20, 60);
							waveTimer.canvas.world.spawnAnimation(1,
									-30 + waveTimer.index * 20, 120);
							waveTimer.canvas.world.spawnAnimation(1,
									-30 + waveTimer.index * 20, 180);
							waveTimer.canvas.world.spawnAnimation(1,
									-30 + waveTimer.index * 20, 240);
							waveTimer.canvas.world.spawnAnimation(1,
									-30 + waveTimer.index * 20, 300);
						}
						if (waveTimer.index >= 50) {
							waveTimer.index = -1;
							waveTimer.ready = false;
						}
					}
					// The background scrolls, then the world updates against the player, then the
					// player moves from the held keys.
					background.scroll();
					world.updateAll(playerState, this);
					playerState.update(upHeld, downHeld, leftHeld,
							rightHeld, world, this);

					// random pickups and enemies

					int randomSpawn;
					int spawnType;
					int spawnX;

					// Each roll takes nextInt modulo n and then its absolute value, so zero comes
					// up about once in n frames; this one is 1 in 150.
					randomSpawn = rng.random.nextInt();
					randomSpawn %= 150;
					randomSpawn = Math.abs(randomSpawn); // drop a pickup from the top
					if (randomSpawn == 0) {
						spawnType = rng.random.nextInt();
						spawnType %= 9;
						spawnType = Math.abs(spawnType);
						
						// x becomes 120 to 239: for example -201 % 240 = -201, / 2 = -100, abs
						// plus 120 = 220.
						spawnX = rng.random.nextInt();
						spawnX %= 240;
						spawnX /= 2;
						spawnX = Math.abs(spawnX) + 120;
						
						world.spawnDrop(spawnType, spawnX, -20);
					}
					
					randomSpawn = rng.random.nextInt();
					randomSpawn %= 20;
					randomSpawn = Math.abs(randomSpawn); // spawn an enemy from the right
					if (randomSpawn == 0) {
						spawnType = rng.random.nextInt();
						spawnType %= 10;
						spawnType = Math.abs(spawnType);
						// Rolls 4 and 9 have no case and spawn nothing; rolls 5 to 8 map to enemy
						// kinds 6 to 9 with their own y values.
						switch (spawnType) {
						case 0:
							world.spawnEnemy(0, 280, 243);
							break;
						case 1:
							world.spawnEnemy(1, 280, 243);
							break;
						case 2:
							world.spawnEnemy(2, 280, 238);
							break;
						case 3:
							world.spawnEnemy(3, 280, 243);
							break;
						case 5:
							world.spawnEnemy(6, 280, 230);
							break;
						case 6:
							world.spawnEnemy(7, 280, 250);
							break;
						case 7:
							world.spawnEnemy(8, 280, 246);
							break;
						case 8:
							world.spawnEnemy(9, 280, 250);
							break;
						}

					}
					
					// About one frame in 200, kind 12 enters from x -100.
					randomSpawn = rng.random.nextInt();
					randomSpawn %= 200;
					randomSpawn = Math.abs(randomSpawn);
					if (randomSpawn == 0) {
						world.spawnEnemy(12, -100, 246);
					}
					
					randomSpawn = rng.random.nextInt();
					randomSpawn %= 200;
					randomSpawn = Math.abs(randomSpawn);
					if (randomSpawn == 0) {
						int enemyY = rng.random.nextInt();
						enemyY %= 40;
						// Kind 13 gets y from 160 to 199.
						enemyY = Math.abs(enemyY) + 160;
						world.spawnEnemy(13, -100, enemyY);
					}
					
					randomSpawn = rng.random.nextInt();
					randomSpawn %= 200;
					randomSpawn = Math.abs(randomSpawn); // enters from the left or the right
					if (randomSpawn == 0) {
						int side = rng.random.nextInt();
						// side is 0 or 1 and picks entry from the left (-100) or the right (320).
						// y is 0..199.
						side %= 2;
						side = Math.abs(side);
						int enemyY = rng.random.nextInt();
						enemyY %= 200;
						enemyY = Math.abs(enemyY);
						if (side == 0) {
							world.spawnEnemy(14, -100, enemyY);
						} else {
							world.spawnEnemy(14, 320, enemyY);
						}
					}
					
					randomSpawn = rng.random.nextInt();
					randomSpawn %= 100;
					randomSpawn = Math.abs(randomSpawn);
					if (randomSpawn == 0) {
						int enemyY = rng.random.nextInt();
						// y ends up in [effectHeight, 320 - barHeight). The divisor must stay
						// positive, since a zero divisor throws ArithmeticException.
						enemyY %= 320
								- StatusPanel.barHeight
								- GameWorld.effectHeight;
						enemyY = Math.abs(enemyY);
						enemyY += GameWorld.effectHeight;
						// The x starts effectWidth pixels past the 240-pixel screen width.
						world.spawnEnemy(5, GameWorld.effectWidth + 240, enemyY);
					}

					break;
				case 40:
					// Phase 0 grows the clip until it passes the top-left corner; from (118,158)
					// that takes 27 frames, when clipY reaches -4 and clipX reaches -17.
					if (deathPhase == 0) {
						clipX -= 5;
						clipY -= 6;
						clipWidth += 10;
						clipHeight += 12;
						if (clipX <= 0 && clipY < 0) {
							deathPhase = 3;
						}						
					} else if (deathPhase == 1) {
						clipX += 5;
						clipY += 6;
						clipWidth -= 10;
						clipHeight -= 12;
						if (clipX > 116) {
							playerState.dead = false;
							playerState.deathTimer = 0;
							playerState.blinkTimer = 0;
							setState(20);
							deathPhase = 0;
							clipX = 118;
							clipY = 158;
							clipWidth = 2;
							clipHeight = 2;
						}
					}
					break;
				case 45:
					// Level transitions keep the level timer at 0 while they run; step 2 loads the
					// new background and step 4 revives the player at (90,44) with full energy if
					// lives remain.
					rng.ticks = 0;
					frameCounter++;
					if (frameCounter == 2) {
						level = 1;
						background.loadLevel(level);
					}
					if (frameCounter == 4) {
						if (this.playerState.lives > 0) {
							this.playerState.dead = false;
							this.playerState.deathTimer = 0;
							playerState.energy = 100;
							this.playerState.blinkTimer = 0;
							this.playerState.posX = 90;
							this.playerState.posY = 44;
						}
					}
					if (frameCounter == 10) {
						setState(20);
						// A new RandomSource replaces the old one when play resumes.
						rng = new RandomSource();
					}
					break;
				case 46:
					// The level-end reveal grows like the death reveal; at phase 3 any key moves
					// on in keyPressed.
					if (deathPhase == 0) {
						clipX -= 5;
						clipY -= 6;
						clipWidth += 10;
						clipHeight += 12;
						if (clipX <= 0 && clipY < 0) {
							deathPhase = 3;
						}
					} else if (deathPhase == 1) {
						clipX += 5;
						clipY += 6;
						clipWidth -= 10;
						clipHeight -= 12;
						if (clipX > 116) {
							playerState.dead = false;
							playerState.deathTimer = 0;
							playerState.blinkTimer = 0;
							setState(20);
							deathPhase = 0;
							clipX = 118;
							clipY = 158;
							clipWidth = 2;
							clipHeight = 2;
						}
					}
					break;
				case 451:
					rng.ticks = 0;
					frameCounter++;
					if (frameCounter == 2) {
						level = 2;
						// These transitions also put the clip back to the centre square, which the
						// transition from level 0 leaves as it is.
						clipX = 118;
						clipY = 158;
						clipWidth = 2;
						clipHeight = 2;
						background.loadLevel(level);
					}
					if (frameCounter == 4) {
						if (this.playerState.lives > 0) {
							this.playerState.dead = false;
							this.playerState.deathTimer = 0;
							playerState.energy = 100;
							this.playerState.blinkTimer = 0;
							this.playerState.posX = 90;
							this.playerState.posY = 44;
						}
					}
					if (frameCounter == 10) {
						setState(20);
						rng = new RandomSource();
					}
					break;
				case 452:
					rng.ticks = 0;
					frameCounter++;
					if (frameCounter == 2) {
						level = 3;
						clipX = 118;
						clipY = 158;
						clipWidth = 2;
						clipHeight = 2;
						background.loadLevel(level);
					}
					if (frameCounter == 4) {
						if (this.playerState.lives > 0) {
							this.playerState.dead = false;
							this.playerState.deathTimer = 0;
							playerState.energy = 100;
							this.playerState.blinkTimer = 0;
							this.playerState.posX = 90;
							this.playerState.posY = 44;
						}
					}
					if (frameCounter == 10) {
						setState(20);
						rng = new RandomSource();
					}
					break;
				case 453:
					rng.ticks = 0;
					frameCounter++;
					if (frameCounter == 2) {
						level = 4;
						clipX = 118;
						clipY = 158;
						clipWidth = 2;
						clipHeight = 2;
						background.loadLevel(level);
					}
					if (frameCounter == 4) {
						if (this.playerState.lives > 0) {
							this.playerState.dead = false;
							this.playerState.deathTimer = 0;
							playerState.energy = 100;
							this.playerState.blinkTimer = 0;
							this.playerState.posX = 90;
							this.playerState.posY = 44;
						}
					}
					if (frameCounter == 10) {
						setState(20);
						rng = new RandomSource();
					}
					break;
				}
				// serviceRepaints blocks until the paint is done, so drawing and the next logic
				// step don't overlap.
				repaint();
				serviceRepaints();
				Thread.sleep(50);
				if (openUrlRequested) {
					try {
						MID.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
					} catch (ConnectionNotFoundException e) {
						e.printStackTrace();
					}
					openUrlRequested = false;
					exiting = true;
				}
			}
			// Leaving the loop by setting exiting ends the MIDlet through destroyApp.
			exiting = true;
			MID.instance.destroyApp(true);
		} catch (Exception ex) {
			// Any exception thrown in the loop ends the thread without calling destroyApp.
			exiting = true;
			ex.printStackTrace();
		}
		exiting = true;
	}

	/**
	 * Clears all movement flags so a release that was never delivered cannot leave the player
	 * moving.
	 */
	private void resetKeys() {
		upHeld = false;
		downHeld = false;
		leftHeld = false;
		rightHeld = false;
	}

	/**
	 * Converts touch screen taps on the bottom corners into soft key presses.
	 *
	 * @param x
	 *            the x coordinate of the pointer press
	 * @param y
	 *            the y coordinate of the pointer press
	 */
	public final void pointerPressed(int x, int y) {
		// Touch bands about 48 pixels square in the bottom corners act as the soft keys, so touch
		// devices reach the same keyPressed branches; taps elsewhere are ignored.
		if (x > 1 && x < 50 && y > 270 && y < 320) { // left side band beneath the device left softkey
			keyPressed(-6);
		} else if (x > 190 && x < 240 && y > 270 && y < 320) { // right side band beneath the device right softkey
			keyPressed(-7);
		}
	}

	/**
	 * Releases both soft keys after the pointer is released.
	 *
	 * @param x
	 *            the x coordinate of the pointer release
	 * @param y
	 *            the y coordinate of the pointer release
	 */
	public final void pointerReleased(int x, int y) {
		// keyReleased acts only on direction codes in play, so releasing the soft-key codes
		// changes no flags.
		keyReleased(-6);
		keyReleased(-7);
	}

	/**
	 * Handles key input for menu navigation, gameplay, pause controls, and screen transitions.
	 * Soft keys are -6 (left) and -7 (right); 116/98/102/104/103 are the
	 * t/b/f/h/g keys of QWERTY keypads.
	 *
	 * @param code
	 *            the key code delivered by the Canvas key-pressed event
	 */
	public final void keyPressed(int code) {

		// Any key press makes the dialog states draw their content again on the next paint.
		dialogTick = 0;
		if (paused) {
			// Only key 5 or 103 ends the pause, and every other key is dropped.
			if (code == KEY_NUM5 || code == 103) {
				if (soundOn)
					resumeMusic();
				paused = false;
			}
			return;
		}
		switch (state) {
		case 2:
			// The left soft key turns sound on and the right one turns it off; both continue to
			// the intro waves.
			if (code == -6) {
				soundOn = true;
				resumeMusic();
				setState(3);
			} else if (code == -7) {
				soundOn = false;
				pauseMusic();
				setState(3);
			}
			break;
		case 3:
			break;

		case 5:
			int optionCount = Texts.order.length;

			// Movement wraps: with 9 entries, moving right from 8 goes to 0 and moving left from 0
			// goes to 8.
			if (code == -4 || code == KEY_NUM6 || code == 104) {
				menuIndex = (menuIndex < optionCount - 1) ? (menuIndex + 1) : 0;
			} else if (code == -3 || code == KEY_NUM4
					|| code == 102) {
				menuIndex = (menuIndex > 0) ? (menuIndex - 1) : optionCount - 1;
			} else if (code == -5 || code == KEY_NUM5
					|| code == 103) {
				switch (menuIndex) {
				case 0:
					// A new game asks before overwriting an existing save; without one it goes to
					// help and then loading.
					if (saveStore.exists()) {
						setState(30);
					} else {
						setState(23);
					}
					break;
				case 1:
					if (saveStore.exists()) {
						try {
							// Reads the fields in exactly the order saveProgress writes them:
							// level, then the seven player values, into a fresh sprite that
							// loading keeps. Any change to one side must be mirrored in the other.
							DataInputStream dis = saveStore.load(1);
							this.playerState = new Player2(120, 160);
							this.level = dis.readInt();
							if (this.playerState != null) {
								this.playerState.kills = dis.readInt();
								this.playerState.level = dis.readInt();
								this.playerState.lives = dis.readInt();
								this.playerState.score = dis.readInt();
								this.playerState.reload = dis.readInt();
								this.playerState.ammo = dis.readInt();
								this.playerState.shield = dis.readInt();
							}
							dis.close();
						} catch (Exception ex) {
							System.err.println("WC.load()-->Exception");
						}
						// A loaded game also goes through help; because the save still exists,
						// loading keeps the level and sprite read here.
						setState(23);
					} else {
						setState(32);
					}
					break;
				case 2:
					// The request number is kept so that accepting the prompt makes the matching
					// Launcher call.
					if (!networkAccepted) { // ask for the network first
						networkRequest = 1;
						setState(31);
					} else {
						Launcher.startSdk(MID.instance);
						setState(5);
					}
					break;
				case 3:
					if (!networkAccepted) { // ask for the network first
						networkRequest = 2;
						setState(31);
					} else {
						Launcher.stopSdk(MID.instance);
						setState(5);
					}
					break;
				case 4:
					setState(27);
					break;
				case 5:
					returnState = state;
					setState(49);
					break;
				case 6:
					helpReturnMode = 1;
					setState(48);
					break;
				case 7:
					setState(50);
					break;
				case 8:
					setState(25);
					break;
				}
			}
			break;
		case 10:
			break;
		case 20:
			// Keys 1, 3 and 7 each use one weapon if its counter allows; shield use costs 2.
			if (code == KEY_NUM1 && this.playerState.reload > 0) {
				this.world.spawnEffect(1, this.playerState.posX + 28,
						this.playerState.posY + 8, 0);
				this.playerState.reload--;
			} else if (code == KEY_NUM3 && this.playerState.shield > 0) {
				this.world.spawnEffect(3, this.playerState.posX,
						this.playerState.posY + 4, 0);
				this.world.spawnEffect(4, this.playerState.posX,
						this.playerState.posY + 4, 0);
				this.playerState.shield -= 2;
			} else if (code == KEY_NUM7 && this.playerState.ammo > 0) {
				this.world.spawnEffect(2, this.playerState.posX + 5,
						this.playerState.posY, 0);
				this.playerState.ammo--;
			} else if (code == -5 || code == KEY_NUM5 || code == 103) { // fire button
				if (this.playerState.reload > 0) {
					this.world.spawnEffect(1, this.playerState.posX + 28,
							this.playerState.posY + 8, 0);
					this.playerState.reload--;
				}
				if (this.playerState.shield > 0) {
					this.world.spawnEffect(3, this.playerState.posX,
							this.playerState.posY + 4, 0);
					this.world.spawnEffect(4, this.playerState.posX,
							this.playerState.posY + 4, 0);
					this.playerState.shield -= 2;
				}
				if (this.playerState.ammo > 0) {
					this.world.spawnEffect(2, this.playerState.posX + 5,
							this.playerState.posY, 0);
					this.playerState.ammo--;
				}
			}
			// Leaving for the pause menu breaks out before the direction keys are read; fire keys
			// were already handled above.
			if (code == -6) { // left soft key opens the pause menu
				setState(51);
				break;
			}
			if (code == -1 || code == KEY_NUM2 || code == 116) {
				upHeld = true;
			}
			if (code == -2 || code == KEY_NUM8 || code == 98) {
				downHeld = true;
			}
			if (code == -3 || code == KEY_NUM4 || code == 102) {
				leftHeld = true;
			}
			if (code == -4 || code == KEY_NUM6 || code == 104) {
				rightHeld = true;
			}
			break;
		case 23:
			// The left soft key pages through help and starts loading after the last page; the
			// right soft key starts loading at once.
			if (code == -6) {
				if (pageIndex < pageCount - 1) {
					pageIndex++;
				} else {
					setState(10);
				}
			} else if (code == -7) {
				setState(10);
			}
			break;
		case 24:
			if (code == -6) {
				// Confirming the return to the menu saves progress and offers score submission,
				// with backState 5 so either answer ends on the menu.
				frameCounter = 0;
				menuCursor = 0;
				resultFlag = 1;
				backState = 5;
				setState(33);
				saveProgress(this.saveStore);
			} else if (code == -7) {
				setState(51);
			}
			break;
		case 25:
			if (code == -6) {
				setState(26);
			} else if (code == -7) {
				setState(5);
			}
			break;
		case 26:
			// The left soft key asks run to open the page on its next frame, and run then exits;
			// the right soft key exits at once.
			if (code == -6) {
				openUrlRequested = true;
			} else if (code == -7) {
				exiting = true;
				MID.instance.destroyApp(true);
			}
			break;
		case 27:
			if (code == -6) {
				openUrlRequested = true;
			} else if (code == -7) {
				setState(5);
			}
			break;
		case 28:
			if (code == -6) {
				Launcher.stopSdk(MID.instance);
			} else if (code == -7) {
				setState(5);
			}
			break;
		case 29:
			if (code == -6) {
				Launcher.startSdk(MID.instance);
			} else if (code == -7) {
				setState(5);
			}
			break;
		case 30:
			// The old save is deleted, so loading then starts from level 0 with a new sprite.
			if (code == -6) {
				setState(23);
				saveStore.delete();
			} else if (code == -7) {
				setState(5);
			}
			break;
		case 31:
			if (code == -6) {
				// Accepting turns the network on before the requested Launcher call.
				Launcher.enableNetwork();
				networkAccepted = true;
				// networkRequest records which request opened this prompt: 0 from the intro, 1
				// and 2 from menu entries 2 and 3. Every branch ends on the menu.
				if (networkRequest == 0) {
					setState(5);
				} else if (networkRequest == 1) {
					Launcher.startSdk(MID.instance);
				} else if (networkRequest == 2) {
					Launcher.stopSdk(MID.instance);
				}
				setState(5);
			} else if (code == -7) {
				networkAccepted = false;
				setState(5);
			}
			break;
		case 32:
			if (code == -7) {
				setState(5);
			}
			break;
		case 33:
			if (code == -6) { // choose "是"
				// The score submitted is the player's kills value, the same number shown on the
				// score screen.
				Launcher.connect(this.playerState.kills, false); // submit score
				setState(34);
			} else if (code == -7) { // choose "否" to back
				setState(backState);
			}
			break;
		case 34:
			// The keys match what state 34 draws: when ready only back works, otherwise the left
			// soft key retries from state 33.
			if (Launcher.isReady()) {
				if (code == -7) {
					setState(backState);
				}
			} else {
				if (code == -6) {
					setState(33);
				} else if (code == -7) {
					setState(backState);
				}
			}
			break;
		case 40:
			// Confirming works only after the reveal has finished; it resets the reveal and offers
			// score submission.
			if (deathPhase == 3 && code == -6) {
				frameCounter = 0;
				resultFlag = 1;
				backState = 5;
				setState(33);
				resetGame();
			}
			// The right soft key switches between phase 3 and 5; at 5 run's reveal logic is idle
			// and paint shows the blinking back label.
			if (code == -7) {
				if (deathPhase == 5) {
					deathPhase = 3;
				} else {
					deathPhase = 5;
				}
			}
			break;
		case 46:
			// Any key continues: levels 0 to 3 go to the loading transition for the next level,
			// and level 4 returns to the menu.
			if (level == 0) {
				setState(45);
			} else if (level == 1) {
				setState(451);
			} else if (level == 2) {
				setState(452);
			} else if (level == 3) {
				setState(453);
			} else if (level == 4) {
				setState(5);
			}
			// the reveal ended at deathPhase 3 with the clip grown: the next death reveals anew
			resetGame();
			// The save is written before the transition sets the new level, so it records the
			// level just finished.
			this.saveProgress(this.saveStore);
			break;
		case 47:
			setState(5);// back to start menu
			frameCounter = 0;
			break;
		case 48:
			if (code == -6) {
				// Paging stops on the last page, and only the right soft key leaves.
				if (pageIndex < pageCount - 1) {
					pageIndex++;
				}
			} else if (code == -7) {
				// helpReturnMode 2 returns to the pause menu and 1 to the start menu.
				if (helpReturnMode == 2) {
					setState(51);
				} else if (helpReturnMode == 1) {
					setState(5);
				}
			}
			break;
		case 49:
			if (code == -7) {
				setState(returnState);
				break;
			}
			// The left soft key toggles sound and starts or stops the current player to match.
			if (code == -6) {
				soundOn = !soundOn;
				if (soundOn) {
					resumeMusic(); // turn on music
				} else {
					pauseMusic();
				}
			}
			break;
		case 50:
			if (code == -6) {
				if (pageIndex < pageCount - 1) {
					pageIndex++;
				}
			} else if (code == -7) {
				setState(5);
			}
			break;
		case 51:
			// The cursor wraps within the four pause rows: up from 0 goes to 3 and down from 3
			// goes to 0.
			if (code == -1 || code == KEY_NUM2 || code == 116) {
				menuCursor--;
				if (menuCursor < 0) {
					menuCursor = 3;
				}
			}
			if (code == -2 || code == KEY_NUM8 || code == 98) {
				menuCursor++;
				if (menuCursor > 3) {
					menuCursor = 0;
				}
			}
			if (code == -5 || code == KEY_NUM5 || code == 103) {
				switch (menuCursor) {
				case 0:
					// enter play screen
					resetKeys();
					menuCursor = 0;
					setState(20);
					break;
				case 1:
					returnState = state;
					menuCursor = 0;
					setState(49);
					break;
				case 2:
					menuCursor = 0;
					helpReturnMode = 2;
					setState(48);
					break;
				// Row 3 opens the return-to-menu confirmation, whose back key returns here.
				case 3:
					setState(24);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Processes key release events that need to stop ongoing movement.
	 *
	 * @param code
	 *            the key code delivered by the Canvas key-released event
	 */
	public final void keyReleased(int code) {
		// Only play tracks held keys, so releases in every other state are ignored.
		switch (state) {
		case 10:
			break;
		case 20:
			if (code == -1 || code == KEY_NUM2 || code == 116) {
				upHeld = false;
			}
			if (code == -2 || code == KEY_NUM8 || code == 98) {
				downHeld = false;
			}
			if (code == -3 || code == KEY_NUM4 || code == 102) {
				leftHeld = false;
			}
			if (code == -4 || code == KEY_NUM6 || code == 104) {
				rightHeld = false;
			}
			break;
		}
	}

	/**
	 * Resets input and the death-transition clip before the next level or game.
	 */
	private void resetGame() {
		frameCounter = 0;
		rightHeld = false;
		leftHeld = false;
		downHeld = false;
		upHeld = false;

		// The clip goes back to a 2x2 square at (118,158), the start of the next reveal.
		clipX = 118;
		clipY = 158;
		clipWidth = 2;
		clipHeight = 2;
		deathPhase = 0;
	}

	/**
	 * Draws the animated loading screen shown while resources and state data are
	 * being prepared.
	 *
	 * @param g the graphics context used to render the loading screen
	 */
	private void drawLoading(Graphics g) {
		final String[] dots = { ".", "..", "...", "...." };
		final String loading = "读取中";
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
		int h = g.getFont().getHeight() + 2;
		g.setColor(0xffff);
		// The x is centred on the text plus the longest dot string, so the text doesn't shift as
		// the dots grow.
		g.drawString(loading + dots[dotIndex],
				(240 - stringWidth2(g, loading) - stringWidth2(g,
						dots[dots.length - 1])) >> 1, 240 - h - 5, 0);
		// The bar frame is 100 pixels wide at x 70; the red fill grows 10 pixels per loading step.
		g.fillRect(70, 240, 100, 7);
		g.setColor(0xff0000);
		g.fillRect(71, 241, frameCounter * 10, 5);
		if (dotIndex < dots.length - 1) {
			dotIndex++;
		} else {
			dotIndex = 0;
		}
	}

	/**
	 * Fills the full canvas with black before the next frame is drawn.
	 *
	 * @param g the graphics context used to clear the screen
	 * @param currentY unused
	 */
	private static void clearScreen(Graphics g, int currentY) {
		// Resets the clip first so a clip set earlier in the frame doesn't limit the fill.
		g.setClip(0, 0, 240, 320);
		g.setColor(0x000000);
		g.fillRect(0, 0, 240, 320);
	}

	/**
	 * Draws the current paginated help text page.
	 *
	 * @param g the graphics context used to render the text page
	 */
	private void drawTextPage(Graphics g) {
		clearScreen(g, 0);
		int h = g.getFont().getHeight() + 2;
		// The first paint after a state change only wraps the text and works out the pages, so
		// that frame stays black.
		if (helpLines == null) {
			helpLines = wrapText(Texts.helpText, 180, font, wrapChar);
			// Same page arithmetic as the about screen.
			linesPerPage = (320 - (h << 1)) / h;
			pageCount = helpLines.length / linesPerPage;
			if (helpLines.length % linesPerPage != 0) {
				pageCount++;
			}
		} else {
			clearScreen(g, 0);
			g.setColor(0xffffff);
			if (pageCount >= 2) {
				for (int m = 0; m < linesPerPage; m++) {
					if (m + pageIndex * linesPerPage < helpLines.length) {
						int textWidth = g
								.getFont()
								.stringWidth(
										helpLines[m + pageIndex * linesPerPage > helpLines.length - 1 ? helpLines.length - 1
												: m + pageIndex
														* linesPerPage]);
						g.drawString(
								helpLines[m + pageIndex * linesPerPage > helpLines.length - 1 ? helpLines.length - 1
										: m + pageIndex
												* linesPerPage],
								(240 - textWidth) >> 1, 0
										+ h * m, 0);
					}
				}
			} else { // single page: print all lines on screen
				for (int m = 0; m < helpLines.length; m++) {
					int textWidth = g.getFont().stringWidth(
							helpLines[m]);
					g.drawString(helpLines[m], (240 - textWidth) >> 1, 0
							+ h * m, 0);
				}
			}
			// Only the next-page label is drawn here; the caller draws its own skip or back label.
			String[] softKeyLabels = { "下一页" };
			if (pageIndex < pageCount - 1) {
				g.drawString(softKeyLabels[0], 1, 320 - h, 0);
			}
		}
	}

	/**
	 * Persists the current game progress into the supplied save store.
	 *
	 * @param saveStore the save store used to persist player progress
	 */
	private void saveProgress(SaveManager saveStore) {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(outputStream);
			// save game progress
			dos.writeInt(this.level);
			// When playerState is null only the level is written.
			if (this.playerState != null) {
				dos.writeInt(this.playerState.kills);
				dos.writeInt(this.playerState.level);
				dos.writeInt(this.playerState.lives);
				dos.writeInt(this.playerState.score);
				dos.writeInt(this.playerState.reload);
				dos.writeInt(this.playerState.ammo);
				dos.writeInt(this.playerState.shield);
			}

			saveStore.save(dos, outputStream.toByteArray());
			// The stream is closed after the bytes are handed to the store.
			dos.close();
		} catch (Exception ex) {
			System.err.println("MC.seve()-->Exception");
		}
	}

	/**
	 * Loads the background MIDI track and prepares it for playback.
	 *
	 * @param resource the MIDI resource path to play
	 * @param loopCount the loop count passed to the player; -1 means endless looping
	 */
	private void playMusic(String resource, int loopCount) {
		// The player is realized but not started; resumeMusic starts it, and a loop count of 1
		// plays the track once.
		midiStream = this.getClass().getResourceAsStream(resource);
		try {
			midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
			midiPlayer.realize();
			midiPlayer.setLoopCount(loopCount);
		} catch (IOException e) {
			// If creating the player fails, midiPlayer keeps the previous reference.
			e.printStackTrace();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the currently active MIDI music player.
	 */
	private void pauseMusic() {
		try {
			// With no player the call does nothing, so callers need no null check.
			if (midiPlayer == null)
				return;
			midiPlayer.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts playback on the active MIDI music player.
	 */
	private void resumeMusic() {
		try {
			if (midiPlayer == null)
				return;
			midiPlayer.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the pixel width of a string for the current graphics font.
	 *
	 * @param g the graphics context whose font should be measured against
	 * @param message the text to measure
	 * @return the string width in pixels
	 */
	private static int stringWidth2(Graphics g, String message) {
		return g.getFont().stringWidth(message);
	}

	/**
	 * Wraps text into lines constrained by the provided pixel width and optional break character.
	 *
	 * @param text the text to wrap
	 * @param maxWidth the maximum allowed line width in pixels
	 * @param font the font used for wrapping calculations
	 * @param breakChar the character that forces a line to break
	 * @return an array containing the wrapped text lines
	 */
	private static String[] wrapText(String text, int maxWidth, Font font,
			char breakChar) {
		Vector lines = new Vector();
		int lineWidth = 0;
		int index = 0;
		String current = "";
		// Widths add up per character; when a character would bring the line to maxWidth, the line
		// ends without it and that character starts the next line. With 12-pixel characters and
		// maxWidth 180, a line holds 14 characters, since 15 reach 180.
		while (index < text.length()) {
			char ch = text.charAt(index);
			lineWidth += font.charWidth(ch);
			if (lineWidth < maxWidth && ch != breakChar) {
				current = new StringBuffer().append(current).append(ch).toString();
				index++;
			} else {
				// The break character is consumed so it doesn't start the next line, while an
				// overflowing character is left to be read again.
				if (ch == breakChar) {
					index++;
				}
				lines.addElement(current);
				lineWidth = 0;
				current = "";
			}
		}
		String[] wrappedLines = new String[lines.size()];
		for (int i = 0; i < wrappedLines.length; i++) {
			wrappedLines[i] = (String) lines.elementAt(i);
		}
		// Garbage collection is requested after many short-lived strings are built.
		System.gc();
		return wrappedLines;
	}

	/**
	 * Draws the wave animation for the current intro wave frame.
	 *
	 * @param g the graphics context used to render the wave animation
	 */
	private void drawWave(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(backgroundImage, screenWidth - backgroundImage.getWidth() >> 1, 
				screenHeight - backgroundImage.getHeight() >> 1, 0);
		for (int i = 0; i < 3; i++) {
			// Each lane reads its type from index 2 * lane and its value from the next index; type
			// -1 leaves the lane empty.
			if (waveTable[waveIndex][i << 1] != -1) {
				int laneOffset = laneX[i];
				if (waveTable[waveIndex][i << 1] == 3) {
					laneOffset = laneX[0];
				} else if (waveTable[waveIndex][i << 1] == 4) {
					laneOffset = laneX[2];
				}
				// A type-5 entry is drawn at a fixed height; its value picks the left sprite, logo
				// frame 5 or the right sprite, with the two sprites nudged 1 pixel left in lanes 1
				// and 2.
				if (waveTable[waveIndex][i << 1] == 5) {
					int[] lrOffset = new int[] { 0, -1, -1 };
					if (waveTable[waveIndex][(i << 1) + 1] == laneTypes[0]) {
						g.drawImage(leftSprite, laneOffset +
								lrOffset[i], laneBaseY + 55, Graphics.TOP | Graphics.HCENTER);
					} else if (waveTable[waveIndex][(i << 1) + 1] == laneTypes[1]) {
						g.drawImage(logoFrames[waveTable[waveIndex][i << 1]],
								laneOffset, laneBaseY + 28 + 55, Graphics.HCENTER | Graphics.VCENTER);
					} else if (waveTable[waveIndex][(i << 1) + 1] == laneTypes[2]) {
						g.drawImage(rightSprite, laneOffset +
								lrOffset[i], laneBaseY + 55, Graphics.TOP | Graphics.HCENTER);
					}					
				} else {
					// Any other type draws the logo frame of that index, with the entry's value
					// added to the base y as a vertical offset.
					g.drawImage(logoFrames[waveTable[waveIndex][i << 1]],
							laneOffset, waveTable[waveIndex][(i << 1) + 1] + laneBaseY + 28 + 55,
							Graphics.HCENTER | Graphics.VCENTER);				
				}
			}
		}
	}
	
	/**
	 * Drops the intro images once the intro ends so their memory can be reclaimed; paint state -1
	 * is where they are loaded.
	 */
	private void releaseImages() {
		logoImage = null;
		backgroundImage = null;
		soundAskImage = null;
		if (logoFrames != null) {
			for (int i = 0; i < logoFrames.length; i++) {
				if (logoFrames[i] != null) {
					logoFrames[i] = null;
				}	
			}
		}
		leftSprite = null;
		rightSprite = null;
	}
}
