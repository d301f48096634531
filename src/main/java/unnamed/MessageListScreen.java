/*
 * Paged inbox screen whose message data lives in static fields shared by every instance. The
 * constructor loads a page only when messages is null, then builds a title bar with the user's
 * avatar, name and edit link, a 25-pixel header, and a ListNavigator holding one ListRow per
 * message followed by a paging row. update moves focus between the title bar and the list, and
 * onAction opens, replies to or deletes a message, or changes page. Unread state is kept across
 * loads in a local store of message ids, read through ListHelper into unreadIds.
 */
package unnamed;

import engine.base.GameCanvas;
import java.util.Hashtable;
import java.util.Vector;

public final class MessageListScreen extends TitleScreen {
   /**
    * Starts at 1; after the first load, page takes the current page the server sent.
    */
   private static int page = 1;
   private static int pageSize = 10;
   private static int totalPages;
   private static int currentPage;
   public BaseScreen list;
   /**
    * Holds Message objects in the same order as the list's rows, so a row index is also an index
    * into this vector.
    */
   public static Vector messages;
   /**
    * Set to the message whose row was activated; onAction resets it to null first, and
    * SendScreen's reply mode reads its senderId.
    */
   public static Message selected = null;
   public IconItem titleBar;
   /**
    * Status value that marks a message as unread; any other status is treated as read.
    */
   private static int unreadStatus = 1;
   /**
    * Maps a message id to the Integer record key of its stored unread entry, and is reloaded after
    * every change to the store.
    */
   private static Hashtable unreadIds;
   private int listTop;
   
   public MessageListScreen() {
      MessageListScreen screen = this;
      loadMessages();
      screen.font = Theme.smallFont;
      // listTop grows downward as each header part is added, so the list starts below both the
      // title bar and the 25-pixel header.
      screen.listTop = screen.contentY; 
      screen.titleBar = new ListPanel(screen.listTop, screen.contentWidth);
      screen.addItem(screen.titleBar);
      screen.titleBar.setImage(ListHelper.loadAvatar(GameMain.avatarId));
      screen.showEditPanel();
      screen.listTop += screen.titleBar.height;
      screen.addTextItem("信息", 25, screen.listTop, 6);
      screen.listTop += 25;
      screen.buildList();
      screen.addItem(screen.list);
      screen.list.active = true;
      screen.list.requestFocus();
   }

   /**
    * Builds the title bar's name line: the user's name, then an edit link placed right after it on
    * the same line. The link is added to the panel's items and focusables by hand.
    */
   public final void showEditPanel() {
      WrappedText namePanel;
      (namePanel = new WrappedText()).font = Theme.smallFont; 
      namePanel.lineSpacing = 15;
      BaseItem nameItem = namePanel.addText(GameMain.currentUser.name, 4158986);
      BaseItem editLink;
      (editLink = new BaseItem(4158986, "(修改)")).x = nameItem.x + nameItem.width;
      editLink.y = nameItem.y;
      editLink.height = nameItem.height;
      editLink.width = namePanel.font.stringWidth("(修改)");
      namePanel.items.addElement(editLink);
      namePanel.focusables.addElement(editLink);
      namePanel.active = false;
      namePanel.layout();
      titleBar.layoutWith(namePanel);
   }

