/*
 * Base item that paints either a green fill and highlight or a grey background, then its content,
 * choosing by highlighted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 带背景和高亮绘制的列表项。
 */
public class Widget extends BaseItem {

	/**
	 * 控制是否高亮显示当前列表项的布尔标记。
	 */
	public boolean highlighted;

	/**
	 * 执行当前列表项的高亮显示逻辑。
	 */
	public void paintHighlight(Graphics g) {
		g.setColor(0x3f760a);
		g.fillRect(x, y, width, height);
		paintContent(g);
	}

	/**
	 * 执行绘制背景的逻辑，调用当前列表项的方法。
	 */
	public void paintBackground(Graphics g) {
		g.setColor(0xd5d5d5);
		g.fillRect(x, y, width, height);
		paintContent(g);
	}

	/**
	 * 以高亮色填充当前列表项的区域。
	 */
	public void paintFill(Graphics g, int index) {
		g.setColor(0x3f760a);
		g.fillRect(x, y, width, height);
	}

	/**
	 * 执行绘图的高亮逻辑和背景逻辑以及当前屏幕内容的绘图逻辑。
	 */
	public final void paint(Graphics g) {
		// The default paintHighlight and paintBackground also call paintContent, and each branch
		// calls it again after them.
		if (highlighted) {
			paintFill(g, selectedIndex);
			paintHighlight(g);
			paintContent(g);
		} else {
			paintBackground(g);
			paintContent(g);
		}
	}

}
