/*
 * Friend screen: a header with the user's name and a (修改) link, two buttons (添加好友 and 请求列表), a
 * search row and a paged friend list. Each page is fetched into the static allFriends, while
 * searching filters that vector locally and rebuilds only the list. update moves focus among these
 * elements by repeatAction codes; onAction navigates, opens input, reloads a page or shows a
 * delete confirm. shownFriends holds the vector behind the visible rows, so a row index maps to a
 * PageEntry.
 */
package unnamed;

import java.util.Vector;

import engine.base.GameCanvas;

public final class FriendScreen extends TitleScreen {
	
	/**
	 * Static page state, kept across instances; loadFriends copies the total and current page from
	 * GameMain after each fetch.
	 */
	private static int friendPageIndex=1;
	private static int friendPageSize=10;
	private static int friendTotalPages;
	private static int friendCurrentPage;
	
	public BaseScreen friendList;
	public static Vector allFriends; // all friend data
	
	private IconItem friendPanel;// 好友头部列表面板
	
	public TextButton myFriendsTab;// 添加好友按钮
	
	public LabelValueRow searchField;// 搜索字段
	private TextButton searchTab;
	
	private TextButton requestTab;
	
	
	private int friendContentY;
	public static PageEntry selectedFriend = null; // 待删除的好友

	private Vector shownFriends; // 当前列表中显示的好友
	
	
	public FriendScreen() {
		//重要变量的初始化
		loadFriends();
		font = Theme.smallFont;// 设置小号字体
		friendContentY = contentY;// 内容区域起始Y坐标
		//初始化好友列表的Panel
		friendPanel = new ListPanel(friendContentY, contentWidth);//创建好友表的头部容器
		addItem(friendPanel);// 添加到界面
		friendPanel.setImage(ListHelper.scaleImage(GameMain.headerImage));
		buildFriendList();
		
		friendContentY += friendPanel.height;
		// A ninth of the width is the gap before each of two buttons a third wide, e.g. 240 gives
		// a 26 gap and buttons at 26 and 132.
		int spaceBetween = (contentWidth / 3) / 3;
		friendContentY+=4;
        myFriendsTab = new TextButton("添加好友", Theme.smallFont,(contentWidth/3));
        myFriendsTab.x = spaceBetween;
        myFriendsTab.y = friendContentY;
        myFriendsTab.height = 21;
        myFriendsTab.active = false;
        addItem(myFriendsTab);
        
        requestTab = new TextButton("请求列表", Theme.smallFont,(contentWidth/3));
        requestTab.x = spaceBetween + myFriendsTab.x + myFriendsTab.width;
        requestTab.y = friendContentY;
        requestTab.height = 21;
        requestTab.active = false;
        addItem(requestTab);
        
        // Moves below the button row, then adds a 4-pixel gap.
        friendContentY = myFriendsTab.y + myFriendsTab.height;
           friendContentY += 4;
           // friendY serves only as an extra horizontal offset when placing the search field.
           int friendX = 6;
           int friendY = 6;
           //这里仅仅添加的是“查找” TextButton
           BaseItem findLabel = addTextItem("我的好友", 25, friendContentY, friendX);
           searchTab = TextButton.create("查找", Theme.smallFont);
           searchTab.height = 21;
           // Centers the 21-high button in the 25-high row: (25 - 21) >> 1 = 2.
           searchTab.y = friendContentY + ((25 - searchTab.height) >> 1);
           searchTab.x = contentWidth - friendX - searchTab.width;
           
           addItem(searchTab);
           // The search field starts after the label text plus two 6-pixel gaps, e.g. a label at 6
           // with 48-pixel text gives 66, and it runs up to the search button.
           int inputLeft = findLabel.x + friendY + Theme.smallFont.stringWidth(findLabel.text)+friendX;
           int inputWidth = searchTab.x - inputLeft;
		   
           searchField = new LabelValueRow(null, Theme.smallFont, inputWidth);
           searchField.x = inputLeft;
           // With valueX 0 and valueWidth equal to the width, the value area spans the whole
           // field.
           searchField.valueX = 0;
           searchField.valueWidth = searchField.width;
           searchField.height = 21;
           searchField.y = friendContentY + ((25 - searchTab.height) >> 1);
           addItem(searchField);
           friendContentY += 25;
           // Built last so the list starts below the search row at the final friendContentY.
           buildFriendItems(allFriends);

		
	}
	
