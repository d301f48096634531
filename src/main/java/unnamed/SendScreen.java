/*
 * Compose screen whose static mode, set before construction, picks the prompt and what sending
 * does. Mode 9 writes to target, 17 replies to the sender of MessageListScreen.selected, and 42
 * calls GameMain.postMessage. The panel holds three focusables in order: the input field (0), the
 * send button (1) and the reset button (2). Choosing the field opens the input dialog for the
 * mode, the send button validates and sends and then switches to returnState, and reset clears the
 * text.
 */
package unnamed;

import engine.base.GameCanvas;

public final class SendScreen extends TitleScreen {
   /**
    * Any other value leaves the prompt empty, opens no input dialog and sends nothing.
    */
   public static int mode;
   public static int returnState;
   private BaseScreen panel;
   public static PageEntry target;
   public TextPanel inputField;
   private TextButton sendButton;
   private TextButton resetButton;

   public SendScreen() {
      font = Theme.smallFont;
      int rowY = contentY + 6;
      String prompt = "";
      if(mode == 9) {
         prompt = "你想对" + target.name + "讲:";
      } else if(mode == 17) {
         prompt = "回复:";
      } else if(mode == 42) {
         prompt = "我说:";
      }

      BaseItem promptItem = new BaseItem(prompt);
      int promptX = contentX + 6;
      promptItem.selectedIndex = 0;
      promptItem.x = promptX;
      promptItem.y = rowY;
      promptItem.height = font.getHeight();
      promptItem.font = font;
      promptItem.width = font.stringWidth(promptItem.text);
      this.addItem(promptItem);
      // Each row adds 6 pixels of spacing, so with contentY 25 and a 14-pixel font the panel
      // starts at 51.
      rowY += font.getHeight() + 6;
      this.panel = new BaseScreen();
      this.panel.paddingTop = 6;
      this.panel.paddingBottom = 6;
      this.panel.bordered = false;
      // The height is the content area left below rowY (contentHeight - rowY + contentY), which
      // gives 269 for a 295-high content area in that example.
      this.panel.setBounds(0, rowY, contentWidth, contentHeight - rowY + contentY);
      this.panel.setWidth(screenWidth);
      this.panel.wrapAround = true;
      // The input field takes half the content height.
      this.inputField = new TextPanel(this.panel.width, contentHeight >> 1);
      this.inputField.x = contentX;
      this.inputField.y = rowY;
      this.panel.addItem((BaseItem)this.inputField);
      this.sendButton = new TextButton("发送", font);

      this.panel.addItem(this.sendButton);
      this.resetButton = new TextButton("重置", font);
      this.panel.addInline(this.resetButton);

      // Reset sits 20 pixels to the right of the send button's end.
      this.resetButton.x = contentX + sendButton.width + 20; 
      this.panel.select(0);
      this.panel.active = true;
      this.addItem(this.panel);
   }

   public final void onAction(Object source, int eventID) {
      super.onAction(source, eventID);
      if(source == this.panel) {
         if(this.panel.selectedIndex == 0) {
            // The current text is stored in Preferences.pendingText before the input dialog opens
            // with a mode byte (11, 13 or 14) that follows the screen mode.
            Preferences.pendingText = this.inputField.text;
            if(mode == 9) {
               GameMain.getInput().show((byte)11);
            } else if(mode == 17) {
               GameMain.getInput().show((byte)13);
            } else if(mode == 42){
            	GameMain.getInput().show((byte)14);
            }
         } else if(this.panel.selectedIndex == 1) {
            // Sending proceeds only while the button is marked focused, and each send path clears
            // that flag before the send call.
            if(!this.sendButton.focused) {
               return;
            }

            // Null, empty or whitespace-only text is rejected with a tip.
            if(this.inputField.text == null || "".equals(this.inputField.text.trim())) { //无效输入
               GameMain.showTip("不能为空!");
               return;
            }
            
            if(ListHelper.hasSpecialChars(this.inputField.text)){
            	GameMain.showTip("含有特殊字符");
            	return;
            }
            
            if(mode == 9) { //写信
            	
            	GameCanvas.text = "sending...begin";
                this.sendButton.focused=false;
                GameMain.sendMessage(target.userId, ListHelper.encode(this.inputField.text));
                GameCanvas.text = "sending...end";
               GameMain.navigator.nextState = returnState;
               return;
            }
            
            if(mode == 17) {//回复
            	
            	GameCanvas.text = "sending...begin";
                this.sendButton.focused=false;
                // Reply mode needs MessageListScreen.selected to be set, as onAction does there
                // when a message row is activated.
                GameMain.sendMessage(MessageListScreen.selected.senderId, ListHelper.encode(this.inputField.text));
                GameCanvas.text = "sending...end";
               GameMain.navigator.nextState = returnState;
               return;
            }
           
            if(mode == 42) {//我说
            	GameCanvas.text = "sending...begin";
                this.sendButton.focused=false;
                GameMain.postMessage(ListHelper.encode(this.inputField.text));
                GameCanvas.text = "sending...end";
               GameMain.navigator.nextState = returnState;
               return;
            }
         } else if(this.panel.selectedIndex == 2) {//重置按钮
            this.inputField.setText("");
            return;
         }
      }
   }

   public final void update() {
      super.update();
      if(GameCanvas.pressAction == 98) {
         GameMain.navigator.nextState = returnState;
      } else if(GameCanvas.pressAction == 99) {
         GameMain.goBack();
      }

      if(this.panel.active) {
         // On the buttons only the listed keys act: 1 returns to the field, 5 and 2 move between
         // send and reset, and 8 goes to the panel's own handling; other keys are ignored.
         if(this.panel.selectedIndex == 1) {//发送按钮
            switch(GameCanvas.pressAction) {
            case 1://上
               this.panel.select(0);
               break;
            case 5://右
               this.panel.select(2);
               break;
            case 8:
               this.panel.handleKey();
            }
         } else if(this.panel.selectedIndex == 2) {//重置按钮
            switch(GameCanvas.pressAction) {
            case 1://上
               this.panel.select(0);
               break;
            case 2://左
               this.panel.select(1);
               break;
            case 8:
               this.panel.handleKey();
            }
         } else {//文本框
            // While the field is selected, every key goes through the panel's handler.
            this.panel.handleKey();
            this.panel.active = true;
         }
      }

   }
}
