/*
 * Background loader for a rank page: it fetches friend data, rebuilds the friend list, swaps the
 * top list for the friend list in the page's items and activates it. A caught exception shows
 * GameMain.errorMessage, and the loading indicator is hidden after success or a caught exception.
 */
package unnamed;

final class ReloadThread extends Thread {
   private RankPage loader;

   ReloadThread(RankPage loader) {
      this.loader = loader;
   }

   public final void run() {
      try {
    	  RankPage.loadFriendData(this.loader);
    	  RankPage.rebuildFriendList(this.loader);
      
    	  this.loader.items.removeElement(this.loader.topRankList);
    	  this.loader.items.addElement(this.loader.friendRankList);
    	  this.loader.friendRankList.active = true;
    	  this.loader.topRankList.active = false;
    	  this.loader.friendRankList.select(-1);

      } catch (Exception e) {
    	  GameMain.showTip(GameMain.errorMessage);
      }

      GameMain.hideLoading();
   }
}
