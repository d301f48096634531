package unnamed;

import javax.microedition.lcdui.Graphics;

import engine.base.GameCanvas;

/**
 * 对话框屏幕。
 */
public class DialogScreen extends TitleScreen {

    private WrappedText content;//对话框内容
    public int result;
    public String okLabel;
    public String cancelLabel;

    public DialogScreen() {
        result = 0;
        okLabel = "\u786E\u5B9A";
        cancelLabel = "\u53D6\u6D88";
        // Same left, top, width and height convention as TitleScreen, but covering the whole
        // screen.
        setMode((byte)1);
        contentX = originX;
        contentY = originY;
        contentWidth = screenWidth;
        contentHeight = screenHeight;
        try {
            // Constructing a dialog blocks the calling thread for 600 ms.
            Thread.sleep(600L);
        } catch(InterruptedException e) {
        	e.printStackTrace();
        }
    }

    //显示对话框...
    public final void showMessage(String str) {
        // Wrap width is 10/11 of the area width, so 240 gives 218. A message wider than that in
        // smallFont switches to mode 4.
        int i = contentWidth * 10 / 11;
        if (Theme.smallFont.stringWidth(str) > i) {
            setMode((byte)4);
        } else {
        	setMode((byte)1);
        }
        contentX = originX;
        contentY = originY;
        contentWidth = screenWidth;
        contentHeight = screenHeight;
        content = WrappedText.wrapText(str, i, Theme.smallFont);
        content.font = Theme.smallFont;
        BaseItem item = TextButton.create(okLabel, Theme.smallFont);//确定
        content.addItem(item);
        // OK and then Cancel are added to focusables in that order, so index 0 means OK and 1
        // means Cancel.
        content.focusables.addElement(content.items.lastElement());
        item = TextButton.create(cancelLabel, Theme.smallFont);//取消
        content.addInline(item);
        item.x += 10;
        content.focusables.addElement(content.items.lastElement());
        content.rowMode = true;
        content.selectedIndex = 0;
        content.active = true;
        addItem(content);//添加子项...
        // The wrapped text is centred: 218 px wide at 11 for 0 and 240. Top sits 20 px below.
        content.setBounds(contentX + contentWidth - i >> 1, contentY + 20, i, contentHeight);
    }

    /**
     * Replaces TitleScreen.paint with only a white fill and a green 1-px border, with no title bar
     * or soft keys.
     */
    public final void paint(Graphics g) {
        g.setClip(originX, originY, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(originX, originY, screenWidth, screenHeight);
        g.setColor(0x3f760a);
        g.drawRect(originX, originY, screenWidth - 1, screenHeight - 1);
        g.setColor(0);
    }

    public final void update() {
        super.update();
        content.update();
        // Actions 8, 99 and 98 clear the dialog slot, while it still holds this dialog, without setting result.
        if ((GameCanvas.repeatAction == 8 || GameCanvas.repeatAction == 99 || GameCanvas.repeatAction == 98) && GameMain.popups[1] == this) {
            GameMain.popups[1] = null;
        }
    }

    public final void onAction(Object obj, int action) {
        if (obj == content) {
            // Index 0 gives result 1 and any other index gives 2. onClose runs before the slot is
            // cleared.
            if (content.selectedIndex == 0) {
                result = 1;
            } else {
                result = 2;
            }
            onClose();
            // onClose may have put an error box in the slot; that one stays.
            if (GameMain.popups[1] == this) {
                GameMain.popups[1] = null;
            }
        }
    }
    
    public void onClose() {
    }

    public final void render(Graphics g) {
        super.render(g);
    }
}
