/*
 * A borderless list without a scroll bar whose items are the lines of a string broken to a given
 * width. wrapText and createWrapped split the text with ListHelper.splitLines and add one item per
 * line. update handles one action per frame: 1 and 6 scroll by 4 px when scrollable, 2 and 5 move
 * the selection, and 8 reports the selection to the listener.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import engine.base.GameCanvas;

/**
 * 提供文本自动换行功能的列表类型。
 */
public final class WrappedText extends BaseScreen {

	private boolean useKeyAction = true;

	/**
	 * 列表构造函数，会初始化列表并预置一些控制属性。
	 */
	public WrappedText() {
		init();
		showScrollBar = false;
		bordered = false;
		// focusables starts empty; callers add the items that take focus, in order.
		focusables = new Vector();
		font = Theme.titleFont;
	}

	public final void update() {
		// With useKeyAction the action of the key held this frame drives the switch; otherwise the
		// repeat action does.
		int key = useKeyAction ? GameCanvas.keyAction : GameCanvas.repeatAction;
		switch (key) {
		case 1:
			if (scrollable) {
				// Up and down scroll in 4-px steps, and only when scrollable.
				y = ScrollHelper.scroll(scrollMin, y, -4, scrollRange, height);
			}
			break;
		case 2:
		case 5:
			// The switch may be entered through keyAction, but the step comes from repeatAction: 2
			// steps back and 5 steps forward. Any other value leaves the index as it is and only
			// refreshes the selection.
			if (GameCanvas.repeatAction == 2) {
				selectedIndex--;
			} else if (GameCanvas.repeatAction == 5) {
				selectedIndex++;
			}
			updateSelection();
			break;

		case 6:
			if (scrollable) {
				y = ScrollHelper.scroll(scrollMax, y, 4, scrollRange, height);
			}
			break;

		case 8:
			if (listener != null) {
				listener.onAction(this, selectedIndex);
				break;
			}
			break;

		case 0:
		case 3:
		case 4:
		case 7:
		default:
			break;
		}
	}

	public static final WrappedText wrapText(String text, int width, Font f) {
		WrappedText list = new WrappedText();
		list.font = f;
		String[] lines = ListHelper.splitLines(text, f, width);
		int i = 0;
		while (i < lines.length) {
			// Each line item gets the font as well as the list.
			BaseItem item = list.addText(lines[i]);
			item.font = f;
			i++;
		}
		return list;
	}

	public static final WrappedText createWrapped(String text, int width,
			int height) {
		WrappedText list = new WrappedText();
		String[] lines = ListHelper.splitLines(text, Theme.smallFont, width);
		int i = 0;
		while (i < lines.length) {
			// Lines are split with the small font and added with the extra argument 0.
			list.addText(lines[i], 0);
			i++;
		}
		return list;
	}

}
