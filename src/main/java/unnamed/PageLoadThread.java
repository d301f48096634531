package unnamed;

final class PageLoadThread extends Thread {

    private SearchResultScreen owner;

    PageLoadThread(SearchResultScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        SearchResultScreen.reload();
        // This must run before rebuild, because buildList assigns a new list and the old one would
        // otherwise stay in items.
        owner.items.removeElement(owner.list);
        SearchResultScreen.rebuild(owner);
        owner.addItem(owner.list);
        owner.list.active = true;
        owner.list.refresh();
        GameMain.hideLoading();
    }
}
