package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import engine.base.GameCanvas;
import engine.base.MyMidlet;

/**
 * A challenge the server accepts leaves the community; MyMidlet runs it alone, so the MIDlet ends
 * (which is why this test has a class, and an emulator, of its own).
 */
public class ChallengeSentTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
	}

	@Test
	public void anAcceptedChallengeIsRecordedAndEndsTheMidlet() throws Exception {
		Community.open(1, RankPage.class);
		Community.key(8);
		Community.waitFor(ChallengeScreen.class);
		Community.key(5);
		Community.key(8);
		Community.key(6);
		Community.key(8);
		long end = System.currentTimeMillis() + 5000;
		while (!GameCanvas.stopped && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue("the loop stops", GameCanvas.stopped);
		assertNull("the emulator destroyed MyMidlet", MIDletBridge.getMIDletContext(MyMidlet.instance));
		String[] sent = (String[]) GameMain.fetchChallenges("sent", 1, 10).elementAt(0);
		assertEquals("u6 12 0", sent[3] + " " + sent[5] + " " + sent[7]);
	}
}
