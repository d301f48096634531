package unnamed;

import java.util.Vector;

import engine.base.GameCanvas;

/**
 * The challenges page (state 3): a header, a two-tab bar and two paged lists, the challenges the
 * user sent ("我发起的") and those the user received ("我收到的"). The second list is fetched on the
 * first visit to its tab (ListRefreshThread); paging reloads a list through ItemRemoveThread (the
 * first) or ItemRefreshThread (the second), and so does deleting a challenge with its "删除" link.
 */
public final class ChallengesPage extends TitleScreen {

	/**
	 * The paging state of both lists is static, so a new ChallengesPage resumes on the same pages.
	 */
	private static int firstPageIndex = 1;
	private static int firstPageSize = 10;
	private static int firstTotalPages;
	private static int firstCurrentPage;

	private static int secondPageIndex = 1;
	private static int secondPageSize = 10;
	private static int secondTotalPages;
	private static int secondCurrentPage;

	/**
	 * Rows of GameMain.fetchChallenges, {id, fromId, fromName, toId, toName, hours, time, state},
	 * in the order of the list rows, so a row index is a data index.
	 */
	private Vector firstChallenges;
	private Vector secondChallenges;
	public BaseScreen firstList;
	public BaseScreen secondList;
	private BaseScreen tabBar;
	private IconItem headerPanel;
	private int listY;
	/** The challenge whose "删除" was chosen; the confirm dialog deletes it. */
	private static String[] selectedChallenge;

	/**
	 * loadFirst runs first; a failure leaves the page to DataLoadThread, which shows the error.
	 */
	public ChallengesPage() {
		loadFirst();
		font = Theme.smallFont;
		listY = contentY;
		headerPanel = new ListPanel(listY, contentWidth);
		addItem(headerPanel);
		headerPanel.setImage(ListHelper.loadImage(GameMain.backgroundPath));
		WrappedText text = new WrappedText();
		text.font = Theme.smallFont;
		text.lineSpacing = 2;
		text.addText(GameMain.title, 4158986);
		text.addText("我的挑战", 0);
		headerPanel.layoutWith(text);

		listY += headerPanel.height;
		tabBar = addRowItem("我发起的", "我收到的", 25, listY);
		tabBar.listener = this;
		tabBar.active = false;
		listY += 25;

		buildFirst();
		addItem(firstList);
		firstList.active = true;
		firstList.requestFocus();
	}

	/**
	 * The totals are shared GameMain fields that every paged fetch overwrites, so they are copied
	 * straight after the fetch; the page index follows the page the server answered.
	 */
	private void loadFirst() {
		firstChallenges = GameMain.fetchChallenges("sent", firstPageIndex, firstPageSize);
		firstTotalPages = GameMain.totalPages;
		firstCurrentPage = GameMain.currentPage;
		firstPageIndex = firstCurrentPage;
	}

	private void loadSecond() {
		secondChallenges = GameMain.fetchChallenges("received", secondPageIndex, secondPageSize);
		secondTotalPages = GameMain.totalPages;
		secondCurrentPage = GameMain.currentPage;
		secondPageIndex = secondCurrentPage;
	}

	private void buildFirst() {
		firstList = buildList(firstChallenges, true, firstTotalPages, firstCurrentPage);
	}

	private void buildSecond() {
		secondList = buildList(secondChallenges, false, secondTotalPages, secondCurrentPage);
	}

	/**
	 * One row a challenge: the other player and the state, the time limit, the date and the "删除"
	 * link, the row's only focusable. The paging row comes last; an empty page gets a placeholder
	 * instead.
	 */
	private BaseScreen buildList(Vector challenges, boolean sent, int pages, int page) {
		BaseScreen list = new ListNavigator();
		list.setWidth(screenWidth);
		list.wrapAround = true;
		list.active = false;
		list.listener = this;
		list.setBounds(0, listY, contentWidth, contentHeight - (listY - contentY));
		int len = challenges.size();
		for (int i = 0; i < len; i++) {
			String[] challenge = (String[]) challenges.elementAt(i);
			IconItem row = new IconItem();
			row.selected = true;
			row.width = list.width;
			row.setStyle(AchievementItem.rankStyle);
			row.setImage(AchievementItem.defaultImage);

			WrappedText text = new WrappedText();
			text.padding = 2;
			text.lineSpacing = 2;
			text.font = Theme.smallFont;
			text.bordered = false;
			row.layoutWith(text);

			// a sent challenge names its target, a received one its sender
			String other = sent ? "挑战对象:" + challenge[4] : "挑战者:" + challenge[2];
			text.addText(other, 0).font = Theme.boldSmallFont;
			text.addTextRight(stateText(challenge[7]), 0);
			text.addText("时限:" + challenge[5] + "小时", 0);
			text.addText(ListHelper.formatTime(Long.parseLong(challenge[6])), 0);
			text.addTextRight("删除");
			text.focusables.addElement(text.items.lastElement());

			row.layoutWith(text);
			list.addItem(row);
			row.layoutWith(text);
		}

		if (len == 0) {
			list.addItem(ListHelper.createEmptyItem(list.width, (byte) (screenWidth / 40)));
		} else {
			ListHelper.addPagingRow(list, screenWidth, pages, page);
		}
		return list;
	}

