/*
 * Draws a one-line button: a light grey band across the owner's full screen width at the item's y
 * and height, then its label in dark grey at the fixed textX offset, centred vertically. render
 * only delegates to paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ButtonItem extends BaseItem
{

    ButtonItem(TitleScreen owner, String text, int textX)
    {
        super(0x393535, text);
        this.owner = owner;
        this.textX = textX;
    }

    public final void render(Graphics g)
    {
        paint(g);
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xb8b8b8);
        g.fillRect(0, y, owner.screenWidth, height);
        g.setColor(0x393535);
        // Centres the text vertically with (height - fontHeight) >> 1; 30 and 16 give 7.
        g.drawString(text, textX, y + (height - g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
    }

    private TitleScreen owner;
    private final int textX;
}
