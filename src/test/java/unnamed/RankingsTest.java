/*
 * Checks the rankings page and the challenge screen as u1 through key presses, reading the texts
 * that Community.texts gathers. The top list leaves the user out and shows them only in the
 * header, so page one holds ranks 1, 2 and 4 to 11. ChallengeScreen.targetUserId, a static field,
 * is read after a friend row opens a challenge and set directly when a test opens the screen
 * itself.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rankings (state 1) and the challenge it opens (state 32), as u1 (rank 3 of 25, twelve friends, a
 * pending challenge to u2) on the server stand-in.
 */
public class RankingsTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
	}

	/** Waits for a popup of the given type over the page. */
	static ScreenView popup(Class type) throws Exception {
		// Polls every 20 ms for up to five seconds; the assertion then names the popup actually
		// found.
		long end = System.currentTimeMillis() + 5000;
		while (!type.isInstance(GameMain.popups[1]) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue("expected a " + type.getName() + " but " + GameMain.popups[1], type.isInstance(GameMain.popups[1]));
		return GameMain.popups[1];
	}

	@Test
	public void theHeaderShowsScoreAndRankAndTheTopListPagesOn() throws Exception {
		RankPage page = (RankPage) Community.openFromHome(0, RankPage.class);
		String shown = Community.texts(page);
		assertTrue(shown, shown.contains("分数:12800\n总排行:3\n总排名\n好友排名\n雷霆\n排名:1\n最高分:21000\n发起挑战\n"));
		assertTrue(shown, shown.endsWith("追风少年\n排名:11\n最高分:4300\n发起挑战\n1/3\n下一页\n"));
		Community.keys(6, 10);
		Community.key(8);
		shown = Community.texts(page);
		assertTrue(shown, shown.contains("分数:12800\n总排行:3\n总排名\n好友排名\n蓝天\n排名:12\n最高分:3900\n"));
		assertTrue(shown, shown.endsWith("月光\n排名:21\n最高分:1000\n发起挑战\n2/3\n上一页\n下一页\n"));
	}

	@Test
	public void theFriendTabListsFriendsPagesOnAndARowOpensTheChallenge() throws Exception {
		RankPage page = (RankPage) Community.open(1, RankPage.class);
		Community.key(1);
		Community.key(5);
		// The friends list replaces the top list in the page items rather than joining it.
		assertTrue(page.items.contains(page.friendRankList) && !page.items.contains(page.topRankList));
		String friends = Community.texts(page.friendRankList);
		assertTrue(friends, friends.startsWith("雷霆\n排名:1\n最高分:21000\n发起挑战\n狙击手老王\n排名:2\n"));
		assertTrue(friends, friends.endsWith("追风少年\n排名:11\n最高分:4300\n发起挑战\n1/2\n下一页\n"));
		assertFalse("the user is not a friend", friends.contains("阿飞"));
		Community.keys(6, 11);
		Community.key(8);
		assertEquals("蓝天\n排名:12\n最高分:3900\n发起挑战\n火箭\n排名:13\n最高分:3500\n发起挑战\n2/2\n上一页\n",
				Community.texts(page.friendRankList));
		// Selecting the first row of page two, rank 12, opens the challenge against that friend,
		// u12.
		Community.key(8);
		Community.waitFor(ChallengeScreen.class);
		assertEquals("u12", ChallengeScreen.targetUserId);
	}

	@Test
	public void theFriendTabKeepsTheFocusUntilItsListLoads() throws Exception {
		RankPage page = (RankPage) Community.open(1, RankPage.class);
		// Clearing the static friend ranks leaves the tab with no list until a new load. The page
		// must still end up showing the friends list, not the top list.
		RankPage.friendRanks = null;
		Community.key(1);
		Community.secondTabAfterAFailedLoad();
		assertTrue(page.items.contains(page.friendRankList) && !page.items.contains(page.topRankList));
	}

	@Test
	public void theHoursStepWithinTheirRangeAndCancelOrTheRightKeyGoBack() throws Exception {
		ChallengeScreen screen = (ChallengeScreen) Community.open(32, ChallengeScreen.class);
		Community.key(8);
		String hours = screen.hoursField.text;
		Community.key(5);
		for (int i = 0; i < 4; i++) {
			Community.key(8);
			hours += " " + screen.hoursField.text;
		}
		Community.key(2);
		Community.key(8);
		// Each press doubles the hours up to 48, where they stay; after key 2 they halve, giving 6
		// 12 24 48 48 24.
		assertEquals("6 12 24 48 48 24", hours + " " + screen.hoursField.text);
		Community.key(6);
		Community.key(5);
		Community.key(8);
		Community.waitFor(RankPage.class);
		Community.open(32, ChallengeScreen.class);
		Community.key(98);
		Community.waitFor(RankPage.class);
	}

	@Test
	public void aRepeatedChallengeShowsTheServersMessageAndViewOpensTheChallenges() throws Exception {
		ChallengeScreen.targetUserId = "u2"; // as RankPage sets it; the seed has u1's pending one
		Community.open(32, ChallengeScreen.class);
		Community.key(6);
		Community.key(8);
		// The server answers a second pending challenge to the same user with code 3001 and this
		// message, shown in a popup with view and back.
		assertEquals("你已向TA发起过挑战\n查看\n返回\n", Community.texts(popup(WaitScreen.class)));
		Community.key(8);
		Community.waitFor(ChallengesPage.class);
		assertNull(GameMain.popups[1]);
	}
}
