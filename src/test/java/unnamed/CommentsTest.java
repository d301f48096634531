/*
 * Tests the comments page (state 4) as u1. It pages the list forward and back and opens a
 * comment's view, then posts a comment through SendScreen and deletes it. The my-comments tab and
 * its recovery after a failed load are covered too. Each check that changes data reads the
 * server's list through ask, so the page and the server must agree.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Typing.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Comments (state 4) as u1 (two of the seed's fifteen comments, two pages), a comment's view (43)
 * and SendScreen mode 42 with its mistakes.
 */
public class CommentsTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
	}

	@Test
	public void theListPagesOnAndBackAndAnotherUsersCommentOpens() throws Exception {
		// Three downs from the home page land on its fourth entry, the comments page.
		CommentScreen page = (CommentScreen) Community.openFromHome(3, CommentScreen.class);
		String list = shown(page);
		assertTrue(list, list.startsWith("\n评论页数:2页\n我要评论\n评论\n我的评论\n白云\nD\n狙击王名不虚传\n狙击手老王\n"));
		assertTrue(list, list.contains("阿飞\nD\n周末一起比赛吧\n查看\n删除\n") && list.endsWith("不错\n1/2\n下一页\n"));
		// Fire on the first row opens that comment's view, and the soft key 98 goes back.
		Community.key(8);
		assertEquals("白云\n时间:D\n狙击王名不虚传\n", shown(Community.waitFor(MessageScreen.class)));
		Community.key(98);
		page = (CommentScreen) Community.waitFor(CommentScreen.class);
		// Ten downs reach the next-page link at the foot of the first page.
		Community.keys(6, 10);
		Community.key(8);
		list = shown(page.commentList);
		assertTrue(list, list.startsWith("阿飞\nD\n刚刚打了一万分,开心\n查看\n删除\n天空之城\n") && list.endsWith("太好玩了!\n2/2\n上一页\n"));
		// Page two is shorter, so six downs already reach its previous-page link.
		Community.keys(6, 6);
		Community.key(8);
		assertTrue(shown(page.commentList).startsWith("白云\nD\n狙击王名不虚传\n"));
	}

	@Test
	public void aPostedCommentIsListedOpensAsTheUsersOwnAndDeleteRemovesIt() throws Exception {
		Community.open(4, CommentScreen.class);
		// Two ups move from the list to the entry that opens SendScreen.
		Community.key(1);
		Community.key(1);
		Community.key(8);
		assertEquals("我说:\n发送\n重置\n", shown(Community.waitFor(SendScreen.class)));
		Community.key(8);
		type("请输入", "今晚八点见");
		// Down moves from the text field to the send button, and fire sends.
		Community.key(6);
		Community.key(8);
		CommentScreen page = (CommentScreen) Community.waitFor(CommentScreen.class);
		// The server row must hold the author id, the name, a numeric field and the text in that
		// order, separated by bars.
		assertTrue(ask("u1", "comments", "mine=1").matches("(?s).*\\|u1\\|阿飞\\|[0-9]+\\|今晚八点见\n.*"));
		assertTrue(shown(page.commentList).startsWith("阿飞\nD\n今晚八点见\n查看\n删除\n白云\n"));
		Community.key(8);
		assertEquals("我的评论\n时间:D\n今晚八点见\n", shown(Community.waitFor(MessageScreen.class)));
		Community.key(98);
		page = (CommentScreen) Community.waitFor(CommentScreen.class);
		// Right moves from the view link to the delete link on the same row.
		Community.key(5);
		Community.key(8);
		assertEquals("确认删除?\n确定\n取消\n", shown(popup(RefreshAction.class)));
		Community.key(8);
		// Confirming closes the dialog at once, and the comment must then be gone from both the
		// server and the list.
		assertNull(GameMain.popups[1]);
		assertFalse(ask("u1", "comments", "mine=1").contains("今晚八点见"));
		assertTrue(shown(page.commentList).startsWith("白云\nD\n狙击王名不虚传\n"));
	}

	@Test
	public void theMyCommentsTabListsOnlyTheUsersOwn() throws Exception {
		CommentScreen page = (CommentScreen) Community.open(4, CommentScreen.class);
		Community.key(1);
		Community.key(5);
		assertTrue(page.items.contains(page.myCommentList) && !page.items.contains(page.commentList));
		assertEquals("D\n查看\n删除\n周末一起比赛吧\nD\n查看\n删除\n刚刚打了一万分,开心\n1/1\n", shown(page.myCommentList));
	}

	@Test
	public void theMyCommentsTabKeepsTheFocusUntilItsListLoads() throws Exception {
		CommentScreen page = (CommentScreen) Community.open(4, CommentScreen.class);
		Community.key(1);
		// Up first moves the focus to the tab bar, where secondTabAfterAFailedLoad expects to
		// start.
		Community.secondTabAfterAFailedLoad();
		assertTrue(page.items.contains(page.myCommentList) && !page.items.contains(page.commentList));
	}

	@Test
	public void emptyBlankOrSpecialTextIsRefusedAndNothingIsSent() throws Exception {
		String before = ask("u1", "comments", "mine=1");
		Community.open(4, CommentScreen.class);
		Community.key(1);
		Community.key(1);
		Community.key(8);
		Community.waitFor(SendScreen.class);
		// null stands for sending without typing anything; blank text and text with a bar must
		// also be refused, each with the matching tip in tips.
		String[] texts = { null, "   ", "好|玩" };
		String[] tips = { "不能为空!\n", "不能为空!\n", "含有特殊字符\n" };
		for (int i = 0; i < texts.length; i++) {
			// Up then fire reaches the text field again, so each case replaces the previous text.
			if (texts[i] != null) {
				Community.key(1);
				Community.key(8);
				type("请输入", texts[i]);
			}
			Community.key(6);
			Community.key(8);
			assertEquals(tips[i], shown(popup(FrameBox.class)));
			Community.key(8);
			assertNull(GameMain.popups[1]);
			// Closing the tip leaves the user on SendScreen rather than going back to the list.
			assertTrue(GameMain.getScreen() instanceof SendScreen);
		}
		// The server's list must be unchanged, proving that none of the refused texts was sent.
		assertEquals(before, ask("u1", "comments", "mine=1"));
	}
}