	/**
	 * The (修改) item is placed by hand right after the name and is the form's only focusable, so
	 * header focus index 0 is that link.
	 */
	public final void buildFriendList() {
		//该方法只是用来构建头部列表信息
		WrappedText form = new WrappedText();
		form.font = Theme.smallFont;
		form.lineSpacing = 20;
		BaseItem Subject1 = form.addText(GameMain.currentUser.name, 4158986);
		
		BaseItem Subject2 = new BaseItem(4158986, "(修改)");
		Subject2.x = Subject1.x+ Subject1.width;
		Subject2.y = Subject1.y;
		Subject2.height = Subject1.height;
		Subject2.width = form.font.stringWidth("(修改)");
		form.items.addElement(Subject2);
		form.focusables.addElement(Subject2);
		
		form.active = false;
		form.layout();
		friendPanel.layoutWith(form);
	}
	
	private static void loadFriends(){
		// Fetches at friendPageIndex, then follows the page GameMain reports.
		allFriends = GameMain.fetchFriends(friendPageIndex, friendPageSize);
	    friendTotalPages = GameMain.totalPages;
	    friendCurrentPage = GameMain.currentPage;
	    friendPageIndex = friendCurrentPage;
	}
	
	public final void update() {
		super.update();

		if (GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 0;
		} else if (GameCanvas.pressAction == 99) {
			GameMain.goBack();
		}

		if (friendPanel.panel.active) {
			if (GameCanvas.repeatAction == 6) {
				// DOWN
				friendPanel.panel.active = false;
				myFriendsTab.active = true;
			} else if (GameCanvas.repeatAction == 8) {
				// Determine键, 在用户名字上，进入修改页面
				GameMain.getInput().show((byte) 1);
			}
		} else {
			// The first active element in this order takes the input; the others are skipped this
			// frame.
			if (myFriendsTab.active) {
				switch (GameCanvas.repeatAction) {
				case 5:
					// RIGHT
					myFriendsTab.active = false;
					requestTab.active = true;
					break;
				case 6:
					// DOWN
					myFriendsTab.active = false;
					searchField.active = true;
					break;
				case 1:
					// up
					friendPanel.panel.active = true;
					friendPanel.panel.select(0);
					friendList.active = false;
					myFriendsTab.active = false;
					break;
				case 8:
					//点击添加好友跳入好友添加页面
					myFriendsTab.update();
					break;
				}
			} else if (requestTab.active) {
				switch (GameCanvas.repeatAction) {
				case 2:
					// left
					myFriendsTab.active = true;
					requestTab.active = false;
					break;
				case 6:
					// DOWN
					requestTab.active = false;
					searchField.active = true;
					break;
				case 1:
						//up
					friendPanel.panel.active = true;
					friendPanel.panel.select(0);
					friendList.active = false; 
					requestTab.active = false;
					break;
				case 8:
					//点击请求列表跳入请求列表页面
					requestTab.update();
					break;
				}
			} else if (searchField.active) {
				switch (GameCanvas.repeatAction) {
				case 1:
					// UP
					myFriendsTab.active = true;
					searchField.active = false;
					break;
				case 5:
					// RIGHT
					searchField.active = false;
					searchTab.active = true;
					break;
				case 6:
					// down
					if (friendList.items.size() > 0) {
						searchField.active = false;
						friendList.active = true;
						friendList.select(0);
					}
					break;
				case 8:
					searchField.update();
					break;
				}
			} else if (searchTab.active) {
				switch (GameCanvas.repeatAction) {
				case 1:
					// UP
					myFriendsTab.active = true;
					searchTab.active = false;
					break;
				case 2:
					searchField.active = true;
					searchTab.active = false;
					break;
				case 6:
					// down
					if (friendList.items.size() > 0) {
						searchTab.active = false;
						friendList.active = true;
						friendList.select(0);
					}
					break;
				case 8:
					// 查找
					searchTab.update();
					break;
				}
			} else if (friendList.active) {
				friendList.update();
				
				// If the list's own update clears its active flag, focus falls back to the search
				// field.
				if(friendList.active == false){
					searchField.active = true;
				}
			}
			
		}

	}

