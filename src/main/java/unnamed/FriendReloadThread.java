package unnamed;

final class FriendReloadThread extends Thread {
   private RankPage loader;

   FriendReloadThread(RankPage loader) {
      this.loader = loader;
   }

   public final void run() {
      try {
    	  // Drops the cached page so that the page friendPageIndex now names is fetched, then swaps
    	  // the rebuilt friend list in for the old one.
    	  RankPage.friendRanks = null;
    	  RankPage.loadFriendData(this.loader);
    	  this.loader.items.removeElement(this.loader.friendRankList);
    	  RankPage.rebuildFriendList(this.loader);
    	  this.loader.items.addElement(this.loader.friendRankList);
    	  this.loader.friendRankList.active = true;
    	  this.loader.friendRankList.requestFocus();

      } catch (Exception e) {
    	  GameMain.showTip(GameMain.errorMessage);
      }

      // Runs after success or failure, so the loading indicator is always hidden.
      GameMain.hideLoading();
   }
}
