/*
 * Drives the friends page as u1 through key presses and typed text, then checks what the page
 * shows and, through ask, what the server now holds. Page texts are compared through shown, so
 * dates read D and each expected text ends with the pager line. Actions that rebuild the page are
 * followed by reopened, because the old reference would still hold the earlier list.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Typing.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Friends (state 5) as u1 (twelve friends, two pages; requests from u20, u21, u22): the filter,
 * sending a message (SendScreen mode 9), deleting, adding (7, 54), requests (51) and renaming.
 */
public class FriendsTest {
	/**
	 * JUnit runs this once for the class, so every test shares the session started as u1 and opens
	 * the page it needs itself.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
	}

	@Test
	public void theListPagesOnAndBackAndTheFilterNarrowsThePage() throws Exception {
		FriendScreen page = (FriendScreen) Community.openFromHome(4, FriendScreen.class);
		String list = shown(page.friendList);
		assertTrue(list, list.startsWith("狙击手老王\n发信息\n删除\n小鹰\n发信息\n删除\n天空之城\n"));
		assertTrue(list, list.contains("\n星星\n") && list.endsWith("发信息\n删除\n1/2\n下一页\n"));
		Community.keys(6, 12);
		Community.key(8);
		list = shown(page.friendList);
		assertTrue(list, list.contains("火箭\n发信息\n删除\n") && list.endsWith("2/2\n上一页\n"));
		// The step count comes from the second page's own item count, so the focus reaches its
		// previous-page link however many rows that page holds.
		Community.keys(6, 1 + page.friendList.items.size());
		Community.key(8);
		assertTrue(shown(page.friendList).startsWith("狙击手老王\n"));
		Community.key(6);
		Community.key(8);
		// type fails unless the open box has this title, and the typed text replaces whatever the
		// box held.
		type("查找好友", "风");
		Community.key(5);
		Community.key(8);
		assertEquals("疾风\n发信息\n删除\n追风少年\n发信息\n删除\n1/2\n下一页\n", shown(page.friendList));
	}

	@Test
	public void sendAMessageReachesTheFriend() throws Exception {
		Community.open(5, FriendScreen.class);
		Community.keys(6, 2);
		Community.key(8);
		assertEquals("你想对狙击手老王讲:\n发送\n重置\n", shown(Community.waitFor(SendScreen.class)));
		Community.key(8);
		type("请输入", "周六来比赛");
		Community.key(6);
		Community.key(8);
		Community.waitFor(FriendScreen.class);
		// Checked from the recipient's side: u2's messages must include a line with sender u1 and
		// the typed text as its last field, and size=50 keeps that line from falling off a shorter
		// page.
		assertTrue(ask("u2", "messages", "size=50").matches("(?s).*\n[0-9]+\\|u1\\|[^\n]*\\|周六来比赛\n.*"));
	}

	@Test
	public void deleteAsksAndRemovesTheFriend() throws Exception {
		FriendScreen page = (FriendScreen) Community.open(5, FriendScreen.class);
		Community.keys(6, 10);
		// Confirms the selection is on the intended friend before deleting, so a changed order
		// cannot remove someone else.
		assertTrue(shown(page.friendList.selectedItem()).startsWith("大刀\n"));
		Community.key(5);
		Community.key(8);
		assertEquals("确认删除?\n确定\n取消\n", shown(popup(DeleteItemAction.class)));
		Community.key(8);
		page = (FriendScreen) reopened(page);
		assertFalse(shown(page.friendList).contains("大刀"));
		assertFalse(ask("u1", "friends", "size=50").contains("|大刀|"));
	}

	@Test
	public void addFriendFindsUsersSendsARequestAndShowsOne() throws Exception {
		Community.open(5, FriendScreen.class);
		Community.key(8);
		type("添加好友", "星");
		assertEquals("搜索结果\n星星\n添加好友\n查看\n流星\n添加好友\n查看\n1/1\n", shown(Community.waitFor(SearchResultScreen.class)));
		Community.key(6);
		Community.key(8);
		assertEquals("好友请求已发出\n", shown(popup(FrameBox.class)));
		assertTrue(ask("u16", "requests", "").contains("\nu1|"));
		Community.key(8);
		Community.key(5);
		Community.key(8);
		assertEquals("流星\nID:u16\n排名:16\n最高分:2500\n积分:35\n添加好友\n", shown(Community.waitFor(ActivityScreen.class)));
	}

	@Test
	public void theSearchResultsRightSoftKeyAsksAgainAndCancelLandsOnFriends() throws Exception {
		Community.open(5, FriendScreen.class);
		Community.key(8);
		type("添加好友", "星");
		Community.waitFor(SearchResultScreen.class);
		// This key must bring back the box titled 添加好友, since cancel asserts that title;
		// cancelling must then land on the friends page, not the results.
		Community.key(98);
		cancel("添加好友");
		Community.waitFor(FriendScreen.class);
	}

	@Test
	public void aRequestIsAcceptedIntoTheFriendsList() throws Exception {
		Community.open(5, FriendScreen.class);
		Community.key(5);
		Community.key(8);
		FriendRequestScreen requests = (FriendRequestScreen) Community.waitFor(FriendRequestScreen.class);
		assertEquals("铁拳\n最高分:1300\n接受\n月光\n最高分:1000\n接受\n闪电\n最高分:800\n接受\n1/1\n", shown(requests.requestList));
		Community.key(8);
		assertEquals("你们已成为好友\n", shown(popup(FrameBox.class)));
		Community.key(8);
		assertEquals("月光\n最高分:1000\n接受\n闪电\n最高分:800\n接受\n1/1\n", shown(requests.requestList));
		assertTrue(ask("u1", "friends", "size=50").contains("\nu20|铁拳|"));
	}

	@Test
	public void theNameLinkRenamesTheUser() throws Exception {
		FriendScreen page = (FriendScreen) Community.open(5, FriendScreen.class);
		Community.key(1);
		Community.key(8);
		// type returns what the box held, so this checks that the box opened prefilled with the
		// current name.
		assertEquals("阿飞", type("修改昵称", "飞哥"));
		page = (FriendScreen) reopened(page);
		assertTrue(shown(page).startsWith("飞哥\n(修改)\n"));
		assertTrue(ask("u1", "login", "").startsWith("0|欢迎,飞哥\n"));
	}
}
