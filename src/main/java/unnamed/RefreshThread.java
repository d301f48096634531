package unnamed;

/**
 * Loads the page MessageListScreen.page names and swaps the new list in for the old one.
 */
final class RefreshThread extends Thread {
   private MessageListScreen screen;

   RefreshThread(MessageListScreen screen) {
      this.screen = screen;
   }

   public final void run() {
      try {
         // loadMessages keeps the cached page while messages is set, so it is dropped first.
         MessageListScreen.messages = null;
         MessageListScreen.reloadMessages();
         MessageListScreen.removeFromList(this.screen);
         MessageListScreen.rebuildList(this.screen);
         this.screen.addItem(this.screen.list);
         this.screen.list.active = true;
         this.screen.list.refresh();
      } catch (Exception e) {
         GameMain.showError(GameMain.errorMessage);
      }

      GameMain.hideLoading();
   }
}
