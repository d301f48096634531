/*
 * Checks each of the game's jobs on one MIDlet run by MicroEmulator in headless mode with
 * in-memory record stores. launch starts the emulator on a daemon thread, takes the canvas from
 * the MIDlet by reflection and walks the start screens to the menu, recording each state. The
 * helpers read and write private canvas fields by reflection, send keys on the display's event
 * thread through callSerially and poll the canvas state under time limits. Tests reach a job
 * through menu() and choose(), or through a fresh game with play(), then assert states and fields.
 */
package gamePackage;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.SaveManager;
import unnamed.Texts;

/**
 * The game's jobs, each tried on the real MIDlet running headless in MicroEmulator. The MIDlet is
 * started once; every test begins at the main menu. The exit test quits the MIDlet, so it runs
 * last (names are in job order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest {
	/**
	 * The game's canvas, read from MID's private gameState field; CommunityDoorTest uses it too.
	 */
	static GameCanvas c;
	/** The JAD settings to start with (the community server), or null. */
	static String jad;
	/**
	 * Each distinct state passed during launch, in order, for j01 to check.
	 */
	static final Vector startStates = new Vector();

	@BeforeClass
	public static void launch() throws Exception {
		// old is kept so that only a new MID instance ends the wait below; a MIDlet whose exiting
		// is false is reused as it is.
		MID old = MID.instance;
		if (c != null) {
			if (get(c, "exiting") == Boolean.FALSE) {
				return;
			}
			// The exit test quit the MIDlet: let its game loop end, then start a new one.
			((Thread) get(c, "gameThread")).join(3000);
			// The states of the earlier start are dropped so the list describes this start.
			startStates.removeAllElements();
		}
		System.setProperty("java.awt.headless", "true");
		Thread emulator = new Thread() {
			public void run() {
				// A large device, record stores in memory, the system class loader so the test and
				// the MIDlet share the same classes and statics, and the JAD properties when jad
				// is set.
				org.microemu.app.Headless.main(new String[] { "--device",
						"org/microemu/device/large/device.xml", "--rms", "memory", "--appclassloader",
						"system", "--propertiesjad", jad == null ? "" : jad, "gamePackage.MID" });
			}
		};
		// A daemon thread does not keep the JVM alive after the tests end.
		emulator.setDaemon(true);
		emulator.start();
		// One 20-second limit covers both finding the canvas and reaching the menu.
		long end = System.currentTimeMillis() + 20000;
		c = null;
		while (c == null && System.currentTimeMillis() < end) {
			Thread.sleep(5);
			if (MID.instance != null && MID.instance != old) {
				c = (GameCanvas) get(MID.instance, "gameState");
			}
		}
		// Walk the start as a new user: left soft key turns the sound on, right soft key declines the
		// network, and record every state passed on the way to the menu.
		int last = -2;
		while (c.state != 5 && System.currentTimeMillis() < end) {
			int s = c.state;
			if (s != last) {
				startStates.addElement(new Integer(s));
				last = s;
			}
			if (s == 2) {
				key(-6);
			} else if (s == 31) {
				key(-7);
			}
			Thread.sleep(5);
		}
		// The final state is recorded as well; it is 5 unless the time ran out.
		startStates.addElement(new Integer(c.state));
	}

	static Object get(Object o, String name) throws Exception {
		// getDeclaredField finds fields declared on the object's own class, private ones included,
		// but not inherited ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static int getInt(String name) throws Exception {
		return ((Integer) get(c, name)).intValue();
	}

	static Player2 player() throws Exception {
		return (Player2) get(c, "playerState");
	}

	/** Runs on the emulator's event thread, as key events and paints do, and waits for it. */
	static void onEventThread(final Runnable r) throws Exception {
		// A one-element array lets the inner Runnable set a flag that the waiting thread polls.
		final boolean[] done = { false };
		Display.getDisplay(MID.instance).callSerially(new Runnable() {
			public void run() {
				try {
					r.run();
				} finally {
					done[0] = true;
				}
			}
		});
		long end = System.currentTimeMillis() + 3000;
		while (!done[0] && System.currentTimeMillis() < end) {
			Thread.sleep(2);
		}
		// Fails the test if the event thread has not run r within 3 seconds.
		assertTrue(done[0]);
	}

	static void press(final int code, final boolean down) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				if (down) {
					c.keyPressed(code);
				} else {
					c.keyReleased(code);
				}
			}
		});
	}

	/**
	 * A tap: a press and a release, each on the event thread, then a 60 ms pause before the next
	 * step.
	 */
	static void key(int code) throws Exception {
		press(code, true);
		press(code, false);
		Thread.sleep(60);
	}

	static void hold(int code, int ms) throws Exception {
		press(code, true);
		Thread.sleep(ms);
		press(code, false);
	}

	/**
	 * Polls every 10 ms for up to 6 seconds, then asserts, so a miss reports the state actually
	 * reached.
	 */
	static void waitFor(int state) throws Exception {
		long end = System.currentTimeMillis() + 6000;
		while (c.state != state && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(state, c.state);
	}

	/** Back to the main menu, first entry, as leaving a game does (frameCounter 0). */
	static void menu() throws Exception {
		set(c, "paused", Boolean.FALSE);
		set(c, "frameCounter", new Integer(0));
		onEventThread(new Runnable() {
			public void run() {
				c.setState(5);
			}
		});
	}

	/** Menu entry by its index, pressed with key 5. */
	static void choose(int entry) throws Exception {
		for (int i = 0; i < entry; i++) {
			// Each -4 moves one entry forward, as j02 shows; 53 is key 5.
			key(-4);
		}
		key(53);
	}

	static void clearSave() throws Exception {
		// The emulator refuses to delete an open store, so close it first.
		RecordStore.openRecordStore("CS_Big", true).closeRecordStore();
		RecordStore.deleteRecordStore("CS_Big");
	}

	/** A new game without a save: the help page, loading, then play. */
	static Player2 play() throws Exception {
		menu();
		clearSave();
		choose(0);
		// Key -7 skips the help page in state 23; waiting for state 20 makes sure the player
		// exists.
		waitFor(23);
		key(-7);
		waitFor(20);
		return player();
	}

	@Test
	public void j01StartShowsLogoSoundIntroNetworkThenMenu() throws Exception {
		// These states must appear in this order, though other states may come between them.
		int[] order = { 1, 2, 3, 31, 5 };
		int at = 0;
		for (int i = 0; i < startStates.size() && at < order.length; i++) {
			if (((Integer) startStates.elementAt(i)).intValue() == order[at]) {
				at++;
			}
		}
		assertEquals("states seen: " + startStates, order.length, at);
		// launch pressed -6 in state 2, which turns the sound on.
		assertEquals(Boolean.TRUE, get(c, "soundOn"));
	}

	@Test
	public void j02MenuCyclesNineEntries() throws Exception {
		menu();
		// Eight steps reach the last entry, 8; key 6 (54) wraps forward to 0 and -3 wraps back to
		// 8.
		for (int i = 0; i < 8; i++) {
			key(-4);
		}
		assertEquals(8, getInt("menuIndex"));
		key(54);
		assertEquals(0, getInt("menuIndex"));
		key(-3);
		assertEquals(8, getInt("menuIndex"));
	}

	@Test
	public void j03NewGameAsksToOverwriteSaveAndLoads() throws Exception {
		menu();
		clearSave();
		// A save holding a single int is enough to bring up the overwrite question in state 30.
		SaveManager store = new SaveManager("CS_Big");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(3);
		store.save(out, bytes.toByteArray());
		choose(0);
		waitFor(30);
		// Accepting deletes the save and shows the help page in state 23.
		key(-6);
		assertEquals(23, c.state);
		assertFalse("the save is deleted", store.exists());
		Thread.sleep(150);
		key(-6); // the single help page ends in loading
		waitFor(10);
		// The highest frameCounter seen while in loading state 10 must reach 5.
		int bar = 0;
		while (c.state == 10) {
			bar = Math.max(bar, getInt("frameCounter"));
			Thread.sleep(10);
		}
		assertTrue(bar >= 5);
		waitFor(20);
		assertEquals(0, c.level);
		// A new game starts at level 0 with 25 hit points.
		assertEquals(25, c.statusPanel.hitPoints);
	}

	@Test
	public void j04PlayMovesAndFiresWhileStockLasts() throws Exception {
		Player2 p = play();
		int x = p.posX;
		int y = p.posY;
		// Key 6 (54) raises posX and -1 lowers posY.
		hold(54, 300);
		assertTrue(p.posX > x);
		hold(-1, 300);
		assertTrue(p.posY < y);
		x = p.posX;
		Thread.sleep(150);
		assertEquals("released keys stop", x, p.posX);

		key(49);
		key(51);
		// With ammo at 0, key 5 still lowers reload from 9 to 8 and shield from 8 to 6, and ammo
		// stays 0.
		p.ammo = 0;
		key(55);
		assertEquals(9, p.reload);
		assertEquals(8, p.shield);
		assertEquals(0, p.ammo);
		key(53);
		assertEquals(8, p.reload);
		assertEquals(6, p.shield);
		assertEquals(0, p.ammo);
	}

	@Test
	public void j05LevelsEndWithClearAndTheLastWithTheEnd() throws Exception {
		play();
		for (int level = 0; level < 4; level++) {
			// ticks 1999 is set before each wait; the game then reaches state 46 after levels 0 to
			// 3 and 47 after level 4.
			c.rng.ticks = 1999;
			waitFor(46);
			key(53);
			waitFor(20);
			assertEquals(level + 1, c.level);
		}
		c.rng.ticks = 1999;
		waitFor(47);
		key(53);
		waitFor(5);
		play();
		assertEquals(0, c.level);
		assertEquals("the background loads level 0 too (its stage is level - 1)", new Integer(-1), get(get(c, "background"), "stage"));
	}

	@Test
	public void j06DeathSpendsALifeThenEndsTheGame() throws Exception {
		Player2 p = play();
		c.rng.ticks = 1999; // the first level is cleared, its reveal ending at deathPhase 3
		waitFor(46);
		// Waits up to 5 seconds for deathPhase 3, the end of the reveal, before key 5 goes on.
		for (long end = System.currentTimeMillis() + 5000; getInt("deathPhase") != 3 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		key(53);
		waitFor(20);
		// With one life and 0 hit points, a life is spent: lives becomes 0, hit points refill to
		// 25 and play stays in state 20.
		p.lives = 1;
		c.statusPanel.hitPoints = 0;
		long end = System.currentTimeMillis() + 5000;
		while (p.lives != 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertEquals(0, p.lives);
		assertEquals(25, c.statusPanel.hitPoints);
		assertFalse(p.dead);
		assertEquals(20, c.state);

		// A loss with no lives left ends the game in state 40; after the reveal, -6 goes to the
		// score prompt 33 and -7 to the menu.
		c.statusPanel.hitPoints = 0;
		waitFor(40);
		assertEquals("the death is revealed from the start", 0, getInt("deathPhase"));
		// The limit here is 5 seconds beyond the first one.
		while (getInt("deathPhase") != 3 && System.currentTimeMillis() < end + 5000) {
			Thread.sleep(10);
		}
		key(-6);
		assertEquals(33, c.state);
		key(-7);
		assertEquals(5, c.state);
	}

	@Test
	public void j07PauseMenuResumesSetsSoundHelpsAndSavesToMenu() throws Exception {
		play();
		// -6 in play opens the pause menu (51); key 5 on its first entry resumes play.
		key(-6);
		assertEquals(51, c.state);
		key(53);
		assertEquals(20, c.state);
		key(-6);
		// Key 8 moves down one entry; the second entry is the sound setting, state 49.
		key(56);
		key(53);
		assertEquals(49, c.state);
		boolean sound = ((Boolean) get(c, "soundOn")).booleanValue();
		key(-6);
		assertEquals(!sound, ((Boolean) get(c, "soundOn")).booleanValue());
		key(-7);
		assertEquals(51, c.state);
		// Two more steps down reach help, state 48.
		key(56);
		key(56);
		key(53);
		assertEquals(48, c.state);
		key(-7);
		assertEquals(51, c.state);
		key(50); // up wraps to the last entry
		key(53);
		assertEquals(24, c.state);
		// Kills are set just before saving so that the save's second int can be checked.
		player().kills = 77;
		key(-6);
		assertEquals(33, c.state);
		DataInputStream in = new SaveManager("CS_Big").load(1);
		// The save holds the level, then the kills.
		assertEquals(c.level, in.readInt());
		assertEquals(77, in.readInt());
		key(-7);
		assertEquals(5, c.state);
	}

	@Test
	public void j08ContinueLoadsTheSaveOrSaysThereIsNone() throws Exception {
		play();
		c.level = 3;
		player().kills = 55;
		// saveProgress is private, so it is called by reflection with the canvas's own
		// SaveManager.
		Method save = GameCanvas.class.getDeclaredMethod("saveProgress", new Class[] { SaveManager.class });
		save.setAccessible(true);
		save.invoke(c, new Object[] { get(c, "saveStore") });
		menu();
		// Level and kills are zeroed so the values seen after Continue can only come from the
		// save.
		c.level = 0;
		player().kills = 0;
		choose(1);
		// Continue loads the save before showing the help page in state 23.
		assertEquals(23, c.state);
		assertEquals(3, c.level);
		assertEquals(55, player().kills);
		key(-7);
		waitFor(20);
		assertEquals(3, c.level);
		assertEquals("the loaded player plays", 55, player().kills);
		new SaveManager("CS_Big").load(1);
		RecordStore.deleteRecordStore("CS_Big"); // a load closes the store again, so it can go

		menu();
		clearSave();
		choose(1);
		// With no save, Continue shows state 32, and -7 returns to the menu.
		assertEquals(32, c.state);
		key(-7);
		assertEquals(5, c.state);
	}

	@Test
	public void j09SoundEntryTurnsSoundOnAndOff() throws Exception {
		menu();
		// Entry 5 is the sound setting; each -6 flips soundOn.
		choose(5);
		assertEquals(49, c.state);
		boolean sound = ((Boolean) get(c, "soundOn")).booleanValue();
		key(-6);
		assertEquals(!sound, ((Boolean) get(c, "soundOn")).booleanValue());
		key(-6);
		assertEquals(sound, ((Boolean) get(c, "soundOn")).booleanValue());
		key(-7);
		assertEquals(5, c.state);
	}

	@Test
	public void j10HelpAndAboutArePaged() throws Exception {
		String help = Texts.helpText;
		StringBuffer longText = new StringBuffer();
		// Thirty lines split by '|' give a help text long enough for at least two pages, which is
		// asserted below.
		for (int i = 0; i < 30; i++) {
			longText.append("第").append(i).append("行|");
		}
		try {
			Texts.helpText = longText.toString();
			set(c, "helpLines", null);
			menu();
			choose(6);
			assertEquals(48, c.state);
			Thread.sleep(150); // the first paint wraps and pages the text
			int pages = getInt("pageCount");
			assertTrue(pages >= 2);
			// One press more than there are pages shows that paging stops at the last page instead
			// of wrapping.
			for (int i = 0; i < pages + 1; i++) {
				key(-6);
			}
			assertEquals(pages - 1, getInt("pageIndex"));
			key(-7);
			assertEquals(5, c.state);
			choose(7);
			assertEquals(50, c.state);
			Thread.sleep(150);
			assertTrue(((String[]) get(c, "textLines")).length > 0);
			key(-6);
			// The about text fits on one page.
			assertEquals(1, getInt("pageCount"));
			assertEquals(0, getInt("pageIndex"));
			key(-7);
			assertEquals(5, c.state);
			choose(6);
			Thread.sleep(150);
			assertEquals("help after about has its own pages", pages, getInt("pageCount"));
			key(-7);
		} finally {
			// Restores the help text and clears helpLines so later tests see the real help.
			Texts.helpText = help;
			set(c, "helpLines", null);
		}
	}

	@Test
	public void j11HiddenCanvasWaitsForKey5() throws Exception {
		play();
		Display display = Display.getDisplay(MID.instance);
		// Hiding the canvas behind a Form and showing it again leaves the game paused; key 6 does
		// not resume it, key 5 does.
		display.setCurrent(new Form("other"));
		Thread.sleep(200);
		display.setCurrent(c);
		Thread.sleep(200);
		assertEquals(Boolean.TRUE, get(c, "paused"));
		key(54);
		assertEquals(Boolean.TRUE, get(c, "paused"));
		key(53);
		assertEquals(Boolean.FALSE, get(c, "paused"));
		assertEquals(20, c.state);
	}

	@Test
	public void j12MoreGamesAndExitConfirmThenQuit() throws Exception {
		menu();
		choose(4);
		// Entry 4 opens state 27, and -7 returns to the menu.
		assertEquals(27, c.state);
		key(-7);
		assertEquals(5, c.state);
		// -3 then key 5 reaches the exit question in state 25; -7 declines it, while -6 below
		// confirms it and leads to state 26.
		key(-3);
		key(53);
		assertEquals(25, c.state);
		key(-7);
		assertEquals(5, c.state);
		key(-3);
		key(53);
		key(-6);
		assertEquals(26, c.state);
		press(-7, true); // quits: the MIDlet is gone afterwards
		assertEquals(Boolean.TRUE, get(c, "exiting"));
	}
}
