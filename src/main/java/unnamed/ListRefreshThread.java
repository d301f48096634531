package unnamed;

final class ListRefreshThread extends Thread {

     private AboutPage list;

    ListRefreshThread(AboutPage list) {
        
            this.list = list;
    }

    /**
     * Loads, builds, then swaps the panels. hideLoading runs even if loading throws, because the
     * exception is caught.
     */
    public final void run() {
            try {
				AboutPage.reloadSecond(list);
				AboutPage.rebuildSecond(list);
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
