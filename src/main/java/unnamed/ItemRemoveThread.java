/*
 * Reloads the challenges page's first list in the background. It removes the old list from the
 * page's items, adds a rebuilt and refreshed one, activates it, then hides the loading indicator.
 */
package unnamed;

final class ItemRemoveThread
        extends Thread
{

    ItemRemoveThread(ChallengesPage screen)
    {
        this.screen = screen;
    }

    public final void run()
    {
        ChallengesPage.reloadFirst(screen);
        screen.items.removeElement(screen.firstList);
        ChallengesPage.rebuildFirst(screen);
        screen.addItem(screen.firstList);
        screen.firstList.active = true;
        screen.firstList.refresh();
        GameMain.hideLoading();
    }

    private ChallengesPage screen;
}
