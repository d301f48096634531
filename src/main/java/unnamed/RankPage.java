/*
 * Ranking screen with two tabs: the overall top list, loaded when the page is built, and the
 * friends list, fetched on first use by starting a ReloadThread. Rankings, paging state and the
 * user's own entry live in static fields, so they outlast each page instance, and each loader
 * skips the fetch while its data is held. Each list is a ListNavigator whose last row, when
 * entries exist, is a paging row: choosing it steps the page index and reloads through a worker
 * thread, while choosing a rank row records its userId and queues state 32. update routes keys
 * among the tab bar and lists.
 */
package unnamed;

import java.util.Vector;

public final class RankPage extends TitleScreen {
	
	/**
	 * Both caches are null until fetched; the friends cache stays null until the second tab is
	 * first opened.
	 */
	public static Vector friendRanks;
	public static Vector topRanks;

	/**
	 * Page to request next, starting at 1; after each fetch it is reset to the page the server
	 * reports, and the paging row steps it by one before a reload.
	 */
	private static int friendPageIndex = 1;
	private static int friendPageSize = 10;
	/**
	 * Copied from GameMain.totalPages and currentPage right after a fetch and passed to
	 * addPagingRow.
	 */
	private static int friendTotalPages;
	private static int friendCurrentPage;

	/**
	 * Same paging state for the top list, 10 entries per request.
	 */
	private static int topPageIndex = 1;
	private static int topPageSize = 10;
	private static int topTotalPages;
	private static int topCurrentPage;
	
	private int contentY = 0;
	private IconItem rankPanel;
	private BaseScreen tabs;
	public BaseScreen friendRankList;
	public BaseScreen topRankList;
	/**
	 * The user's own entry when it came first in the top list; the header shows its score and
	 * overall rank, and while it is null loadTopData fetches again.
	 */
	public static PageEntry selfEntry;

	/**
	 * loadTopData must run before buildTopList, which reads topRanks.size().
	 */
	public RankPage() {
		loadTopData();
		this.font = Theme.smallFont;
		contentY = super.contentY;
		rankPanel = new ListPanel(contentY, contentWidth);
		addItem(rankPanel);
		rankPanel.setImage(ListHelper.loadImage(GameMain.backgroundPath));
		WrappedText text = new WrappedText();
		text.font = Theme.smallFont;
		text.lineSpacing = 2;
		text.addText(GameMain.title, 4158986);
		// Score ("分数:") and overall rank ("总排行:") lines appear only when the user's own entry was
		// found.
		if (selfEntry != null) {
			text.addText(("分数:" + selfEntry.score), 0);
			text.addText(("总排行:" + selfEntry.rank), 0);
		}
		rankPanel.layoutWith(text);
		
		// With a content top of 30 and a 60-pixel panel, the tab row sits at 90 and the lists
		// start at 115.
		contentY += rankPanel.height;
		tabs = addRowItem("总排名", "好友排名", 25, contentY);
		tabs.listener = this;
		tabs.active = false;
		contentY += 25;
		
		buildTopList();
		addItem(topRankList);
		topRankList.listener = this;
		topRankList.active = true;
		topRankList.requestFocus();
	}
	
	/**
	 * Replaces friendRankList with a new wrapping ListNavigator holding one row per friendRanks
	 * entry: name, rank, best score and a challenge label.
	 */
	private void buildFriendList() {
		friendRankList = new ListNavigator();
		friendRankList.setWidth(screenWidth);
		friendRankList.wrapAround = true;
		friendRankList.active = false;
		friendRankList.listener = this;
		friendRankList.setBounds(0, contentY, contentWidth, contentHeight - (contentY - super.contentY));
		int len = friendRanks.size();
		for (int i = 0; i < len; i++) {
			PageEntry entry = (PageEntry)friendRanks.elementAt(i);
			IconItem row = new IconItem();
			row.selected = true;
			row.width = friendRankList.width;
			row.setStyle(AchievementItem.rankStyle);
			
			WrappedText text = new WrappedText();
			// screenWidth / 12 sets the columns, e.g. 20 on a 240-pixel-wide screen.
			text.columns = (byte) (screenWidth / 12);
			text.padding = 2;
			text.lineSpacing = 2;
			text.font = Theme.smallFont;
			text.bordered = false;
			
			row.layoutWith(text);
			
			text.addText(entry.name, 0);
			text.addInline(("排名:" + entry.rank), 0);
			text.addText(("最高分:" + entry.score), 0);
			text.addText("发起挑战", 4158986);
			// the challenge label can be selected
			text.focusables.addElement(text.items.lastElement());
			
			row.layoutWith(text);
			friendRankList.addItem(row);
			row.layoutWith(text);
		}
		
		// An empty list gets a placeholder and no paging row; otherwise the paging row goes last,
		// which onAction relies on through selectedIndex == size - 1.
		if (len == 0) {
			friendRankList.addItem(ListHelper.createEmptyItem(friendRankList.width, (byte) (screenWidth / 40)));
		} else {
			ListHelper.addPagingRow(friendRankList, screenWidth, friendTotalPages, friendCurrentPage);
		}
	}
	
