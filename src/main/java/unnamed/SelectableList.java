/*
 * A list screen that moves its selection one step up on action 2 or down on action 5 and then
 * tells the listener the new index. It reads repeat actions instead of presses when useRepeatKeys
 * is set, and it ticks any auto-scroller before reading input. It paints a light grey background
 * before its items.
 */
package unnamed;

import engine.base.GameCanvas;
import javax.microedition.lcdui.Graphics;

final class SelectableList
        extends BaseScreen
{

    protected final void onUpdate()
    {
        if (autoScroller != null)
            autoScroller.tick();
        int i = GameCanvas.pressAction;
        if (useRepeatKeys)
            i = GameCanvas.repeatAction;
        switch (i)
        {
            case 2:
            case 5:
                if (i == 2)
                    selectedIndex--;
                else
                    selectedIndex++;
                updateSelection();
                listener.onAction(this, selectedIndex);
                break;
            case 1:
            case 3:
            case 4:
            default:
                break;
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xb8b8b8);
        g.fillRect(x, y, width, height);
        super.paint(g);
    }
}
