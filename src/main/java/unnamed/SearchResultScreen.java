/*
 * Shows one page of search results as a scrollable list under a header. Each entry row has two
 * focusable actions, and the list ends with either a paging row or an empty placeholder. Query,
 * category and paging state are static and shared by the constructor and PageLoadThread.
 * loadResults fetches a page through GameMain, and buildList makes a fresh list from it. onAction
 * maps a selected row back to pageEntries by its index, or steps pageIndex and reloads on a
 * background thread when the last row is chosen.
 */
package unnamed;

import engine.base.GameCanvas;
import java.util.Vector;

public final class SearchResultScreen extends TitleScreen {

    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int totalPages;
    private static int currentPage;
    private static String searchQuery;
    private static String searchCategory;
    public BaseScreen list;
    private static Vector pageEntries;
    private int headerHeight = 25;

    /**
     * Must be called before the screen is constructed, because the constructor's loadResults
     * passes these static values straight to GameMain.search.
     */
    public static void setSearch(String query, String category) {
        searchQuery = query;
        searchCategory = category;
    }

    /**
     * Rows are added in pageEntries order, so row i always matches entry i. onAction relies on
     * this when it reads pageEntries by selectedIndex.
     */
    private void buildList() {
        list = new ListNavigator();
        list.setWidth(screenWidth);
        list.scrollable = true;
        list.setBounds(contentX, contentY + headerHeight, contentWidth, contentHeight - headerHeight);

        for (int i = 0; i < pageEntries.size(); i++) {
            PageEntry entry = (PageEntry) pageEntries.elementAt(i);
            IconItem listItem = new IconItem();
            listItem.selected = true;
            listItem.width = list.width;
            listItem.setImage(AchievementItem.defaultImage);

            WrappedText text = new WrappedText();
            // Gives one text column per 12 pixels of screen width, stored as a byte; a 240-pixel
            // screen gives 20 columns.
            text.columns = (byte) (screenWidth / 12);
            text.padding = 2;
            text.lineSpacing = 2;
            text.font = Theme.smallFont;
            text.bordered = false;

            listItem.layoutWith(text);
            text.addText(entry.name, 0);
            // This label is the first registered focusable, and the inline panel added below comes
            // next. onAction sends a panel selection of 0 to addFriend and any other selection to
            // the activity screen.
            text.focusables.addElement(text.addText("\u6dfb\u52a0\u597d\u53cb", 4158986));

            BaseItem centerPanel = new BaseItem(4158986, "\u67e5\u770b", text.font);
            text.addInline(centerPanel);

            centerPanel.x += 10;
            text.focusables.addElement(text.items.lastElement());

            text.active = false;
            text.select(0);
            listItem.layoutWith(text);
            list.addItem(listItem);
            listItem.layoutWith(text);
        }

        // An empty page gets a single placeholder row instead of paging buttons. Its size argument
        // is the width divided by 40 as a byte, so 240 pixels give 6.
        if (pageEntries.size() == 0) {
            list.addItem(ListHelper.createEmptyItem(list.width, (byte) (screenWidth / 40)));
        } else {
            ListHelper.addPagingRow(list, screenWidth, totalPages, currentPage);
        }
    }

    /**
     * The loading indicator is shown before the thread starts, and PageLoadThread hides it once
     * the new list is in place.
     */
    private void loadNextPage() {
        GameMain.showLoading();
        new PageLoadThread(this).start();
    }

    private static void loadResults() {
        pageEntries = GameMain.search(searchQuery, searchCategory, pageIndex, pageSize);
        totalPages = GameMain.totalPages;
        currentPage = GameMain.currentPage;
        // pageIndex is overwritten with the current page after every load, and the prev and next steps in
        // onAction start from that value.
        pageIndex = currentPage;
    }

    public SearchResultScreen() {
        addTextItem("\u641c\u7d22\u7ed3\u679c", headerHeight, contentY, 10);
        loadResults();
        buildList();
        addItem(list);
        list.active = true;
        list.select(0);
    }

    public final void update() {
        super.update();
        // Action 98 requests navigator state 7, and action 99 returns to the previous screen.
        if (GameCanvas.pressAction == 98) {
            GameMain.navigator.nextState = 7;
        } else if (GameCanvas.pressAction == 99) {
            GameMain.goBack();
        }

        if (list.active) {
            switch (GameCanvas.repeatAction) {
                case 1:
                    // Repeat action 1 on the first row moves the selection to the last row; with
                    // 11 rows it jumps from 0 to 10.
                    if (list.selectedIndex == 0) {
                        list.selectedIndex = (short) (list.items.size() - 1);
                    }
                    break;
                default:
                    break;
            }
        }

        // The list is reactivated every frame before its update, so it keeps receiving input even
        // if something cleared active.
        list.active = true;
        list.update();
    }

    public final void onAction(Object sender, int action) {
        super.onAction(sender, action);
        if (sender == list) {
            BaseItem item = list.selectedItem();
            // The last item is the page-button row added by addPagingRow. Any button without
            // this label counts as next page.
            if (list.selectedIndex == list.items.size() - 1) {
                ListRow row = (ListRow) item;
                BaseItem textItem = (BaseItem) row.textField.focusables
                        .elementAt(row.textField.selectedIndex);
                if (textItem.text.equals("\u4e0a\u4e00\u9875")) {
                    System.out.println("...prePage");
                    // The last load set pageIndex to the current page, so one step from it
                    // requests the neighbouring page; page 3 becomes 2 here, or 4 on the next
                    // branch.
                    pageIndex--;
                    loadNextPage();
                } else {
                    System.out.println("...nextPage");
                    pageIndex++;
                    loadNextPage();
                }
            } else if (((IconItem) list.selectedItem()).panel.selectedIndex == 0) {
                GameMain.addFriend(((PageEntry) pageEntries.elementAt(list.selectedIndex)).userId);
            } else {
                // The selected entry's id, name and object reach ActivityScreen through its static
                // fields before state 54 is requested.
                ActivityScreen.nickname = ((PageEntry) pageEntries.elementAt(list.selectedIndex)).userId;
                ActivityScreen.title = ((PageEntry) pageEntries.elementAt(list.selectedIndex)).name;
                ActivityScreen.entry = (PageEntry) pageEntries.elementAt(list.selectedIndex);
                GameMain.navigator.nextState = 54;
            }
        }
    }

    // Used by PageLoadThread.
    static void reload() {
        // Static, so the thread can refresh the shared page state without touching a screen
        // instance.
        loadResults();
    }

    // Used by PageLoadThread.
    static void rebuild(SearchResultScreen screen) {
        screen.buildList();
    }
}