	/**
	 * Same layout as buildFriendList, for topRanks.
	 */
	private void buildTopList() {
		topRankList = new ListNavigator();
		topRankList.setWidth(screenWidth);
		topRankList.wrapAround = true;
		topRankList.active = false;
		topRankList.listener = this;
		topRankList.setBounds(0, contentY, contentWidth, contentHeight - (contentY - super.contentY));
		int len = topRanks.size();
		for (int i = 0; i < len; i++) {
			PageEntry entry = (PageEntry)topRanks.elementAt(i);
			IconItem row = new IconItem();
			row.selected = true;
			row.width = topRankList.width;
			row.setStyle(AchievementItem.rankStyle);
			
			WrappedText text = new WrappedText();
			text.columns = (byte) (screenWidth / 12);
			text.padding = 2;
			text.lineSpacing = 2;
			text.font = Theme.smallFont;
			text.bordered = false;
			row.layoutWith(text);
			
			// A blank name becomes 游客 plus the row index, e.g. 游客3 for row 3; it is written back
			// into the cached entry, so later builds show it too.
			if (entry.name == null || entry.name.length() == 0) {
				entry.name = (new StringBuffer("游客")).append(i).toString();
			}
			
			text.addText(entry.name, 0);
			text.addInline(("排名:" + entry.rank), 0);
			text.addText(("最高分:" + entry.score), 0);
			text.addText("发起挑战", 4158986);
			// the challenge label can be selected
			text.focusables.addElement(text.items.lastElement());
			
			row.layoutWith(text);
			topRankList.addItem(row);
			row.layoutWith(text);
		}
		
		if (len == 0) {
			topRankList.addItem(ListHelper.createEmptyItem(topRankList.width, (byte) (screenWidth / 40)));
		} else {
			ListHelper.addPagingRow(topRankList, screenWidth, topTotalPages, topCurrentPage);
		}
	}
	
	/**
	 * Fetches a page of the top ranking when topRanks or selfEntry is null; while the first entry
	 * belongs to someone else, selfEntry stays null and each call fetches again.
	 */
	private static void loadTopData() {
		if (topRanks == null || selfEntry == null) {
			topRanks = GameMain.loadTopRanks(
					topPageIndex, topPageSize);
			topTotalPages = GameMain.totalPages;
			topCurrentPage = GameMain.currentPage;
			// After a fetch, the page index is set to the page the server answered, and paging steps
			// from there.
			topPageIndex = topCurrentPage;
			// the first entry is the current user when present
			if (topRanks.size() > 0) {
				PageEntry entry = (PageEntry)topRanks.elementAt(0);
				// Only the first entry is checked; moving it to selfEntry keeps the user out of
				// the list rows.
				if (entry.userId.equals(GameMain.currentUser.userId)) {
					selfEntry = entry;
					topRanks.removeElementAt(0);
				}
			}
		}
	}
	
	/**
	 * The caller has already stepped topPageIndex; the worker reloads with it while the loading
	 * indicator shows.
	 */
	private void reloadTopPage() {
		GameMain.showLoading();
		new TopReloadThread(this).start();
	}
	
	private void reloadFriendPage() {
		GameMain.showLoading();
		new FriendReloadThread(this).start();
	}
	
	/**
	 * Tab choices swap the two lists in items; list choices either page or start a challenge.
	 */
	public final void onAction(Object source, int id) {
		super.onAction(source, id);
		if (source == tabs) {
			System.out.println("tab...");
			if (tabs.selectedIndex == 0) {
				// friendRankList is null until the friend tab has first been built, hence the
				// guards.
				if (friendRankList != null)
					items.removeElement(friendRankList);
				items.addElement(topRankList);
				if (friendRankList != null)
					friendRankList.active = false;
				topRankList.active = true;
				topRankList.select(-1);
			} else {
				// First visit fetches through ReloadThread; later visits rebuild a new friend list
				// from the cache.
				if (friendRanks == null) {
					GameMain.showLoading();
					new ReloadThread(this).start();
				} else {
					buildFriendList();
					items.removeElement(topRankList);
					items.addElement(friendRankList);
					friendRankList.active = true;
					topRankList.active = false;
					friendRankList.select(-1);
				}
			}
		} else if (source == friendRankList) {
			BaseItem focusedItem = friendRankList.selectedItem();
			// The last row is the paging row; the text of its focused label picks the direction:
			// "上一页" steps back one page, any other label forward.
			if (friendRankList.selectedIndex == friendRankList.items.size() - 1) {
				ListRow row = (ListRow)focusedItem;
				BaseItem t = (BaseItem)row.textField.focusables.elementAt(row.textField.selectedIndex);
				if (t.text.equals("上一页")) {
					System.out.println("...prePage friends");
					friendPageIndex = friendPageIndex - 1;
					reloadFriendPage();
				} else {
					System.out.println("...nextPage friends");
					friendPageIndex = friendPageIndex + 1;
					reloadFriendPage();
				}
				return;
			}
			// Rank rows are IconItems added in friendRanks order, so selectedIndex doubles as the
			// index into it.
			if (focusedItem instanceof IconItem) {
				// The chosen entry's userId goes into ChallengeScreen.targetUserId before
				// action 32 is queued.
				ChallengeScreen.targetUserId = ((PageEntry)friendRanks.elementAt(friendRankList.selectedIndex)).userId;
				GameMain.navigator.nextState = 32;
			}
		} else if(source == topRankList) {
			BaseItem focusedItem = topRankList.selectedItem();
			// Same paging logic as the friend list, stepping topPageIndex.
			if (topRankList.selectedIndex == topRankList.items.size() - 1) {
				ListRow row = (ListRow)focusedItem;
				if (((BaseItem)row.textField.focusables.elementAt(row.textField.selectedIndex)).text
						.equals("上一页")) {
					System.out.println("...prePage top10");
					topPageIndex = topPageIndex - 1;
					reloadTopPage();
				} else {
					System.out.println("...nextPage top10");
					topPageIndex = topPageIndex + 1;
					reloadTopPage();
				}
				return;
			}
			if (focusedItem instanceof IconItem) {
				ChallengeScreen.targetUserId = ((PageEntry)topRanks.elementAt(topRankList.selectedIndex)).userId;
				GameMain.navigator.nextState = 32;
			}	
		}

	}
	
