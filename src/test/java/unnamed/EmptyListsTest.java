/*
 * Signs in with an empty uid, so the server makes a new user. Each of the rank, challenges and
 * achievements pages must then show its single empty row.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A new user (no uid: the server makes one) has no friends and no challenges.
 */
public class EmptyListsTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("");
	}

	@Test
	public void aNewUsersFriendListsAndChallengesShowNoRecord() throws Exception {
		RankPage ranks = (RankPage) Community.open(1, RankPage.class);
		// A new user scores 0 and is ranked 26th overall.
		assertTrue(Community.texts(ranks).contains("分数:0\n总排行:26\n"));
		// Up to the tab bar, then right, opens the friends ranking.
		Community.key(1);
		Community.key(5);
		assertEquals("没有记录\n", Community.texts(ranks.friendRankList));
		ChallengesPage challenges = (ChallengesPage) Community.open(3, ChallengesPage.class);
		assertEquals("没有记录\n", Community.texts(challenges.firstList));
		AchievementPage achievements = (AchievementPage) Community.open(2, AchievementPage.class);
		Community.key(5);
		assertEquals("没有记录\n", Community.texts(achievements.rankList));
	}
}