	/**
	 * 0 pending, 1 done, 2 expired.
	 */
	private static String stateText(String state) {
		if ("0".equals(state)) {
			return "进行中";
		} else if ("1".equals(state)) {
			return "已完成";
		}
		return "已过期";
	}

	private BaseScreen shownList() {
		return tabBar.selectedIndex == 0 ? firstList : secondList;
	}

	private void reloadFirstPage() {
		GameMain.showLoading();
		new ItemRemoveThread(this).start();
	}

	private void reloadSecondPage() {
		GameMain.showLoading();
		new ItemRefreshThread(this).start();
	}

	public final void onAction(Object source, int id) {
		super.onAction(source, id);
		if (source == tabBar) {
			if (tabBar.selectedIndex == 0) {
				// Removing both lists and adding the chosen one leaves exactly one list in items.
				if (secondList != null) {
					items.removeElement(secondList);
					secondList.active = false;
				}
				items.removeElement(firstList);
				items.addElement(firstList);
				firstList.active = true;
				firstList.select(-1);
			} else if (secondList == null) {
				// The first visit fetches on a background thread, which builds and swaps in the
				// list.
				GameMain.showLoading();
				new ListRefreshThread(this).start();
			} else {
				items.removeElement(firstList);
				items.removeElement(secondList);
				items.addElement(secondList);
				firstList.active = false;
				secondList.active = true;
				secondList.select(-1);
			}
		} else if (source == firstList || source == secondList) {
			BaseScreen list = (BaseScreen) source;
			BaseItem item = list.selectedItem();
			if (item instanceof ListRow) {
				// The paging row: its selected link decides the direction.
				BaseItem link = ((ListRow) item).textField.selectedItem();
				if (link == null) {
					return;
				}
				int step = link.text.equals("上一页") ? -1 : 1;
				if (list == firstList) {
					firstPageIndex += step;
					reloadFirstPage();
				} else {
					secondPageIndex += step;
					reloadSecondPage();
				}
			} else if (item instanceof IconItem && ((IconItem) item).panel.selectedItem() != null) {
				// "删除" on a row: the challenge is kept until the dialog is answered.
				Vector challenges = list == firstList ? firstChallenges : secondChallenges;
				selectedChallenge = (String[]) challenges.elementAt(list.selectedIndex);
				showDeleteConfirm();
			}
		}
	}

	/**
	 * Asks before deleting; "确定" deletes the challenge and reloads the page it was on.
	 */
	private void showDeleteConfirm() {
		DialogScreen confirm = new DialogScreen() {
			public void onClose() {
				if (result == 1) {
					deleteSelected();
				}
			}
		};
		confirm.showMessage("确认删除?");
		GameMain.popups[1] = confirm;
	}

	private void deleteSelected() {
		if (GameMain.deleteChallenge(selectedChallenge[0])) {
			if (tabBar.selectedIndex == 0) {
				reloadFirstPage();
			} else {
				reloadSecondPage();
			}
		}
	}

	/**
	 * While the tab bar has focus, 2 and 5 switch the tabs and 6 hands focus to the shown list; 1
	 * on the first row of the list hands it back.
	 */
	public final void update() {
		super.update();
		if (tabBar.active) {
			switch (GameCanvas.pressAction) {
			case 2:
			case 5:
				tabBar.update();
				break;
			case 6:
				BaseScreen list = shownList();
				if (list != null) {
					tabBar.active = false;
					list.active = true;
					list.requestFocus();
				}
				break;
			default:
				break;
			}
		} else {
			BaseScreen list = shownList();
			if (GameCanvas.pressAction == 1 && list.selectedIndex <= 0) {
				if (list.selectedItem() instanceof IconItem) {
					IconItem row = (IconItem) list.selectedItem();
					row.panel.active = false;
					row.panel.select(-1);
				}
				tabBar.active = true;
				list.active = false;
				list.select(-1);
			} else {
				list.update();
			}
		}

		// 99 is TitleScreen's: back to the game.
		if (GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 0;
		}
	}

	/**
	 * For ItemRemoveThread, ItemRefreshThread and ListRefreshThread. A failed reload shows the
	 * error and keeps the page that stands.
	 */
	static void reloadFirst(ChallengesPage screen) {
		try {
			screen.loadFirst();
		} catch (RuntimeException e) {
			firstPageIndex = firstCurrentPage;
			GameMain.showError(GameMain.errorMessage);
		}
	}

	static void rebuildFirst(ChallengesPage screen) {
		screen.buildFirst();
	}

	static void reloadSecond(ChallengesPage screen) {
		try {
			screen.loadSecond();
		} catch (RuntimeException e) {
			secondPageIndex = secondCurrentPage;
			GameMain.showError(GameMain.errorMessage);
		}
	}

	static void rebuildSecond(ChallengesPage screen) {
		screen.buildSecond();
	}
}
