package unnamed;

final class DeleteItemAction extends DialogScreen {
   private FriendScreen screen;

   DeleteItemAction(FriendScreen screen) {
      this.screen = screen;
   }

   public final void onClose() {
      if(this.result == 1) {
         // The friends page is loaded again only when deleteFriend reports success.
         if(GameMain.deleteFriend(FriendScreen.selectedFriend.userId)) {
            GameMain.navigator.nextState = 5;
         }
      }

   }
}
