/*
 * Label item that draws its text in one fixed color, 10 pixels right of its x and vertically
 * centered in its height.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class HighlightLabel extends BaseItem {

	private final int indent;

	public final void paintText(Graphics g) {
		g.setColor(3749173);
		g.drawString(text, x + indent, y + ((height - g.getFont().getHeight()) >> 1), Graphics.LEFT | Graphics.TOP);
	}

	public final void paint(Graphics g) {
		paintText(g);
	}

	HighlightLabel(String label, Font font, int indent) {
		super(0, label, font);
		this.indent = 10;
	}


}