   private void buildList() {
      list = new ListNavigator();
      
      list.setWidth(screenWidth);
      list.wrapAround = true;
      list.active = false;
      // The list's height is whatever remains of the content area below listTop.
      list.setBounds(0, listTop, contentWidth, contentHeight - (listTop - contentY));
      int count = messages.size();
      
      for(int i = 0; i < count; ++i) {
         Message msg = (Message)messages.elementAt(i);
         ListRow row;
         (row = new ListRow()).width = list.width;
         WrappedText panel1;
         (panel1 = new WrappedText()).columns = (byte)(screenWidth / 40);
         panel1.margin = 2;
         panel1.lineSpacing = 2;
         panel1.font = Theme.smallFont;
         panel1.bordered = false;
         row.layoutIn(panel1);
         
         // The focusable order differs by status, and onAction depends on it: unread rows offer
         // 查看, 回复 and 删除 at indexes 0 to 2, while read rows offer 查看 and 删除 at 0 and 1.
         if(msg.status == unreadStatus) { //msg.status为0是已读,1为未读
            panel1.addText(msg.senderName, 4158986);
            panel1.addText("时间:" + ListHelper.formatTime(msg.time), 0);//时间
            panel1.addInline(new ImageView(0, AchievementItem.icon));//图标
            
            panel1.addText(ListHelper.truncate(msg.content, contentWidth * 3 / 4, panel1.font), 0);
            panel1.focusables.addElement(panel1.addText("查看", 4158986));
            
          BaseItem link = new BaseItem(4158986, "回复", panel1.font);
          panel1.addInline(link); //回复
          // Each inline link is shifted 10 pixels right of where addInline placed it, then
          // registered as focusable through the last element of items.
          link.x += 10;
          panel1.focusables.addElement(panel1.items.lastElement());
          
          link = new BaseItem(4158986, "删除", panel1.font);
          panel1.addInline(link);
          link.x += 10;
          panel1.focusables.addElement(panel1.items.lastElement());
         }else {
        	 panel1.addText(msg.senderName, 4158986);
        	 panel1.addText("时间:" + ListHelper.formatTime(msg.time), 0); //时间
        	 
           panel1.addText(ListHelper.truncate(msg.content, this.contentWidth * 3 / 4, panel1.font), 0);
           
           panel1.focusables.addElement(panel1.addText("查看", 4158986));

           BaseItem link = new BaseItem(4158986, "删除", panel1.font);
           panel1.addInline(link);
           link.x += 10;
           panel1.focusables.addElement(panel1.items.lastElement());
         }

         panel1.active = false;
         panel1.select(0);
         row.layoutIn(panel1);
         list.addItem(row);
         row.layoutIn(panel1);
      }

      // An empty page gets a placeholder item instead of the paging row.
      if(count == 0) {
         list.addItem(ListHelper.createEmptyItem(list.width, (byte)(screenWidth / 40)));
      } else {
         ListHelper.addPagingRow(this.list, screenWidth, totalPages, currentPage);
      }
   }

   // unread messages are stored locally; messages already stored are shown as unread again
   private static void loadMessages() {
      if(messages == null) {
         messages = GameMain.fetchMessages(page, pageSize);
         totalPages = GameMain.totalPages;
         // page follows the page number the server reports, so later ++page or --page steps from
         // that value.
         page = currentPage = GameMain.currentPage;
         Vector loaded = messages;
         GameCanvas.text = "handleMsgs...1";
         System.out.println("......handleMsgs..........1");
         unreadIds = ListHelper.loadUnreadIds();
         System.out.println("......handleMsgs..........2:" + unreadIds.size());
         int count = loaded.size();

         for(int i = 0; i < count; ++i) {
            Message msg;
            if((msg = (Message)loaded.elementAt(i)).status == unreadStatus) {
               System.out.println("write...1:" + msg.id);
               ListHelper.saveUnreadId(msg.id);
               System.out.println("write...2");
            } else if(unreadIds.containsKey(msg.id)) {
               System.out.println("xiugai chng unread:" + unreadIds.size());
               msg.status = unreadStatus;
            }
         }

         // Reloading picks up the ids saved in the loop above, which removeById needs in order to
         // find their record keys.
         unreadIds = ListHelper.loadUnreadIds();
         GameCanvas.text = "handleMsgs...2";
      }

   }

   public final void update() {
      super.update();
      // Keys 98 and 99 leave the screen, yet the checks below still run for the same key.
      if(GameCanvas.pressAction == 98) {
         GameMain.navigator.nextState = 0;
      } else if(GameCanvas.pressAction == 99) {
         GameMain.goBack();
      }

      // While the title bar has focus, key 6 hands focus to the first list row and key 8 opens the
      // input dialog with mode 1; other keys are ignored.
      if(this.titleBar.panel.active) {
         switch(GameCanvas.pressAction) {
         case 1:
         case 2:
         case 3:
         default:
         case 4:
         case 5:
            break;
         case 6:
            this.titleBar.panel.active = false;
            this.list.active = true;
            this.list.select(0);
            return;
         case 8:
            GameMain.getInput().show((byte) 1);
            break;
         }
      } else if(this.list.selectedIndex == 0 && GameCanvas.pressAction == 1) {
         this.list.active = false;
            ListRow row;
            (row = (ListRow)this.list.selectedItem()).textField.active = false;
            row.textField.select(-1);
            this.titleBar.panel.active = true;
            this.list.select(-1);
            this.titleBar.panel.selectedIndex = 0;
      } else if(this.list.selectedIndex != this.list.items.size() - 1 || GameCanvas.pressAction != 6) {
         this.list.handleKey();
         return;
      }
   }

