/*
 * An ImageView whose colored paint draws a rectangle outline; width - 1 and height - 1 keep it
 * inside the bounds, since drawRect spans one extra pixel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class HighlightImage extends ImageView {
	
	HighlightImage(Image image) {
		super(0, image);
	}
	
	public final void paint(Graphics g, int color) 
	{
		g.setColor(color);
		g.drawRect(x, y, width - 1, height - 1);
	}
}
