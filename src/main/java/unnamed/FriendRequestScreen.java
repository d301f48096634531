package unnamed;

import java.util.Vector;

import engine.base.GameCanvas;

/**
 * The friend requests sent to the user, a page at a time; "接受" makes the sender a friend.
 */
public final class FriendRequestScreen extends TitleScreen {

	/**
	 * Paging state is static, so paging opens state 51 again and the new screen resumes on the
	 * chosen page.
	 */
	private static int pageIndex = 1;
	private static int pageSize = 10;
	private static int totalPages;
	private static int currentPage;

	private static Vector requests;
	public BaseScreen requestList;
	private IconItem headerPanel;
	private int listY;

	public FriendRequestScreen() {
		loadRequests();
		font = Theme.smallFont;
		listY = contentY;
		headerPanel = new ListPanel(listY, contentWidth);
		addItem(headerPanel);
		headerPanel.setImage(ListHelper.scaleImage(GameMain.headerImage));
		WrappedText headerForm = new WrappedText();
		headerForm.font = Theme.smallFont;
		headerForm.lineSpacing = 2;
		headerForm.addText(GameMain.currentUser.name, 4158986);
		headerForm.addText("好友请求页数:" + totalPages + "页", 0);
		headerPanel.layoutWith(headerForm);
		listY += headerPanel.height;

		buildRequestList();
		addItem(requestList);
		requestList.active = true;
		requestList.requestFocus();
	}

	/**
	 * One row per request in the order of requests, so the list index is the data index; the
	 * paging row comes last.
	 */
	private void buildRequestList() {
		requestList = new ListNavigator();
		requestList.setWidth(contentWidth);
		requestList.active = false;
		requestList.setBounds(0, listY, contentWidth, contentHeight - (listY - contentY));
		for (int i = 0; i < requests.size(); i++) {
			PageEntry entry = (PageEntry) requests.elementAt(i);
			IconItem panel = new IconItem();
			panel.selected = true;
			panel.width = requestList.width;
			panel.setImage(AchievementItem.defaultImage);
			WrappedText form = new WrappedText();
			form.columns = (byte) (contentWidth / 12);
			form.padding = 2;
			form.lineSpacing = 2;
			form.font = Theme.smallFont;
			form.bordered = false;
			panel.layoutWith(form);
			form.addText(entry.name, 0);
			form.addText("最高分:" + entry.score, 0);
			form.focusables.addElement(form.addText("接受", 4158986));
			form.active = false;
			form.select(0);
			panel.layoutWith(form);
			requestList.addItem(panel);
			panel.layoutWith(form);
		}
		if (requests.size() == 0) {
			requestList.addItem(ListHelper.createEmptyItem(requestList.width,
					(byte) (contentWidth / 40)));
		} else {
			ListHelper.addPagingRow(requestList, contentWidth, totalPages, currentPage);
		}
	}

	private static void loadRequests() {
		requests = GameMain.fetchRequests(pageIndex, pageSize);
		totalPages = GameMain.totalPages;
		currentPage = GameMain.currentPage;
		pageIndex = currentPage;
	}

	public final void onAction(Object sender, int id) {
		super.onAction(sender, id);
		if (sender == requestList) {
			BaseItem item = requestList.selectedItem();
			if (item instanceof IconItem) {
				PageEntry entry = (PageEntry) requests.elementAt(requestList.selectedIndex);
				// The row goes only when the server has made the sender a friend.
				if (GameMain.acceptFriend(entry.userId)) {
					requests.removeElementAt(requestList.selectedIndex);
					requestList.removeSelected();
					GameMain.showTip(SdkBridge.message);
					// Only the paging row left: the page is loaded again.
					if (requestList.items.size() == 1) {
						GameMain.navigator.nextState = 51;
					}
				}
			} else if (item instanceof ListRow) {
				// A single page leaves the paging row without links.
				BaseItem pagerField = ((ListRow) item).textField.selectedItem();
				if (pagerField == null) {
					return;
				}
				if (pagerField.text.equals("上一页")) {
					pageIndex--;
				} else {
					pageIndex++;
				}
				GameMain.navigator.nextState = 51;
			}
		}
	}

	public final void update() {
		super.update();
		if (GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 5;
		} else if (GameCanvas.pressAction == 99) {
			GameMain.goBack();
		}
		requestList.update();
	}
}
