package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * One thing on a community screen: a text, an image or a whole list. Its bounds are in screen
 * pixels; the list that holds it places it.
 */
public class BaseItem {
	public int x;
	public int y;
	public int width;
	public int height;
	public Font font;
	public String text;
	public int color;
	public boolean active;
	public int selectedIndex = -1;
	public SelectionListener listener;
	public BaseScreen container;

	public BaseItem() {
	}

	public BaseItem(String text) {
		this(0, text, Theme.smallFont);
	}

	public BaseItem(int color, String text) {
		this(color, text, Theme.smallFont);
	}

	/**
	 * The size follows the text: the widest line and one font height a line.
	 */
	public BaseItem(int color, String text, Font font) {
		this.color = color;
		this.text = text;
		this.font = font;
		if (text != null && font != null) {
			String[] lines = ListHelper.splitLines(text, font, Integer.MAX_VALUE);
			for (int i = 0; i < lines.length; i++) {
				width = Math.max(width, font.stringWidth(lines[i]));
			}
			height = lines.length * font.getHeight();
		}
	}

	public void paint(Graphics g) {
		paintContent(g);
	}

	public void paintContent(Graphics g) {
		paintText(g);
	}

	/**
	 * Draws the text line by line; a text may hold '\n' from ListHelper.wrapLines.
	 */
	public void paintText(Graphics g) {
		if (text == null) {
			return;
		}
		if (font != null) {
			g.setFont(font);
		}
		g.setColor(color);
		String[] lines = ListHelper.splitLines(text, g.getFont(), Integer.MAX_VALUE);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x, y + i * g.getFont().getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}

	public void paintFill(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * Fire tells the listener.
	 */
	public void update() {
		if (GameCanvas.pressAction == 8 && listener != null) {
			listener.onAction(this, selectedIndex);
		}
	}

	public void moveBy(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