	/**
	 * Routes keys by focus: with the tab bar active, actions 2 and 5 change the tab and action 6
	 * moves focus into that tab's list; otherwise the active list gets the key, except action 1 on
	 * its first row. Action 98 queues state 0 and returns before the check for 99, which goes
	 * back.
	 */
	public final void update() {
		super.update();
		
		if (tabs.active) {
			switch (engine.base.GameCanvas.pressAction) {
			case 2:
			case 5:
				tabs.update();
				break;
			// Action 6 on tab 0 always enters the top list.
			case 6:
				if (tabs.selectedIndex == 0) {
					tabs.active = false;
					topRankList.active = true;
					topRankList.requestFocus();
					break;
				}
				// until its list is loaded, the friend tab keeps the focus
				if (tabs.selectedIndex == 1 && friendRankList != null) {
					tabs.active = false;
					friendRankList.active = true;
					friendRankList.requestFocus();
				}
				break;
			default:
				break;
			}
			
		} else if (topRankList.active) {
			// Action 1 on row 0 hands focus back to the tab bar instead of moving within the list;
			// an IconItem's inner panel is deactivated and deselected first.
			if (engine.base.GameCanvas.pressAction == 1 && topRankList.selectedIndex == 0) {
				if (topRankList.selectedItem() instanceof IconItem) {
					IconItem item = (IconItem) topRankList.selectedItem();
					item.panel.active = false;
					item.panel.select(-1);
				}
				
				tabs.active = true;
				topRankList.active = false;
				topRankList.select(-1);
			} else {
				topRankList.update();
			}

		} else if (friendRankList.active) {
			if (engine.base.GameCanvas.pressAction == 1 && friendRankList.selectedIndex == 0) {
				System.out.println("..............friendList.hasFocus");
				if (friendRankList.selectedItem() instanceof IconItem) {
					IconItem item = (IconItem) friendRankList.selectedItem();
					item.panel.active = false;
					item.panel.select(-1);
				}

				tabs.active = true;
				friendRankList.active = false;
				friendRankList.select(-1);
			} else {
				friendRankList.update();
			}
		}
		
		if (engine.base.GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 0;
			return;
		}
		if (engine.base.GameCanvas.pressAction == 99) {
			GameMain.goBack();
		}
	}

	/**
	 * Fetches a page of the friend ranking only while friendRanks is null; unlike loadTopData, the
	 * user's leading entry is dropped without being kept.
	 */
	static void loadFriendData(RankPage owner) {
		if (friendRanks == null) {
			friendRanks = GameMain.loadFriendRanks(
					friendPageIndex, friendPageSize);
			friendTotalPages = GameMain.totalPages;
			friendCurrentPage = GameMain.currentPage;
			friendPageIndex = friendCurrentPage;
			
			if (friendRanks.size() > 0) {
				PageEntry entry = (PageEntry)friendRanks.elementAt(0);
				if (entry.userId.equals(GameMain.currentUser.userId)) {
					friendRanks.removeElementAt(0);
				}
			}
		}
	}
	/**
	 * Static bridges that let the reload threads call the private builders.
	 */
	static void rebuildFriendList(RankPage owner) {
		owner.buildFriendList();
		return;
	}
	static void rebuildTopList(RankPage owner) {
		owner.buildTopList();
		return;
	}
	/**
	 * Public route to loadTopData, with the same skip-when-held check.
	 */
	static void ensureTopData() {
		loadTopData();
	}
}
