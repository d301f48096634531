/*
 * Tests the game's door to the community end to end. A CommunityServer is started from the seed
 * file, a temporary JAD points the game at it as user u3, and GameJobsTest.launch starts the
 * MIDlet with those properties. The tests then open the community from the menu, submit scores and
 * close an error box, checking the canvas state, Launcher and GameMain before and after the server
 * is stopped.
 */
package gamePackage;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import communityserver.CommunityServer;
import unnamed.FrameBox;
import unnamed.GameMain;
import unnamed.Launcher;
import unnamed.SdkBridge;

/**
 * The game's door to the community, on the real MIDlet with the server stand-in: score submission
 * and the community opened from the menu, with the server up and down (names in the order they run:
 * the first needs the network question still unanswered, the second stops the server).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommunityDoorTest {
	static CommunityServer server;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 is passed, and the port actually used is read back with port() for the JAD line
		// below.
		server = CommunityServer.start(0, new File("stubs/community-server/seed.txt"));
		File jad = File.createTempFile("door", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		// These are the two JAD keys SdkBridge.settings reads; u3 becomes the uid only when the
		// community record store holds none.
		w.write("Community-Server: http://localhost:" + server.port() + "\nCommunity-User: u3\n");
		w.close();
		// jad must be set before launch for the emulator to load these properties; launch returns
		// at once if an earlier class left the MIDlet running.
		GameJobsTest.jad = jad.getPath();
		GameJobsTest.launch();
	}

	static void scorePrompt(int kills) throws Exception {
		GameJobsTest.play().kills = kills;
		// backState 5 is set so that leaving the score prompt lands on the menu, which the later
		// -7 presses and backToTheGame check.
		GameJobsTest.set(GameJobsTest.c, "backState", new Integer(5));
		GameJobsTest.onEventThread(new Runnable() {
			public void run() {
				GameJobsTest.c.setState(33);
			}
		});
	}

	/** Presses a key on the community's canvas; the game's canvas shows again, at its menu. */
	static void backToTheGame(int key) throws Exception {
		engine.base.GameCanvas community = (engine.base.GameCanvas) Display.getDisplay(MID.instance).getCurrent();
		community.keyPressed(key);
		community.keyReleased(key);
		// The switch back can happen after the key call returns, so the current Displayable is
		// polled for up to 5 seconds before asserting.
		long end = System.currentTimeMillis() + 5000;
		while (Display.getDisplay(MID.instance).getCurrent() != GameJobsTest.c && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertSame(GameJobsTest.c, Display.getDisplay(MID.instance).getCurrent());
		assertEquals(5, GameJobsTest.c.state);
	}

	@Test
	public void d1TheMenuOpensTheCommunityAndTheLeftSoftKeyComesBack() throws Exception {
		GameJobsTest.menu();
		GameJobsTest.choose(2);
		GameJobsTest.waitFor(31);
		GameJobsTest.key(-6);
		long end = System.currentTimeMillis() + 10000;
		// Waits until a TitleScreen shows with no loading in progress, so the sign-in has finished
		// before the user is checked.
		while (!(GameMain.getScreen() instanceof unnamed.TitleScreen && !GameMain.isLoading()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals("u3", GameMain.currentUser.userId);
		backToTheGame(-6);
	}

	@Test
	public void d2AScoreIsSubmittedAndAFailureOffersARetry() throws Exception {
		scorePrompt(98765);
		GameJobsTest.key(-6);
		assertEquals(34, GameJobsTest.c.state);
		assertTrue("成绩已经提交", Launcher.isReady());
		// Field 3 of the login record holds the best score, which must now equal the submitted
		// 98765.
		assertEquals("the best score", "98765", SdkBridge.login()[3]);
		GameJobsTest.key(-7);
		assertEquals(5, GameJobsTest.c.state);

		// With the server stopped, submitScore returns "-1", so isReady is false, and the left
		// soft key on state 34 returns to the prompt in state 33.
		server.stop();
		scorePrompt(5000);
		GameJobsTest.key(-6);
		assertEquals(34, GameJobsTest.c.state);
		assertFalse("成绩提交失败", Launcher.isReady());
		GameJobsTest.key(-6);
		assertEquals("retry", 33, GameJobsTest.c.state);
	}

	@Test
	public void d3AnUnreachableServersErrorBoxClosesBackToTheGame() throws Exception {
		server.stop();
		// currentUser is cleared so the community must sign in again and fail; state 31 only shows
		// while the network question is unanswered, so its key is pressed only then.
		GameMain.currentUser = null;
		GameJobsTest.menu();
		GameJobsTest.choose(2);
		if (GameJobsTest.c.state == 31) {
			GameJobsTest.key(-6);
		}
		long end = System.currentTimeMillis() + 10000;
		// The error box is a FrameBox in popups[1]; key -5 must close it and bring back the game's
		// menu.
		while (!(GameMain.popups[1] instanceof FrameBox) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		backToTheGame(-5);
	}
}