   public final void onAction(Object source, int eventID) {
      super.onAction(source, eventID);
      selected = null;
      if(source == this.list) {
         BaseItem item = this.list.selectedItem();
         // The last row is the paging row; the text of its focused link decides the direction, and
         // anything other than 上一页 counts as next page.
         if(this.list.selectedIndex == this.list.items.size() - 1) {//最后一行: 翻页
            if(((BaseItem)((ListRow)item).textField.focusables.elementAt(((ListRow)item).textField.selectedIndex)).text.equals("上一页")) {
                 System.out.println("...prePage");
            	 --page;
            	 refreshPage();
            } else {
               System.out.println("...nextPage");
            	++page;
            	refreshPage();
            }

            return;
         }

         ListRow row;
         Message msg;
         if(item instanceof ListRow) {
        	 row = (ListRow)this.list.selectedItem();
            // This lookup works because the rows above the paging row match messages by index.
            msg = (Message)messages.elementAt(this.list.selectedIndex);
            if((selected = msg).status == unreadStatus) {
            	if (row.textField.selectedIndex == 0) {//查看
            		// Opening or replying to an unread message marks it read both in the local
            		// store and in memory.
            		removeById(selected.id);
                   selected.status = 0;
            	   ReplyScreen.message = selected;
            	   // returnState 6 brings the back key to this list.
            	   ReplyScreen.returnState = 6;
                   GameMain.navigator.nextState = 16;
            	}else if(row.textField.selectedIndex == 1){//回复
            		removeById(selected.id);//置为已读
                   selected.status = 0;
            	   SendScreen.returnState = 6;
                   GameMain.navigator.nextState = 17;
            	}else {
            		 // Any index other than 0 or 1 on an unread row is the delete link.
            		 confirmDelete();
            	}
            } else {
               if(row.textField.selectedIndex == 0) {//查看
                  ReplyScreen.message = selected;
                  ReplyScreen.returnState = 6;
                  GameMain.navigator.nextState = 16;
                  return;
               }

               if(row.textField.selectedIndex == 1) {//删除
                  confirmDelete();
               }
            }
            return;
         }
      }

   }
   
   /**
    * Shows the loading indicator, then hands the reload to a RefreshThread built on this screen.
    */
   private void refreshPage() {
       GameMain.showLoading();
       new RefreshThread(this).start();  
   }
   

   private static void removeById(String id) {
      // The id must be in unreadIds, which holds a stored record key for each unread message.
      ListHelper.removeUnreadId(((Integer)unreadIds.get(id)).intValue());
      unreadIds = ListHelper.loadUnreadIds();
   }

   private void confirmDelete() {
      DeleteCommand dialog;
      (dialog = new DeleteCommand(this)).showMessage("确认删除?");
      // The dialog sits in slot 1 of GameMain.popups; DeleteCommand calls deleteSelected when it
      // closes with result 1.
      GameMain.popups[1] = dialog;
   }

   /**
    * Removes the first message with an equal id and does nothing when messages is null or no id
    * matches. Because it compares ids, a caller can pass a different Message object than the one
    * held in the vector.
    */
   public static void removeMessage(Message message) {
      if(messages == null) {
         return;
      }

      int count = messages.size();

      for(int i = 0; i < count; ++i) {
         String id = ((Message)messages.elementAt(i)).id;
         if(message.id.equals(id)) {
            messages.removeElementAt(i);
            return;
         }
      }

   }

   /**
    * Has an effect only when messages is null, since loadMessages skips fetching otherwise.
    */
   static void reloadMessages() {
      loadMessages();
   }

   static void removeFromList(MessageListScreen screen) {
      screen.items.removeElement(screen.list);
   }

   static void rebuildList(MessageListScreen screen) {
      screen.buildList();
   }

   /**
    * Deletes on the server first. The local vector and list row change only when that succeeds,
    * and an unread message also loses its stored id. When the page ends up empty, it is reloaded.
    */
   static void deleteSelected(MessageListScreen screen) {
      if(selected.status == unreadStatus) {
          if(GameMain.deleteMessage(selected.id)) {
            removeById(selected.id);
            messages.removeElement(selected);
            screen.list.removeSelected();
        }  
      } else {
          if(GameMain.deleteMessage(selected.id)) {
            messages.removeElement(selected);
            screen.list.removeSelected();
        }
      }

      if(messages.size() == 0) { //本页没有留言
         screen.refreshPage();
      }
   }
}
