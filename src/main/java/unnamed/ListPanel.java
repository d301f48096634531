/*
 * Icon panel that paints one fixed background fill before the base icon item paints.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ListPanel extends IconItem {

	ListPanel(int y, int width) {
		super(y, width);
	}

	public final void paint(Graphics g) {
		paintFill(g, 15527148);
		super.paint(g);
	}


}
