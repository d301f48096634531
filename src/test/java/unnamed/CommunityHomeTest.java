package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.GameCanvas;
import engine.base.MyMidlet;

/**
 * MyMidlet alone: sign-in, the home page with its six entries, and opening one with fire.
 */
public class CommunityHomeTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
	}

	@Test
	public void homeListsTheSixPagesAndFireOpensOne() throws Exception {
		assertEquals("u1", GameMain.currentUser.userId);
		assertEquals("排名\n成就\n挑战\n评论\n好友\n消息\n", Community.texts(GameMain.getScreen()));
		GameCanvas canvas = MyMidlet.instance.gameCanvas;
		canvas.keyPressed(-2); // down, held over several frames
		Thread.sleep(500);
		assertTrue("a held key counts its frames", GameCanvas.keyHeldFrames >= 2);
		assertEquals(6, GameCanvas.heldAction);
		canvas.keyReleased(-2);
		Community.idle();
		assertEquals(0, GameCanvas.heldAction);
		Community.key(8); // the held key stepped one row
		Community.waitFor(AchievementPage.class);
	}
}
