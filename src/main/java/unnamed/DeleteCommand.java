/*
 * Dialog close handler that, for result 1, deletes the message list's selected message through
 * MessageListScreen.deleteSelected.
 */
package unnamed;

final class DeleteCommand extends DialogScreen {
   private MessageListScreen screen;

   DeleteCommand(MessageListScreen screen) {
      this.screen = screen;
   }

   public final void onClose() {
      if(this.result == 1) {
    	  MessageListScreen.deleteSelected(this.screen);
      }

   }
}
