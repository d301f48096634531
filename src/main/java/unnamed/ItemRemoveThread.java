package unnamed;

final class ItemRemoveThread
        extends Thread
{

    ItemRemoveThread(AboutPage paramAboutPage)
    {
        screen = paramAboutPage;
    }

    public final void run()
    {
        AboutPage.reloadFirst(screen);
        // Removed before rebuilding, so the list added back is whatever rebuildFirst leaves in
        // firstList.
        screen.items.removeElement(screen.firstList);
        AboutPage.rebuildFirst(screen);
        screen.addItem(screen.firstList);
        screen.firstList.active = true;
        screen.firstList.refresh();
        GameMain.hideLoading();
    }

    private AboutPage screen;
}