	public final void onAction(Object sender, int id) {
		super.onAction(sender, id);
		if (sender == myFriendsTab) {
			GameMain.navigator.nextState = 7;
			
		} else if (sender == searchTab) {
			// 这里是不需要从后台提取数据的
			String query = searchField.text == null ? "" : searchField.text
					.trim();
			Vector items=null;
			Vector filteredFriends = new Vector();
			// An empty query reuses allFriends itself; otherwise it is a case-sensitive substring
			// match on name, so 'li' matches 'Ali' but not 'Lin'.
			if (query == null || "".equals(query)) {
				items = allFriends;
			} else {
				for (int i=0;i<allFriends.size();i++ ) {
					PageEntry friend=(PageEntry) allFriends.elementAt(i);
					if (friend.name.indexOf(query) >= 0) {
						filteredFriends.addElement(friend);
					}
				}
				items = filteredFriends;
			}
			
			Vector matchedFriends = items;
			// The old list leaves items before buildFriendItems adds a new one, so only one list
			// is shown.
			removeFriendList();// 先消除之前的结果
			buildFriendItems(matchedFriends);
		} else if (sender == friendList) {
			if (friendList.selectedItem() instanceof IconItem) {
				// Focus 0 in a row is 发信息 (send message); any other focus asks to delete.
				if (((IconItem) friendList.selectedItem()).panel.selectedIndex == 0) {
					// Indexes shownFriends, not allFriends, because a search may have filtered the
					// rows.
					SendScreen.target = (PageEntry)shownFriends.elementAt(friendList.selectedIndex);
					SendScreen.returnState = 5;
					GameMain.navigator.nextState = 9;
				} else {
					selectedFriend = (PageEntry) shownFriends.elementAt(friendList.selectedIndex);
					DeleteItemAction deleteAction = new DeleteItemAction(this);
					deleteAction.showMessage("确认删除?");
					GameMain.popups[1] = deleteAction;
				}
			} else {
				// Any row that is not an IconItem is handled as the pager; fields other than 上一页
				// mean next page.
				ListRow pager = (ListRow) friendList.selectedItem();
				BaseItem pagerField = (BaseItem) pager.textField.focusables
						.elementAt(pager.textField.selectedIndex);
				if (pagerField.text.equals("上一页")) {
					// Only a request: loadFriends replaces the index with the page GameMain
					// returns.
					friendPageIndex--;
					reloadFriendPage();
				} else {
					friendPageIndex++;
					reloadFriendPage();
				}
			}
		} else if (sender == searchField) {
			GameMain.getInput().show((byte) 2);
		}else if(sender == requestTab){

			GameMain.navigator.nextState = 51;
		}
	}
	
	
	private void reloadFriendPage() {
		GameMain.showLoading();
		new ReloadListTask(this).start();
	}
	

	/**
	 * Each call makes a new list and adds it to items; the caller removes the old one first. The
	 * pager shows the friend page totals even for search results.
	 */
	public final void buildFriendItems(Vector matchedFriends) {
		//传进来的这里可能是搜索过的
		shownFriends = matchedFriends;
		friendList = new ListNavigator();
		friendList.setWidth(contentWidth);
		friendList.scrollable = true;
		friendList.active = false;
		addItem(friendList);
		for (int i = 0; i < matchedFriends.size(); i++) {
			PageEntry friend = (PageEntry) matchedFriends.elementAt(i);
			IconItem panel = new IconItem();
			panel.selected = true;
			panel.width = friendList.width;
			panel.setImage(AchievementItem.defaultImage);
			WrappedText form = new WrappedText();
			form.columns = (byte) (contentWidth / 12);
			form.padding = 2;
			form.lineSpacing = 2;
			form.font = Theme.smallFont;
			form.bordered = false;
			panel.layoutWith(form);
			form.addText(friend.name, 0);
			// The 发信息 item is focus 0, and the inline 删除 item, shifted 10 pixels right, is focus
			// 1.
			form.focusables.addElement(form.addText("发信息",
					4158986));
			BaseItem baseItem = new BaseItem(4158986, "删除", form.font);
			form.addInline(baseItem);
			baseItem.x += 10;
			form.focusables.addElement(form.items.lastElement());
			form.active = false;
			form.select(0);
			panel.layoutWith(form);
			friendList.addItem(panel);
			panel.layoutWith(form);
		}
		if (matchedFriends.size() == 0) {
			friendList.addItem(ListHelper.createEmptyItem(friendList.width,
					(byte) (contentWidth / 40)));
		} else {
			ListHelper.addPagingRow(friendList, contentWidth, friendTotalPages,
					friendCurrentPage);
		}
		// Height is contentHeight + 25 - friendContentY, e.g. 300 and 160 give 165.
		friendList.setBounds(0, friendContentY, contentWidth, contentHeight + 25
				- friendContentY);
		// Every rebuild, including a search, returns focus to the add-friend button.
		myFriendsTab.active = true;
		searchTab.active = false;
		friendList.active = false;
	}
	
	private void removeFriendList() {
		items.removeElement(friendList);
	}

	// 以下静态方法供后台加载线程调用
	static void reloadFriends() {
		loadFriends();
	}

	static void detachFriendList(FriendScreen screen) {
		screen.removeFriendList();
	}
	
    
}
