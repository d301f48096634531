package unnamed;

final class TopReloadThread extends Thread {
   private RankPage loader;

   TopReloadThread(RankPage loader) {
      this.loader = loader;
   }

   public final void run() {
      try {
    	  // Drops the cached page so that the page topPageIndex now names is fetched, then swaps the
    	  // rebuilt top-rank list in for the old one.
    	  RankPage.topRanks = null;
    	  RankPage.ensureTopData();
    	  this.loader.items.removeElement(this.loader.topRankList);
    	  RankPage.rebuildTopList(this.loader);
    	  this.loader.items.addElement(this.loader.topRankList);
    	  this.loader.topRankList.active = true;
    	  this.loader.topRankList.requestFocus();

      } catch (Exception e) {
    	  GameMain.showTip(GameMain.errorMessage);
      }

      // Runs after success or failure, so the loading indicator is always hidden.
      GameMain.hideLoading();
   }
}
