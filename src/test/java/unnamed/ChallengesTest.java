/*
 * Tests the challenges page (state 3) as u1. start sends nine more challenges before any test, so
 * together with the seed's two the sent list spans two pages. The received list shows the seed's
 * three, and a deleted challenge must disappear from the server.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The challenges page (state 3) as u1: the sent list (the seed's two plus nine sent here, so two
 * pages) and the received one (three from the seed), and deleting a challenge.
 */
public class ChallengesTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
		// Sends to u4 through u12, and each must come back with code "0", or the two-page layout
		// the test expects is not there.
		for (int i = 4; i <= 12; i++) {
			assertEquals("0", GameMain.sendChallenge(0, "24", "u" + i).code);
		}
	}

	@Test
	public void bothListsShowTheUsersChallengesAndTheSentOnesPage() throws Exception {
		ChallengesPage page = (ChallengesPage) Community.open(3, ChallengesPage.class);
		String sent = Community.texts(page.firstList);
		assertTrue(sent, sent.startsWith("挑战对象:蓝天\n进行中\n时限:24小时\n"));
		// The first page's last row is followed by its date, its delete link and the paging row,
		// which offers only the next page.
		assertTrue(sent, sent.endsWith("挑战对象:狙击手老王\n进行中\n时限:24小时\n" + date(sent, 9) + "删除\n1/2\n下一页\n"));
		// Ten downs move the focus past the first page's rows onto the next-page link.
		Community.keys(6, 10);
		Community.key(8);
		sent = Community.texts(page.firstList);
		assertEquals("挑战对象:小鹰\n已完成\n时限:48小时\n" + date(sent, 0) + "删除\n2/2\n上一页\n", sent);
		Community.keys(6, 2);
		Community.key(8);
		assertTrue(Community.texts(page.firstList).startsWith("挑战对象:蓝天\n"));
		// Up reaches the tab bar and right opens the received tab, which must replace the sent
		// list.
		Community.key(1);
		Community.key(5);
		assertTrue(page.items.contains(page.secondList) && !page.items.contains(page.firstList));
		String received = Community.texts(page.secondList);
		assertEquals("挑战者:天空之城\n进行中\n时限:24小时\n" + date(received, 0) + "删除\n挑战者:雷霆\n进行中\n时限:72小时\n"
				+ date(received, 1) + "删除\n挑战者:疾风\n已过期\n时限:24小时\n" + date(received, 2) + "删除\n1/1\n", received);
	}

	/** The date line of the row'th row (five lines a row), with its line end. */
	static String date(String texts, int row) {
		return texts.split("\n")[row * 5 + 3] + "\n";
	}

	@Test
	public void deleteAsksAndRemovesTheChallengeOnTheServer() throws Exception {
		// The challenge to u13 is the newest, and it must head the sent list.
		assertEquals("0", GameMain.sendChallenge(0, "24", "u13").code);
		ChallengesPage page = (ChallengesPage) Community.open(3, ChallengesPage.class);
		assertTrue(Community.texts(page.firstList).startsWith("挑战对象:火箭\n"));
		// Right moves the focus to the delete link and fire asks for confirmation.
		Community.key(5);
		Community.key(8);
		assertEquals("确认删除?\n确定\n取消\n", Community.texts(RankingsTest.popup(DialogScreen.class)));
		Community.key(8);
		long end = System.currentTimeMillis() + 5000;
		// Waits up to five seconds for the confirmation popup to close after the delete is
		// confirmed.
		while (GameMain.popups[1] != null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNull(GameMain.popups[1]);
		Community.idle(); // the page reloads
		// Asks for 20 rows so the check covers every sent challenge, not just one page.
		Vector sent = GameMain.fetchChallenges("sent", 1, 20);
		for (int i = 0; i < sent.size(); i++) {
			assertFalse("deleted on the server", "u13".equals(((String[]) sent.elementAt(i))[3]));
		}
		assertTrue(Community.texts(page.firstList).startsWith("挑战对象:蓝天\n"));
	}
}
