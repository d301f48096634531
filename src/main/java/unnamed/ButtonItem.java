package unnamed;

import javax.microedition.lcdui.Graphics;

final class ButtonItem extends BaseItem
{

    ButtonItem(TitleScreen paramTitleScreen, String paramString, int paramInt)
    {
        super(0x393535, paramString);
        owner = paramTitleScreen;
        x = paramInt;
    }

    public final void render(Graphics paramGraphics)
    {
        paint(paramGraphics);
    }

    public final void paint(Graphics paramGraphics)
    {
        paramGraphics.setColor(0xb8b8b8);
        // The background spans the full owner screen width, not the item width.
        paramGraphics.fillRect(0, y, owner.screenWidth, height);
        paramGraphics.setColor(0x393535);
        // Centres the text vertically with (height - fontHeight) >> 1; 30 and 16 give 7.
        // Anchor 20 is TOP|LEFT.
        paramGraphics.drawString(text, x, y + (height - paramGraphics.getFont().getHeight() >> 1), 20);
    }

    private TitleScreen owner;
    private final int x;
}
