/*
 * Drives the messages page as u1 and checks the unread marks against the ids that ListHelper
 * stores, as well as what the server returns. unread pairs each row with
 * MessageListScreen.messages by index. It treats a row as unread when it shows a reply link, which
 * only unread rows do in the expected texts. select finds a message by its content rather than by
 * its position, so the tests do not depend on row order.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Typing.*;

import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Messages (state 6) as u1 (fifteen messages, two pages; the newest six not yet delivered): unread
 * marks kept in RMS, the view (16) with reply (SendScreen mode 17) and delete, delete in the list.
 */
public class MessagesTest {
	@BeforeClass
	public static void start() throws Exception {
		Community.start("u1");
	}

	/** The contents of the rows marked unread, checked to be those whose ids RMS keeps. */
	static String unread(MessageListScreen page) {
		Hashtable ids = ListHelper.loadUnreadIds();
		String marked = "";
		for (int i = 0; i < MessageListScreen.messages.size(); i++) {
			Message m = (Message) MessageListScreen.messages.elementAt(i);
			boolean reply = shown(page.list.items.elementAt(i)).contains("\n回复\n");
			// The content is the failure message, naming the row whose mark and stored id
			// disagree.
			assertEquals(m.content, ids.containsKey(m.id), reply);
			// Each content is followed by a space, so two marked rows give "a b ", the form
			// compared below.
			marked += reply ? m.content + " " : "";
		}
		return marked;
	}

	/** Opens the list and selects the row of the message with that content. */
	static Message select(String content) throws Exception {
		Community.open(6, MessageListScreen.class);
		for (int i = 0; i < MessageListScreen.messages.size(); i++) {
			Message m = (Message) MessageListScreen.messages.elementAt(i);
			if (m.content.equals(content)) {
				Community.keys(6, i);
				return m;
			}
		}
		throw new AssertionError(content + " not listed");
	}

	@Test
	public void unreadRowsAreMarkedKeptInTheStoreAndSurviveAReloadAfterDelivery() throws Exception {
		MessageListScreen page = (MessageListScreen) Community.openFromHome(5, MessageListScreen.class);
		String list = shown(page.list);
		assertTrue(list, list.contains("雷霆\n时间:D\n恭喜上榜\n查看\n回复\n删除\n狙击手老王\n"));
		assertTrue(list, list.contains("星星\n时间:D\n今晚有空吗\n查看\n删除\n") && list.endsWith("1/2\n下一页\n"));
		String marked = unread(page);
		assertTrue(marked, marked.contains("恭喜上榜 我的好友请求收到了吗 BOSS的弱点在哪 你用的什么飞机 "));
		Community.keys(6, page.list.items.size() - 1);
		Community.key(8);
		list = shown(page.list);
		assertTrue(list, list.contains("狙击手老王\n时间:D\n在吗?来比一局\n查看\n删除\n") && list.endsWith("2/2\n上一页\n"));
		// The regex finds a line whose time field has six or more digits followed by status 1. The
		// server writes each status before clearing it, so this request would still see any
		// message that the page's own load left undelivered.
		assertFalse("all delivered", ask("u1", "messages", "size=50").matches("(?s).*\\|[0-9]{6,}\\|1\\|[^|\n]*\n.*"));
		Community.keys(6, page.list.items.size());
		Community.key(8);
		assertTrue(shown(page.list).endsWith("1/2\n下一页\n"));
		// The server now reports every message as delivered, so marks equal to the earlier ones
		// can only come from the stored ids.
		assertEquals(marked, unread(page));
	}

	@Test
	public void viewMarksReadAndReplyReachesTheSender() throws Exception {
		Message m = select("下次再战");
		Community.key(8);
		assertEquals("小鹰\n时间:D\n下次再战\n回复\n删除\n", shown(Community.waitFor(ReplyScreen.class)));
		// Viewing a message must drop its id from the stored unread set.
		assertFalse(ListHelper.loadUnreadIds().containsKey(m.id));
		Community.key(8);
		assertEquals("回复:\n发送\n重置\n", shown(Community.waitFor(SendScreen.class)));
		Community.key(8);
		type("请输入", "好的,下次见");
		Community.key(6);
		Community.key(8);
		Community.waitFor(ReplyScreen.class);
		assertTrue(ask("u3", "messages", "size=50").matches("(?s).*\n[0-9]+\\|u1\\|[^\n]*\\|好的,下次见\n.*"));
		Community.key(98);
		String list = shown(Community.waitFor(MessageListScreen.class));
		// Back on the list, the viewed row has lost its reply link.
		assertTrue(list, list.contains("小鹰\n时间:D\n下次再战\n查看\n删除\n"));
	}

	@Test
	public void deleteInTheViewAsksAndRemovesTheMessage() throws Exception {
		select("谢谢你的攻略");
		Community.key(8);
		Community.waitFor(ReplyScreen.class);
		Community.key(5);
		Community.key(8);
		assertEquals("确认删除?\n确定\n取消\n", shown(popup(ConfirmCommand.class)));
		Community.key(8);
		MessageListScreen page = (MessageListScreen) Community.waitFor(MessageListScreen.class);
		assertFalse(shown(page.list).contains("谢谢你的攻略"));
		assertFalse(ask("u1", "messages", "size=50").contains("谢谢你的攻略"));
	}

	@Test
	public void deleteInTheListAsksAndRemovesTheMessageAndItsUnreadMark() throws Exception {
		Message m = select("新版本出了");
		// Taken before deleting, so the same screen's list is checked afterwards, showing that it
		// updates in place.
		MessageListScreen page = (MessageListScreen) GameMain.getScreen();
		Community.keys(5, 2);
		Community.key(8);
		assertEquals("确认删除?\n确定\n取消\n", shown(popup(DeleteCommand.class)));
		Community.key(8);
		assertNull(GameMain.popups[1]);
		assertFalse(shown(page.list).contains("新版本出了"));
		// The stored unread id goes with the message, leaving no stale mark.
		assertFalse(ListHelper.loadUnreadIds().containsKey(m.id));
		assertFalse(ask("u1", "messages", "size=50").contains("新版本出了"));
	}
}
