package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * A community page: the screen rectangle it covers, the content rectangle inside it and the
 * items it paints over its own background.
 */
public abstract class ScreenView {
	public int originX;
	public int originY;
	public int screenWidth;
	public int screenHeight;
	public int contentX;
	public int contentY;
	public int contentWidth;
	public int contentHeight;
	public Font font = Theme.smallFont;
	public Vector items = new Vector();
	public byte mode;

	public ScreenView() {
		setMode((byte) 0);
	}

	/**
	 * 0 covers the whole screen; 1 is a band across its middle for a short message and 4 a taller
	 * one for a longer message.
	 */
	public final void setMode(byte mode) {
		this.mode = mode;
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		originX = 0;
		screenWidth = w;
		if (mode == 0) {
			originY = 0;
			screenHeight = h;
		} else if (mode == 1) {
			originY = h / 3;
			screenHeight = h / 3;
		} else {
			originY = h / 6;
			screenHeight = h * 2 / 3;
		}
	}

	public void update() {
	}

	public abstract void paint(Graphics g);

	public void paintOverlay(Graphics g) {
	}

	public void render(Graphics g) {
		g.setFont(font);
		paint(g);
		for (int i = 0; i < items.size(); i++) {
			BaseItem item = (BaseItem) items.elementAt(i);
			if (item instanceof Widget) {
				// a page's own buttons and fields show the focus the page gives them
				((Widget) item).highlighted = item.active;
			}
			item.paint(g);
		}
		paintOverlay(g);
	}
}
