/*
 * Thread that reloads and rebuilds a page's second list, swaps it in for the first and moves focus
 * to it, then hides the loading indicator even after an exception.
 */
package unnamed;

final class ListRefreshThread extends Thread {

     private ChallengesPage list;

    ListRefreshThread(ChallengesPage list) {
        
            this.list = list;
    }

    public final void run() {
            try {
				ChallengesPage.reloadSecond(list);
				ChallengesPage.rebuildSecond(list);
				list.items.removeElement(list.firstList);
				list.items.addElement(list.secondList);
				list.firstList.active = false;
				list.secondList.active = true;
				list.secondList.listener=list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameMain.hideLoading();
    }
}
