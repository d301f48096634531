/*
 * Tests the achievements page (state 2) as u1: the user's own list, then the friends tab with
 * points. Opening a friend's row must show that friend's achievements, and a friends tab whose
 * first load failed must still load when tried again.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Achievements (state 2) as u1 and a friend's (state 10); the points are the seed's rewards plus
 * the achievements each user's seed data unlocks.
 */
public class AchievementsTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
	}

	@Test
	public void myAchievementsListUnlockedRowsThenLockedOnes() throws Exception {
		AchievementPage page = (AchievementPage) Community.open(2, AchievementPage.class);
		// Unlocked rows give name, points and progress, while locked rows at the end give only the
		// name.
		assertEquals("初上战场\n10\n1/1\n百发百中\n20\n1000/1000\n狙击高手\n50\n5000/5000\n广交朋友\n20\n3/3\n人气王\n50\n10/10\n"
				+ "畅所欲言\n10\n1/1\n下战书\n10\n1/1\n积少成多\n30\n100/100\n终极狙击王\n书信往来\n", Community.texts(page.myList));
	}

	@Test
	public void friendsAreListedWithTheirPointsAndARowOpensThatFriendsAchievements() throws Exception {
		AchievementPage page = (AchievementPage) Community.open(2, AchievementPage.class);
		// Right moves from the own list's tab to the friends tab.
		Community.key(5);
		String friends = Community.texts(page.rankList);
		// Friends are listed by points, highest first.
		assertTrue(friends, friends.startsWith("雷霆\n670\n狙击手老王\n440\n小鹰\n200\n天空之城\n160\n"));
		assertFalse("the user is not a friend", friends.contains("阿飞"));
		// Down, then fire, opens the row below the first, so the screen that follows is the second
		// friend's.
		Community.key(6);
		Community.key(8);
		FriendAchievementsScreen screen = (FriendAchievementsScreen) Community.waitFor(FriendAchievementsScreen.class);
		assertEquals("狙击手老王的成就\n已完成:6/10\n初上战场\n10\n1/1\n百发百中\n20\n1000/1000\n狙击高手\n50\n5000/5000\n广交朋友\n20\n3/3\n"
				+ "畅所欲言\n10\n1/1\n积少成多\n30\n100/100\n终极狙击王\n人气王\n书信往来\n下战书\n", Community.texts(screen));
	}

	@Test
	public void aFailedFriendsLoadShowsItsErrorAndTheTabLoadsWhenTriedAgain() throws Exception {
		AchievementPage page = (AchievementPage) Community.open(2, AchievementPage.class);
		// The static rankEntries is cleared before the failed-load sequence, so the friends tab
		// starts without entries from earlier tests.
		AchievementPage.rankEntries = null;
		Community.secondTabAfterAFailedLoad();
		assertTrue(page.items.contains(page.rankList) && !page.items.contains(page.myList));
	}
}
