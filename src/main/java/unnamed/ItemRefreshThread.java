/*
 * Reloads the challenges page's second list in the background. It removes the old list from the
 * page's items, adds a rebuilt and refreshed one, activates it, then hides the loading indicator.
 */
package unnamed;

final class ItemRefreshThread
        extends Thread
{

    ItemRefreshThread(ChallengesPage screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        ChallengesPage.reloadSecond(screen);
        screen.items.removeElement(screen.secondList);
        ChallengesPage.rebuildSecond(screen);
        screen.addItem(screen.secondList);
        screen.secondList.active = true;
        screen.secondList.refresh();
        GameMain.hideLoading();
    }

    private ChallengesPage screen;
}
