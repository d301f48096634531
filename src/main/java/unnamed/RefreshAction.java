package unnamed;

final class RefreshAction extends DialogScreen {
   private CommentScreen screen;

   RefreshAction(CommentScreen screen) {
      this.screen = screen;
   }

   public final void onClose() {
      // Only result 1 deletes; any other close leaves the comment in place.
      if(this.result == 1) {
         CommentScreen.deleteSelectedComment(this.screen);
      }

   }
}
