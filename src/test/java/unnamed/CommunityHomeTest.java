package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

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
		Community.key(6);
		Community.key(8);
		Community.waitFor(AchievementPage.class);
	}
}
