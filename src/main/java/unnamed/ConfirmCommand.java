/*
 * Dialog close handler for the single-message view: when the result is 1, it deletes
 * ReplyScreen.message on the server, and only on success removes it from the message list's static
 * vector and switches to state 6.
 */
package unnamed;

final class ConfirmCommand extends DialogScreen {
   private ReplyScreen screen;

   ConfirmCommand(ReplyScreen screen) {
      this.screen = screen;
   }

   public final void onClose() {
      if(this.result == 1) {
         ReplyScreen owner = this.screen;
         if(GameMain.deleteMessage(ReplyScreen.message.id)) {
         	MessageListScreen.removeMessage(ReplyScreen.message);
            GameMain.navigator.nextState = 6;
         }
      }

   }
}
