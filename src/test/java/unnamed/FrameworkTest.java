/*
 * Tests the list, layout, text and storage helpers the community pages use, on the real classes
 * inside a running emulator. Stopping the engine loop lets press set repeatAction, call handleKey
 * and reset it without the loop changing the action in between. Each test builds its own lists,
 * and only fired and the record store outlive one.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import engine.base.GameCanvas;

/**
 * The rules the community pages rest on, through the real classes on a running MicroEmulator (its
 * fonts and record store); the engine loop is stopped so the key actions set here stay put.
 */
public class FrameworkTest {
	/**
	 * Starts at -2 so that a listener call with index 0 can be told apart from no call at all.
	 */
	static int fired = -2;

	@BeforeClass
	public static void start() throws Exception {
		Community.start("u2");
		// The loop is stopped and given time to end, so it can no longer overwrite the actions
		// press sets.
		GameCanvas.stopped = true;
		Thread.sleep(300);
	}

	static void press(BaseScreen list, int action) {
		// The action is cleared after handleKey, so it cannot carry over into a later press.
		GameCanvas.repeatAction = action;
		list.handleKey();
		GameCanvas.repeatAction = 0;
	}

	/** Rows: a / b c / d. */
	static BaseScreen rows() {
		BaseScreen list = new BaseScreen();
		list.setBounds(0, 100, 240, 200);
		list.addText("a", 0);
		list.addText("b", 0);
		// addInline puts c on b's row, giving three rows with the middle one holding two items.
		list.addInline("c", 0);
		list.addText("d", 0);
		list.select(0);
		return list;
	}

	@Test
	public void keysMoveBetweenRowsAndWithinARowAndFireTellsTheListener() {
		BaseScreen list = rows();
		list.listener = new SelectionListener() {
			public void onAction(Object source, int index) {
				fired = index;
			}
		};
		list.active = true;
		press(list, 1);
		assertFalse("up past the first row leaves the list", list.active);
		// Right on a row with a single item leaves the selection where it is.
		press(list, 5);
		assertEquals("2/5 stay within the row", 0, list.selectedIndex);
		press(list, 6);
		assertEquals("b", list.selectedItem().text);
		press(list, 5);
		assertEquals("c", list.selectedItem().text);
		// Up from c goes to the row above, landing on a.
		press(list, 1);
		assertEquals("a", list.selectedItem().text);
		press(list, 6);
		press(list, 6);
		assertEquals("d", list.selectedItem().text);
		press(list, 6);
		assertEquals("no wrap: the last row stays", "d", list.selectedItem().text);
		// With wrapAround set, down from the last row goes back to the first.
		list.wrapAround = true;
		press(list, 6);
		assertEquals("a", list.selectedItem().text);
		press(list, 8);
		assertEquals(0, fired);
	}

	@Test
	public void onlyFocusablesAreSelectedWhenAListHasThem() {
		WrappedText text = new WrappedText();
		text.addText("title", 0);
		text.addText("查看", 4158986);
		// Only items added to focusables can be selected, so select(0) lands on the first of them
		// and skips the title.
		text.focusables.addElement(text.items.lastElement());
		text.addInline("删除", 4158986);
		text.focusables.addElement(text.items.lastElement());
		text.select(0);
		assertEquals("查看", text.selectedItem().text);
		press(text, 5);
		assertEquals("删除", text.selectedItem().text);
		// select(-1) clears the selection, so selectedItem returns null.
		text.select(-1);
		assertNull(text.selectedItem());
	}

	@Test
	public void theSelectionScrollsIntoSightAndRemovingARowClosesTheGap() {
		BaseScreen list = new BaseScreen();
		// The list is 60 high and cannot show all ten rows, so select(9) has to scroll the last
		// row fully inside the bounds, and select(0) must scroll back until layoutY equals y.
		list.setBounds(0, 50, 240, 60);
		for (int i = 0; i < 10; i++) {
			list.addText("row" + i, 0);
		}
		BaseItem last = (BaseItem) list.items.elementAt(9);
		list.select(9);
		assertTrue(last.y >= list.y && last.y + last.height <= list.y + list.height);
		list.select(0);
		assertEquals(list.layoutY, list.y);
		BaseItem second = (BaseItem) list.items.elementAt(1);
		int firstY = list.selectedItem().y;
		// Removing the first row moves the next row up to its y, and that row becomes the
		// selection.
		list.removeSelected();
		assertEquals(9, list.items.size());
		assertEquals(firstY, second.y);
		assertEquals("row1", list.selectedItem().text);
	}

