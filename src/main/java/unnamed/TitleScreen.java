/*
 * Base screen with a title bar at the top, a matching bar at the bottom and soft-key labels, with
 * content laid out between the two 25-px bars. paint draws both bars through paintTitleBar, then
 * the left and right labels chosen from menuItems by leftIndex and rightIndex. Items added through
 * addItem get this screen as their listener, so their actions arrive at onAction, which subclasses
 * override. update runs the base update, then goes back a screen when the press action is 99.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import engine.base.GameCanvas;

public class TitleScreen extends ScreenView
    implements SelectionListener {

    static String[] tabLabels;
    private static Image iconImage;//屏幕标题左侧的图标
    //左右软键文字
    public String menuItems[] = {
        "\u8FD4\u56DE\u6E38\u620F", "\u8FD4\u56DE\u4E0A\u4E00\u7EA7"
    };

    /**
     * The content rectangle: left is 0, top is 25
     * below the title bar, width is the full screen width, and height is the screen height minus
     * both 25-px bars.
     */
    public int leftIndex;
    /**
     * leftIndex and rightIndex pick the left and right soft-key labels from menuItems; they start
     * at 0 and 1.
     */
    public int rightIndex;

    public TitleScreen() {
        contentX = 0;
        contentY = 25;
        contentWidth = screenWidth;
        // Height takes off both 25-px bars, so a 320-px screen leaves 270.
        contentHeight = screenHeight - 25 - 25;
        leftIndex = 0;
        rightIndex = 1;
    }

    /**
     * 绘制屏幕标题和左右软键文字。
     */
    public void paint(Graphics g) {
        paintTitleBar(g);//绘制屏幕标题
        g.setColor(0xffffff);
        int i = screenHeight - 25;
        // Labels are centred vertically in the 25-px bottom bar: a 16-px font gives (25-16)>>1 =
        // 4. Anchor 20 is TOP|LEFT at x 9, and 24 on the next line is TOP|RIGHT, 9 px from the
        // right edge.
        g.drawString(menuItems[leftIndex], 9, i + (25 - g.getFont().getHeight() >> 1), 20);
        g.drawString(menuItems[rightIndex], screenWidth - 9, i + (25 - g.getFont().getHeight() >> 1), 24);
    }

    //只画左侧按钮...
    protected final void paintSoftKeys(Graphics g) {
        int i = screenHeight - 25;
        g.setColor(0xffffff);
        g.drawString(menuItems[leftIndex], 9, i + (25 - g.getFont().getHeight() >> 1), 20);
    }

    //绘制屏幕标题...
    protected final void paintTitleBar(Graphics label) {
        // The clip is reset to the whole screen before the white background clears it.
        label.setClip(originX, originY, screenWidth, screenHeight);
        label.setColor(0xffffff);
        label.fillRect(originX, originY, screenWidth, screenHeight);//填充白色背景
        int i = originY;
        label.setColor(0x686666);
        // The top bar stacks 12 px of grey, 11 px of near-black and a 2-px green line, 25 px in
        // all, which matches contentY.
        label.fillRect(originX, i, screenWidth, 12);//绘制封面标题外框最顶部
        i += 12;
        label.setColor(0x262425); //黑色
        label.fillRect(originX, i, screenWidth, 11);
        i += 11;
        label.setColor(0x3f770a); //草绿色
        label.fillRect(originX, i, screenWidth, 2);
        // The icon sits at the corner (0,0), and the title starts 7 px past the icon's right edge,
        // centred in the 25-px bar.
        label.drawImage(iconImage, 0, 0, 20);
        int j = 0 + iconImage.getWidth();//图标宽度
        j += 7;//图标右侧留出间距
        label.setColor(0xffffff);//白色
        label.setFont(Theme.smallFont);
        int l = 25 - label.getFont().getHeight() >> 1;
        label.drawString("\u79FB\u52A8\u6E38\u620F\u5708\u5708", j, l, 20);//在顶部写入标题文字
        // The bottom bar mirrors the top one, built upward from the screen bottom: 11 px of
        // near-black, 12 px of grey, then the green line above them.
        i = originY + screenHeight;//绘制封面标题外框最底部
        i -= 11;
        label.setColor(0x262425);
        label.fillRect(originX, i, screenWidth, 11);
        i -= 12;
        label.setColor(0x686666);
        label.fillRect(originX, i, screenWidth, 12);
        i -= 2;
        label.setColor(0x3f770a);
        label.fillRect(originX, i, screenWidth, 2);
    }

    public void onAction(Object obj, int action) {
    }

    public void update() {
        super.update();
        // Action 99 runs GameMain.goBack after the base update.
        if (GameCanvas.pressAction == 99) {
    		GameMain.goBack();
        }
    	
    }

    public final void addItem(BaseItem component) {
        // Setting the listener routes the item's actions back to this screen's onAction.
        component.listener = this;
        items.addElement(component);
    }

    //普通选项
    public final BaseItem addTextItem(String text, int itemHeight, int itemY, int textX) {
        BaseItem item = new ButtonItem(this, text, textX);
        item.height = itemHeight;
        item.y = itemY;
        addItem(item);
        return item;
    }

    //标签加文本的一行
    public final BaseScreen addRowItem(String title, String value, int style, int rowY) {
        // Builds a 25-px row with a label at x 10 followed inline by a value item moved 4 px
        // right, in row mode with the first item selected. The list uses the small font, while
        // both items use this screen's font.
        BaseScreen itemList = new SelectableList();
        itemList.font = Theme.smallFont;
        itemList.setBounds(0, rowY, screenWidth, 25);
        itemList.bordered = false;
        BaseItem labelItem;
        (labelItem = new SelectableLabel(title, font)).height = 25;
        labelItem.y = rowY;
        itemList.addItem(labelItem);
        labelItem.x = 10;
        BaseItem textItem;
        (textItem = new SelectableText(value, font)).height = 25;
        textItem.y = rowY;
        itemList.addInline(textItem);
        textItem.x += 4;
        itemList.rowMode = true;
        itemList.select(0);
        addItem(itemList);
        return itemList;
    }

    static {
        tabLabels = new String[] {
            "\u6392\u540D", "\u6210\u5C31", "\u6311\u6218", "\u8BC4\u8BBA", "\u597D\u53CB", "\u6D88\u606F"
        };
        // Loaded once when the class initialises and shared by every title screen; paintTitleBar
        // reads its width.
        iconImage = ListHelper.loadImage("/res/title_icon.png");
    }
}
