package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;
import engine.base.Stage;

/**
 * A list of items laid out in rows, itself an item. Rows follow each other by font height and
 * lineSpacing; items of one row stand padding apart. Keys 1/6 move the selection between rows, 2/5
 * within a row, 8 tells the listener; up past the first row leaves the list. y is the top of the view: it moves over the rows, which
 * stay where they were laid out from layoutY, so scrolling keeps the selection in sight.
 */
public class BaseScreen extends BaseItem {
	public Vector items;
	/** The items that can be selected; null lets every item be selected. */
	public Vector focusables;
	public boolean rowMode;
	public boolean wrapAround;
	public boolean bordered = true;
	public boolean showScrollBar = true;
	public boolean scrollable;
	public boolean wrap = true;
	public boolean useRepeatKeys;
	public Stage autoScroller;
	public int lineSpacing;
	public int padding;
	public int paddingTop;
	public int paddingBottom;
	public int margin;
	public byte columns;
	public int alignment;
	public int textHeight;
	public int layoutY;
	public int scrollMin;
	public int scrollMax;
	public int scrollRange;
	private int rowTop;
	private int rowHeight;

	public BaseScreen() {
		init();
	}

	public final void init() {
		items = new Vector();
		font = Theme.smallFont;
		textHeight = 0;
		selectedIndex = -1;
	}

	private Vector selectables() {
		return focusables != null ? focusables : items;
	}

	public final BaseItem selectedItem() {
		Vector v = selectables();
		if (selectedIndex < 0 || selectedIndex >= v.size()) {
			return null;
		}
		return (BaseItem) v.elementAt(selectedIndex);
	}

	// ---------- adding ----------

	/**
	 * Starts a new row with the item.
	 */
	public BaseItem addItem(BaseItem item) {
		if (items.size() > 0) {
			textHeight += lineSpacing;
		}
		item.moveBy(x + padding - item.x, layoutY + paddingTop + textHeight - item.y);
		rowTop = item.y;
		rowHeight = item.height;
		textHeight += item.height;
		return place(item);
	}

	/**
	 * Puts the item after the last one of the current row.
	 */
	public BaseItem addInline(BaseItem item) {
		if (items.size() == 0) {
			return addItem(item);
		}
		BaseItem last = (BaseItem) items.lastElement();
		item.moveBy(last.x + last.width + padding - item.x, 0);
		return joinRow(item);
	}

	/**
	 * Puts the item at the right end of the current row.
	 */
	public BaseItem addTextRight(BaseItem item) {
		if (items.size() == 0) {
			addItem(item);
		} else {
			joinRow(item);
		}
		item.moveBy(x + width - padding - item.width - item.x, 0);
		return item;
	}

	private BaseItem joinRow(BaseItem item) {
		item.moveBy(0, rowTop - item.y);
		if (item.height > rowHeight) {
			textHeight += item.height - rowHeight;
			rowHeight = item.height;
		}
		return place(item);
	}

	private BaseItem place(BaseItem item) {
		item.container = this;
		items.addElement(item);
		measure();
		return item;
	}

	/**
	 * What scrolling may do, from the rows' height and the view's: y runs from scrollMin to
	 * scrollMax.
	 */
	private void measure() {
		scrollable = textHeight > height;
		scrollMin = layoutY;
		scrollMax = layoutY + Math.max(0, textHeight - height);
		scrollRange = textHeight;
	}

	public final BaseItem addText(String text) {
		return addText(text, 0, null);
	}

	public final BaseItem addText(String text, int color) {
		return addText(text, color, null);
	}

	public final BaseItem addText(String text, int color, Font f) {
		return addItem(textItem(text, color, f));
	}

	public final BaseItem addInline(String text, int color) {
		return addInline(textItem(text, color, null));
	}

	public final BaseItem addInline(String text, Font f) {
		return addInline(textItem(text, 4158986, f));
	}

	public final BaseItem addTextRight(String text, int color) {
		return addTextRight(textItem(text, color, null));
	}

	public final BaseItem addTextRight(String text) {
		return addTextRight(textItem(text, 4158986, null));
	}

	/**
	 * A text wider than the list is wrapped onto more lines while wrap is set.
	 */
	private BaseItem textItem(String text, int color, Font f) {
		Font itemFont = f != null ? f : font;
		int room = width - padding - padding;
		if (wrap && room > 0 && itemFont.stringWidth(text) > room) {
			text = ListHelper.wrapLines(text, room, itemFont);
		}
		return new BaseItem(color, text, itemFont);
	}

	// ---------- bounds ----------

	public final void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Moves what is laid out along with the list.
	 */
	public void moveBy(int dx, int dy) {
		super.moveBy(dx, dy);
		layoutY += dy;
		rowTop += dy;
		for (int i = 0; i < items.size(); i++) {
			((BaseItem) items.elementAt(i)).moveBy(dx, dy);
		}
		measure();
	}

	public void setBounds(int x, int y, int width, int height) {
		moveBy(x - this.x, y - layoutY);
		this.y = layoutY;
		this.width = width;
		this.height = height;
		measure();
	}

	/**
	 * The list is as high as its rows, at most max.
	 */
	public final void fitHeight(int max) {
		height = Math.min(textHeight, max);
		measure();
	}