	@Test
	public void thePagingRowOffersOnlyThePagesThereAre() {
		String[] expected = { "", "下一页", "上一页 下一页", "上一页" };
		// Each case is {pages, current page}: a single page gives no links, the first of three
		// only next, the middle both, and the last only previous.
		int[][] cases = { { 1, 1 }, { 3, 1 }, { 3, 2 }, { 3, 3 } };
		for (int i = 0; i < cases.length; i++) {
			BaseScreen list = new BaseScreen();
			list.setWidth(240);
			ListHelper.addPagingRow(list, 240, cases[i][0], cases[i][1]);
			ListRow row = (ListRow) list.items.lastElement();
			StringBuffer links = new StringBuffer();
			for (int j = 0; j < row.textField.focusables.size(); j++) {
				links.append(j > 0 ? " " : "").append(((BaseItem) row.textField.focusables.elementAt(j)).text);
			}
			assertEquals(expected[i], links.toString());
			// The paging row must be taller than its text alone.
			assertTrue(row.height > row.textField.textHeight);
		}
	}

	@Test
	public void paintedRowsKeepTheirTextBesideTheIconOrMargin() {
		Graphics g = Image.createImage(240, 320).getGraphics();
		IconItem icon = new IconItem(100, 240);
		icon.setImage(Image.createImage(32, 32));
		WrappedText beside = new WrappedText();
		beside.addText("a", 0);
		icon.layoutWith(beside);
		ListRow row = new ListRow();
		row.width = 240;
		row.y = 100;
		WrappedText inRow = new WrappedText();
		inRow.addText("b", 0);
		row.layoutIn(inRow);
		icon.paint(g);
		row.paint(g);
		// Text beside the icon starts after a margin of 9, the 32-wide image and another 9, while
		// text in a plain row starts at the margin.
		assertEquals(9 + 32 + 9, beside.x);
		assertEquals(9, inRow.x);
		// The text is centred on the icon: - binds tighter than >>, so this is icon.y +
		// (icon.height - textHeight) / 2.
		assertEquals(icon.y + (icon.height - beside.textHeight >> 1), beside.y);
	}

	@Test
	public void textIsWrappedTruncatedAndFormatted() {
		Font f = Theme.smallFont;
		String[] lines = ListHelper.splitLines("一二三四五六七八九十\nend", f, f.stringWidth("一二三"));
		assertEquals("一二三", lines[0]);
		assertEquals("十", lines[3]);
		assertEquals("end", lines[4]);
		assertEquals("一二三\n四五六", ListHelper.wrapLines("一二三四五六", f.stringWidth("一二三"), f));
		// Truncated text ends in "..." and stays within the width; text that already fits comes
		// back unchanged.
		String cut = ListHelper.truncate("一二三四五六七八九十", f.stringWidth("一二三四"), f);
		assertTrue(cut.endsWith("...") && f.stringWidth(cut) <= f.stringWidth("一二三四"));
		assertEquals("短", ListHelper.truncate("短", 100, f));
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so the MARCH constant is needed; the formats pad month,
		// day, hour and minute to two digits.
		c.set(2026, Calendar.MARCH, 5, 7, 9, 0);
		assertEquals("2026-03-05", ListHelper.formatDate(c.getTime().getTime()));
		assertEquals("2026-03-05 07:09", ListHelper.formatTime(c.getTime().getTime()));
	}

	@Test
	public void sentTextIsCheckedAndEncoded() {
		assertTrue(ListHelper.hasSpecialChars("a|b"));
		assertTrue(ListHelper.hasSpecialChars("x&y=1"));
		assertFalse(ListHelper.hasSpecialChars("你好, 加油!"));
		// A space becomes %20 and a plus %2B, and the non-ASCII character becomes its UTF-8 bytes
		// in percent form.
		assertEquals("a%20b%2B%E4%B8%AD", ListHelper.encode("a b+中"));
	}

	@Test
	public void unreadIdsAreKeptInTheRecordStore() {
		ListHelper.saveUnreadId("m7");
		Hashtable ids = ListHelper.loadUnreadIds();
		assertTrue(ids.containsKey("m7"));
		// loadUnreadIds maps each id to an Integer, and it is that number removeUnreadId takes,
		// not the id itself.
		ListHelper.removeUnreadId(((Integer) ids.get("m7")).intValue());
		assertFalse(ListHelper.loadUnreadIds().containsKey("m7"));
	}
}
