package unnamed;

final class ItemRefreshThread
        extends Thread
{

    ItemRefreshThread(AboutPage paramAboutPage)
    {
        screen = paramAboutPage;
    }

    public final void run()
    {
        AboutPage.reloadSecond(screen);
        // Same order as the first list: reload, drop the old list, rebuild, then add it back.
        screen.items.removeElement(screen.secondList);
        AboutPage.rebuildSecond(screen);
        screen.addItem(screen.secondList);
        screen.secondList.active = true;
        screen.secondList.refresh();
        GameMain.hideLoading();
    }

    private AboutPage screen;
}
