/*
 * Fills the panel's bounds with one fixed color, then lets the base screen paint over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BackgroundPanel extends BaseScreen {

    public final void paint(Graphics g) {
        g.setColor(12105912);
        g.fillRect(this.x, this.y, this.width, this.height);
        super.paint(g);
    }
}
