/*
 * Shows the one message held in the static message field: a header bar with the sender on the left
 * and the time on the right, then the wrapped content followed by 回复 and 删除 links. message must be
 * set before construction. Choosing 回复 opens state 17 with SendScreen told to return to state 16,
 * while 删除 raises a ConfirmCommand dialog. The back keys go to returnState or to GameMain.goBack.
 */
package unnamed;

import engine.base.GameCanvas;

public final class ReplyScreen extends TitleScreen {
   public static Message message;
   private WrappedText panel;
   public static byte returnState;

   public ReplyScreen() {
      try {
		// Blocks the constructing thread for 600 ms; an interrupt only prints a stack trace, and
		// building continues.
		Thread.sleep(600);
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
      int top = this.contentY;
      Message current = message;
      String sender = message.senderName;
      String timeText = "时间:" + ListHelper.formatTime(current.time);
      int headerY = top;
      String timeLabel = timeText;
      String senderLabel = sender;
      ReplyScreen screen = this;
      BaseScreen container = new BackgroundPanel();
      container.font = Theme.smallFont;
      container.setBounds(0, headerY, screen.screenWidth, 25);
      container.bordered = false;
      Object label = new IndentedLabel(senderLabel, Theme.boldFont, 10);
      ((BaseItem)label).height = 25;
      ((BaseItem)label).y = headerY;
      container.addItem((BaseItem)label);
      ((BaseItem)label).x = 10;
      label = new HighlightLabel(timeLabel, Theme.boldFont, 10);
      ((BaseItem)label).height = 25;
      ((BaseItem)label).y = headerY;
      container.addTextRight((BaseItem)label);
      container.active = false;
      screen.addItem(container);
      // Text wraps to ten elevenths of the content width, e.g. 218 of 240 pixels.
      this.panel = WrappedText.createWrapped(message.content, this.contentWidth * 10/11, 0);
      this.panel.font = Theme.smallFont;
      this.panel.setBounds(this.contentX, this.contentY + 25, this.contentWidth, this.contentHeight);
      ReplyScreen owner = this;
      container = this.panel;
      BaseItem link = new BaseItem(4158986, "回复", this.panel.font);
      // The reply link starts three eighths of the way across the content width, e.g. at 90 on 240
      // pixels, and the delete link follows it 10 pixels further right.
      int linkX = this.contentWidth * 3 / 8;
      container.addItem(link);
      link.x = linkX;
      container.focusables.addElement(container.items.lastElement());
      link = new BaseItem(4158986, "删除", this.panel.font);
      container.addInline(link);
      link.x += 10;
      container.focusables.addElement(container.items.lastElement());
      owner.addItem(this.panel);
      this.panel.active = true;
      this.panel.selectedIndex = 0;
   }

   public final void update() {
      super.update();
      if(GameCanvas.pressAction == 98) {
         GameMain.navigator.nextState = returnState;
         return;
      } else if(GameCanvas.pressAction == 99) {
         GameMain.goBack();
         return;
      }

      if(this.panel.active) {
         this.panel.active = true;
         this.panel.handleKey();
      }

   }

   public final void onAction(Object source, int eventID) {
      super.onAction(source, eventID);
      if(source == this.panel) {
         // Focusable index 0 is the reply link; any other index is the delete link.
         if(this.panel.selectedIndex == 0) {
            SendScreen.returnState = 16;
            GameMain.navigator.nextState = 17;
         } else {
            ConfirmCommand dialog;
            (dialog = new ConfirmCommand(this)).showMessage("确认删除?");
            GameMain.popups[1] = dialog;
         }
      }

   }
}
