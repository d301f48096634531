/*
 * Draws its text in black, centered vertically; if its container has it selected, a highlight is
 * filled first, a fixed color when the container is active and white when not.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class SelectableText extends BaseItem {

    SelectableText(String label, Font font) {
        super(0, label, font);
    }

    public final void paint(Graphics graphics) {
        if (container.selectedItem() == this) {
            if (container.active) {
                graphics.setColor(4158986);
            } else {
                graphics.setColor(0xFFFFFF);
            }
            graphics.fillRect(x - 2, y + 1, width + 2 + 2, height - 1);
        }
        graphics.setColor(0);
        graphics.drawString(text, x, y + ((height - graphics.getFont().getHeight()) >> 1), Graphics.LEFT | Graphics.TOP);
    }
}
