/*
 * Text item that, while it is its container's selected item, paints a box 2 pixels wider on each
 * side, one color when the container is active and white otherwise; text is black and vertically
 * centered.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class SelectableLabel extends BaseItem {

    SelectableLabel(String label, Font font) {
        super(0, label, font);
    }

    public final void paint(Graphics graphics) {
        if (container.selectedItem() == this) {
            if (container.active) { //是否焦点
                graphics.setColor(4158986);
            } else {
                graphics.setColor(0xFFFFFF);
            }
            graphics.fillRect(x - 2, y + 1, width + 2 + 2, height - 1);
        }
        graphics.setColor(0);
        graphics.drawString(text, x, y +(height -graphics.getFont().getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }
}
