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
				AboutPage.loadPanels(list);
				AboutPage.buildPanel(list);
				list.items.removeElement(list.oldPanel);
				list.items.addElement(list.newPanel);
				list.oldPanel.active = false;
				list.newPanel.active = true;
				list.newPanel.owner=list;
			} catch (Exception e) {
				e.printStackTrace();
			}
			GameMain.hideLoading();
    }
}