	/**
	 * Lays the rows out again from the top, keeping which items share a row.
	 */
	public final void layout() {
		Vector old = items;
		int lastY = Integer.MIN_VALUE;
		items = new Vector();
		textHeight = 0;
		for (int i = 0; i < old.size(); i++) {
			BaseItem item = (BaseItem) old.elementAt(i);
			if (item.y != lastY) {
				lastY = item.y;
				addItem(item);
			} else {
				addInline(item);
			}
			if (alignment == 1) {
				item.moveBy(x + (width - item.width >> 1) - item.x, 0);
			}
		}
		setBounds(x, layoutY, width, height);
	}

	/**
	 * 0 keeps the items where the rows put them, 1 centres each row alone.
	 */
	public final void setAlignment(int alignment) {
		this.alignment = alignment;
		layout();
	}

	public final boolean canScrollDown() {
		return y < scrollMax;
	}

	public final boolean canScrollUp() {
		return y > scrollMin;
	}

	// ---------- selection ----------

	public final void select(int index) {
		selectedIndex = index;
		if (index != -1) {
			updateSelection();
		} else {
			refresh();
		}
	}

	/**
	 * Keeps the selection inside the selectable items, going round when wrapAround is set.
	 */
	public final void updateSelection() {
		int n = selectables().size();
		if (n == 0) {
			selectedIndex = -1;
		} else if (selectedIndex < 0) {
			selectedIndex = wrapAround ? n - 1 : 0;
		} else if (selectedIndex >= n) {
			selectedIndex = wrapAround ? 0 : n - 1;
		}
		refresh();
	}

	/**
	 * Scrolls so that the selected item is in sight.
	 */
	public final void refresh() {
		BaseItem item = selectedItem();
		if (item == null || height <= 0) {
			return;
		}
		if (item.y < y) {
			y = item.y;
		} else if (item.y + item.height > y + height) {
			y = item.y + item.height - height;
		}
		y = Math.max(scrollMin, Math.min(y, scrollMax));
	}

	public final void requestFocus() {
		active = true;
		if (selectedItem() == null) {
			select(0);
		}
	}

	/**
	 * Drops the selected item and closes the gap it leaves.
	 */
	public final void removeSelected() {
		BaseItem item = selectedItem();
		if (item == null) {
			return;
		}
		items.removeElement(item);
		if (focusables != null) {
			focusables.removeElement(item);
		}
		int gap = item.height + lineSpacing;
		for (int i = 0; i < items.size(); i++) {
			BaseItem other = (BaseItem) items.elementAt(i);
			if (other.y > item.y) {
				other.moveBy(0, -gap);
			}
		}
		textHeight -= gap;
		rowTop -= gap;
		measure();
		updateSelection();
	}

	// ---------- keys ----------

	public void update() {
		if (active) {
			onUpdate();
		}
	}

	protected void onUpdate() {
		handleKey();
	}

	public void handleKey() {
		int key = GameCanvas.repeatAction;
		if (key == 8) {
			if (listener != null) {
				listener.onAction(this, selectedIndex);
			}
			return;
		}
		Vector v = selectables();
		BaseItem current = selectedItem();
		int n = v.size();
		if (n == 0 || current == null) {
			if (key == 1 || key == 2 || key == 5 || key == 6) {
				select(0);
			}
			return;
		}
		int i = selectedIndex;
		if (key == 2 || key == 5) {
			int next = i + (key == 2 ? -1 : 1);
			if (next >= 0 && next < n && ((BaseItem) v.elementAt(next)).y == current.y) {
				select(next);
			}
		} else if (key == 1 || key == 6) {
			int step = key == 1 ? -1 : 1;
			for (int k = 1; k <= n; k++) {
				int next = i + step * k;
				if (!wrapAround && (next < 0 || next >= n)) {
					// up past the first row gives the focus back to the page
					active = next >= 0;
					return;
				}
				next = (next + n) % n;
				if (((BaseItem) v.elementAt(next)).y != current.y) {
					select(next);
					return;
				}
			}
		}
	}

	// ---------- paint ----------

	public void paintContent(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		int cx = g.getClipX();
		int cy = g.getClipY();
		int cw = g.getClipWidth();
		int ch = g.getClipHeight();
		g.clipRect(x, layoutY, width, height > 0 ? height : textHeight);
		int dy = layoutY - y;
		g.translate(0, dy);
		BaseItem selected = selectedItem();
		for (int i = 0; i < items.size(); i++) {
			BaseItem item = (BaseItem) items.elementAt(i);
			if (item == selected && active) {
				// a whole row is shaded, a link in a row framed
				if (item instanceof IconItem || item instanceof ListRow) {
					g.setColor(0xd5e8c0);
					g.fillRect(item.x - 2, item.y, item.width + 4, item.height);
				} else {
					g.setColor(0x3f760a);
					g.drawRect(item.x - 2, item.y, item.width + 3, item.height - 1);
				}
			}
			if (item instanceof Widget) {
				((Widget) item).highlighted = item == selected && active;
			}
			g.setFont(item.font != null ? item.font : font);
			item.paint(g);
		}
		g.translate(0, -dy);
		if (showScrollBar && textHeight > height && height > 0) {
			g.setColor(0x3f760a);
			g.fillRect(x + width - 3, layoutY + (y - layoutY) * height / textHeight, 2, height * height / textHeight);
		}
		if (bordered && height > 0) {
			g.setColor(0xc8c8c8);
			g.drawRect(x, layoutY, width - 1, height - 1);
		}
		g.setClip(cx, cy, cw, ch);
	}
}
