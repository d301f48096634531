/*
 * A fixed-size box that wraps a string into a WrappedText and paints it inside a 2-px inset frame,
 * grey when plain and double green when highlighted. setText places the wrapped text from the
 * panel's position at that moment, so the panel should be positioned before setText is called.
 * update and the scroll queries are passed on to the wrapped text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 文本编辑列表项。
 */
public final class TextPanel extends Widget {

	/** 该项中使用的自动环绕文本。 */
	private WrappedText textView;

	/**
	 * 文本面板的构造函数，指定所创建文本面板的尺寸。
	 */
	public TextPanel(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * 设置文本面板中将要显示的新字符串信息，将会清空之前的文本内容。
	 */
	public final void setText(String text) {
		// A null string drops the wrapped text but leaves the text unchanged.
		if (text == null) {
			this.textView = null;
		} else {
			this.text = text;
			// The wrap width is the 2-px inset on each side plus 5 px more, so a 100-px panel
			// wraps at 91 px while the bounds are 96 px wide.
			WrappedText wrappedText = WrappedText.wrapText(text, width - 5
					- 2 - 2, Theme.smallFont);
			this.textView = wrappedText;
			wrappedText.setBounds(x + 2, y + 2, width - 2 - 2, height - 2
					- 2);
		}
	}

	/**
	 * 绘制文本面板中的文本内容。
	 */
	public final void paintContent(Graphics g) {
		if (textView != null) {
			g.setColor(0);
			textView.paintContent(g);
		}
	}

	public final void paintBackground(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(x + 2, y + 2, width - 2 - 2, height - 2 - 2);
		g.setColor(0xc8c8c8);
		g.drawRect(x + 2, y + 2, width - 2 - 2 - 1, height - 2 - 2 - 1);
		paintContent(g);
	}

	public final void paintHighlight(Graphics g) {
		ListHelper.fillBox(g, Theme.gradientColors[0], x + 2, y + 2, width - 2 - 2,
				height - 2 - 2);
		g.setColor(0xffffff);
		g.fillRect(x + 2, y + 2, width - 2 - 2, height - 2 - 2);
		g.setColor(0x3f760a);
		g.drawRect(x + 2, y + 2, width - 2 - 2 - 1, height - 2 - 2 - 1);
		g.drawRect(x + 2 + 1, y + 2 + 1, width - 2 - 2 - 3, height - 2 - 2 - 3);
		paintContent(g);
	}

	/**
	 * 将按键处理交给内部文本。
	 */
	public final void update() {
		if (textView != null) {
			textView.update();
		}
	}

	/**
	 * 如果当前文本面板中的文本内容过多，那么可以向下滚动。
	 */
	public final boolean canScrollDown() {
		// With no wrapped text, or with one that does not scroll, both scroll queries report true.
		if (textView == null || !textView.scrollable) {
			return true;
		}
		return textView.canScrollDown();
	}

	/**
	 * 如果当前文本面板中的文本内容过多，那么还可以向上滚动。
	 */
	public final boolean canScrollUp() {
		if (textView == null || !textView.scrollable) {
			return true;
		}
		return textView.canScrollUp();
	}

}
