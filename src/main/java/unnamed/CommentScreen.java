/*
 * Comment screen with a header, a two-tab bar and one of two paged lists: all comments or the
 * user's own. Page state sits in static fields, and each load copies back the total and current
 * page that GameMain reports. Paging, deletion and the first open of the second tab run on task
 * threads, and the static helpers at the end are the entry points marked for them. update moves
 * focus between header, tabs and list; onAction maps the chosen row or link to an action.
 */
package unnamed;

import java.util.Vector;

import engine.base.GameCanvas;

// 评论管理页面
public final class CommentScreen extends TitleScreen {
    // 评论列表相关成员
    
    private static int pageIndex=1;
	/**
	 * Static page state for the all-comments list, so the page position outlives this screen
	 * instance; totalPages and currentPage are copied from GameMain after each fetch.
	 */
	private static int pageSize=10;
	private static int totalPages;
	private static int currentPage;
	
	private static int myPageIndex=1;
	private static int myPageSize=10;
	private static int myTotalPages;
	private static int myCurrentPage;
    
    
    public BaseScreen commentList; // 评论列表

	private Vector comments;
	private Vector myComments;
	
	public BaseScreen myCommentList; // 我的评论列表
	
	private BaseScreen tabBar; // 标签栏（评论/我的评论）
	/**
	 * Shadows the inherited contentY: this one advances past the header and tab bar while
	 * super.contentY keeps the top, so their difference is the height already used above a list.
	 */
	private int contentY;
	private IconItem headerPanel; // 头部面板
	/**
	 * Static so deleteSelectedComment can still read it after the confirm popup; set whenever a
	 * row action is handled.
	 */
	private static CommentEntry selectedComment;

    public CommentScreen() {
        // 加载评论数据
        loadComments();
        
        // 设置字体和布局参数
        font = Theme.smallFont;               // 设置小号字体
        contentY = super.contentY;            // 内容区域起始Y坐标
        
        // 创建头部标题面板
        headerPanel = new ListPanel(contentY, contentWidth); // 创建容器面板
        addItem(headerPanel);                 // 添加到界面
        headerPanel.setImage(                // 设置头部背景图片
            ListHelper.scaleImage(GameMain.headerImage));

		// Uses totalPages filled by loadComments at the start of the constructor, so the load has
		// to run first.
		String commentCountStr = "评论页数:" + totalPages + "页";
		WrappedText headerForm = new WrappedText();
		headerForm.font = Theme.smallFont;
		headerForm.lineSpacing = 2;
		
		headerForm.addText(GameMain.commentTitle, 4158986);
		
		headerForm.addText(commentCountStr, 0);

		headerForm.addText("我要评论", 4158986);
		// Only the 我要评论 link is focusable, so it is index 0, which update sends to state 42 on
		// action 8.
		headerForm.focusables.addElement(headerForm.items.lastElement());
		headerPanel.layoutWith(headerForm);

		contentY += headerPanel.height;


		// 创建标签栏切换评论/我的评论
		tabBar = addRowItem("评论", "我的评论", 25, contentY);
		tabBar.listener = this;
		contentY += 25;

        buildCommentList();
        
        
		addItem(commentList);
		// 设置评论列表为活动状态
		commentList.active = true;
		commentList.requestFocus();
    }
    
    private void buildCommentList() {
		commentList = new ListNavigator();
		commentList.setWidth(contentWidth);
		commentList.active = false;
		// Height is what remains of the content area below the tab bar, e.g. contentHeight 200
		// with 60 already used gives 140.
		commentList.setBounds(0, contentY, contentWidth, contentHeight
				- (contentY - super.contentY));
		for (int i = 0; i < comments.size(); i++) {
			CommentEntry comment = (CommentEntry) comments.elementAt(i);
			IconItem panel = new IconItem();
			panel.selected = true;
			panel.width = commentList.width;
			panel.setImage(AchievementItem.defaultImage);
			WrappedText form = new WrappedText();
			form.columns = (byte) (contentWidth / 12);
			form.padding = 2;
			form.lineSpacing = 2;
			form.font = Theme.smallFont;
			form.bordered = false;
			panel.layoutWith(form);
			if (comment.name == null) {
				comment.name = "";
			}
			form.addText(comment.name, 0).font = Theme.boldSmallFont;
			form.addText(ListHelper.formatDate(comment.date), 0).font = Theme.boldSmallFont;
			form.addText(ListHelper.wrapLines(comment.body, form.width,
					form.font), 0);
			// Only the user's own comments get view and delete links; other rows keep zero
			// focusables, which onAction uses to open them read-only.
			if (comment.author.equals(GameMain.currentUser.userId)) {
				BaseItem viewLink = form.addText("查看",
						4158986);
				form.focusables.addElement(form.items.lastElement());
				BaseItem deleteLink = form.addTextRight("删除");
				form.focusables.addElement(form.items.lastElement());
				// Puts the view link 10 pixels left of the right-aligned delete link.
				viewLink.x = deleteLink.x - viewLink.width - 10;
			}
			panel.layoutWith(form);
			commentList.addItem(panel);
			panel.layoutWith(form);
		}
		if (comments.size() == 0) {
			commentList.addItem(ListHelper.createEmptyItem(commentList.width,
					(byte) (contentWidth / 40)));
		} else {
			// addPagingRow receives the page totals. onAction treats the last list item as the pager
			// row, so nothing may be added after this.
			ListHelper.addPagingRow(commentList, contentWidth, totalPages,
					currentPage);
		}
	}
	
	/**
	 * Fetches the page at pageIndex, then sets pageIndex to the page GameMain reports, so a
	 * stepped index like 0 or one past the end follows whatever page came back.
	 */
	private void loadComments(){
		comments = GameMain.fetchComments(pageIndex, pageSize);
	    totalPages = GameMain.totalPages;
	    currentPage = GameMain.currentPage;
	    pageIndex = currentPage;
	}
	
	
	    
    // 重新加载指定页的评论
    private void reloadCommentPage() {
		GameMain.showLoading(); //显示加载中的提示信息
		new ReloadCommentsTask(this).start();
	}
	
	private void reloadMyCommentPage() {
		GameMain.showLoading(); //显示加载中的提示信息
		new ReplaceCommentTask(this).start();
	}
	
	
    
    // 重写父类的动作处理方法
	public final void onAction(Object sender, int actionId) {
		super.onAction(sender, actionId);
		if (sender == tabBar) {
			if (tabBar.selectedIndex == 0) {
				// 显示评论列表
				items.removeElement(myCommentList);
				items.removeElement(commentList);
				items.addElement(commentList);
				commentList.active = true;
				// myCommentList is null until the second tab has been opened once.
				if (myCommentList != null)
					myCommentList.active = false;
			} else if (tabBar.selectedIndex == 1) {
				// 显示我的评论列表
				if (myCommentList == null) {
					// 如果是第一次加载，先加载数据
					GameMain.showLoading();
					new SwapCommentsTask(this).start();
				} else {
					// 直接切换显示
					items.removeElement(myCommentList);
					items.removeElement(commentList);
					items.addElement(myCommentList);
					commentList.active = false;
					myCommentList.active = true;
				}
			}
		} else if (sender == commentList) {
			BaseItem item = commentList.selectedItem();
			// The last index is the pager row that buildCommentList adds after all comment rows.
			if (commentList.selectedIndex == commentList.items.size() - 1) {
				// 处理翻页
				ListRow pager = (ListRow) item;
				BaseItem pagerField = (BaseItem) pager.textField.focusables
						.elementAt(pager.textField.selectedIndex);
				// Any field other than 上一页 (previous page) is taken as next page.
				if (pagerField.text.equals("上一页")) {
					System.out.println("...prePage");
					// Only a request: loadComments replaces pageIndex with the page GameMain
					// actually returns.
					pageIndex--;
					reloadCommentPage();
				} else {
					System.out.println("...nextPage");
					pageIndex++;
					reloadCommentPage();
				}
				return;
			} else {
				// 处理评论项操作
				selectedComment = (CommentEntry) comments
						.elementAt(commentList.selectedIndex);
				IconItem panel = (IconItem) commentList.selectedItem();
				// Zero focusables marks another user's comment, opened with mode 0; own comments
				// open with mode 1 or, on focus 1, ask to delete.
				if (panel.panel.focusables.size() == 0) {
					// 查看评论
					MessageScreen.session = selectedComment;
					MessageScreen.mode = 0;
					GameMain.navigator.nextState = 43;
				} else if (panel.panel.selectedIndex == 0) {
					// 查看自己的评论
					MessageScreen.session = selectedComment;
					MessageScreen.mode = 1;
					GameMain.navigator.nextState = 43;
				} else if (panel.panel.selectedIndex == 1) {
					// 删除评论
					showDeleteConfirm();
					return;
				}
			}
		} else if (sender == myCommentList) {
			BaseItem item = myCommentList.selectedItem();
			if (myCommentList.selectedIndex == myCommentList.items.size() - 1) {
				// 处理我的评论翻页
				ListRow pager = (ListRow) item;
				BaseItem pagerField = (BaseItem) pager.textField.focusables
						.elementAt(pager.textField.selectedIndex);
				if (pagerField.text.equals("上一页")) {
					System.out.println("...prePage");
					myPageIndex--;
					reloadMyCommentPage();
				} else {
					System.out.println("...nextPage");
					myPageIndex++;
					reloadMyCommentPage();
				}
				return;
			} else {
				// 处理我的评论项操作
				selectedComment = (CommentEntry) myComments
						.elementAt(myCommentList.selectedIndex);
				// Own rows are ListRow items with view at focus 0 and delete at 1, as
				// buildMyCommentList adds them.
				ListRow panel = (ListRow) myCommentList.selectedItem();
				if (panel.textField.selectedIndex == 0) {
					// 查看我的评论
					MessageScreen.session = selectedComment;
					MessageScreen.mode = 1;
					GameMain.navigator.nextState = 43;
				} else if (panel.textField.selectedIndex == 1) {
					// 删除我的评论
					showDeleteConfirm();
					return;
				}
			}
		}
	}
    
	/**
	 * Focus runs in a chain: header link, tab bar, then the shown list; each branch handles one
	 * level and passes focus up or down. Actions 98 and 99 are checked after, whatever has focus.
	 */
	public final void update() {
		super.update();
		if (headerPanel.panel.active
				&& headerPanel.panel.selectedIndex == 0) {
			switch (GameCanvas.pressAction) {
			case 6: {
				// 下方向键
				headerPanel.panel.active=false;
				tabBar.active = true;

			}
				break;
			case 8: {
				// 确定键
				SendScreen.returnState = 4;
				GameMain.navigator.nextState = 42;
				break;
			}
			}
		} else if (tabBar.active) {
			tabBar.update();
			switch (GameCanvas.pressAction) {
			case 1: {
				// 上方向键
				headerPanel.panel.active = true;
				headerPanel.panel.select(0);
				tabBar.active = false;
				break;
			}
			case 6: {
				// 下方向键
				if (tabBar.selectedIndex == 0) {
					headerPanel.panel.active = false;
					tabBar.active = false;
					commentList.active = true;
					commentList.requestFocus();
				} else if (tabBar.selectedIndex == 1 && myCommentList != null) {
					// until its list is loaded, the second tab keeps the focus
					headerPanel.panel.active = false;
					tabBar.active = false;
					myCommentList.active = true;
					myCommentList
							.requestFocus();
				}
				break;
			}
			}
		} else if (commentList.active) {
			// Action 1 on the first row, or on an empty list, hands focus back to the tab bar
			// instead of moving within the list.
			if (GameCanvas.pressAction == 1
					&& (commentList.selectedIndex == 0 || commentList.items
							.size() == 0)) {
				tabBar.active = true;
				commentList.active = false;
			} else {
				commentList.update();
			}
		} else if (myCommentList.active) {
			if (GameCanvas.pressAction == 1
					&& (myCommentList.selectedIndex == 0 || myCommentList.items
							.size() == 0)) {
				tabBar.active = true;
				myCommentList.active = false;
				ListRow row = (ListRow) myCommentList.selectedItem();
				row.textField.active = false;
				row.textField.select(-1);
				myCommentList.selectedIndex = -1;
				myCommentList.refresh();
			} else {
				myCommentList.update();
			}
		}
		if (GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 0;
		} else if (GameCanvas.pressAction == 99) {
			GameMain.goBack();
		}
	}
	
    /**
     * Shows 确认删除? in popup slot 1; selectedComment must already be set, because
     * deleteSelectedComment reads it.
     */
    private void showDeleteConfirm() {
		RefreshAction refreshAction=new RefreshAction(this);
		refreshAction.showMessage("确认删除?");
		GameMain.popups[1] = refreshAction;
	}

	// 以下静态方法供后台加载线程调用
	static void reloadComments(CommentScreen screen) {
		screen.loadComments();
	}

	static void rebuildCommentList(CommentScreen screen) {
		screen.buildCommentList();
	}

	static void loadMyComments(CommentScreen screen) {
		// Same fetch-and-copy as loadComments, into the my* statics; GameMain.totalPages and
		// currentPage are shared by both fetches, so they are copied right after this call.
		screen.myComments = GameMain.fetchMyComments(myPageIndex, myPageSize);
		myTotalPages = GameMain.totalPages;
		myCurrentPage = GameMain.currentPage;
		myPageIndex = myCurrentPage;
	}

	static void buildMyCommentList(CommentScreen screen) {
		screen.myCommentList = new ListNavigator();
		screen.myCommentList.setWidth(screen.contentWidth);
		screen.myCommentList.active = false;
		screen.myCommentList.listener = screen;
		// The cast reaches the inherited contentY that this class shadows, as super.contentY does
		// in buildCommentList.
		screen.myCommentList.setBounds(0, screen.contentY, screen.contentWidth, screen.contentHeight
				- (screen.contentY - ((ScreenView) screen).contentY));
		for (int i = 0; i < screen.myComments.size(); i++) {
			CommentEntry comment = (CommentEntry) screen.myComments.elementAt(i);
			ListRow row = new ListRow();
			row.width = screen.commentList.width;
			WrappedText form = new WrappedText();
			form.columns = (byte) (screen.contentWidth / 12);
			form.padding = 2;
			form.lineSpacing = 2;
			form.font = Theme.smallFont;
			form.bordered = false;
			row.layoutIn(form);
			form.addText(ListHelper.formatDate(comment.date), 0).font = Theme.boldSmallFont;
			BaseItem viewLink = form.addTextRight("查看", 4158986);
			form.focusables.addElement(form.items.lastElement());
			// Moves the view link left of its right-aligned spot by its own width plus 10, leaving
			// the right edge to the delete link added next.
			viewLink.x = viewLink.x - viewLink.width - 10;
			form.addTextRight("删除", 4158986);
			form.focusables.addElement(form.items.lastElement());
			form.addText(ListHelper.wrapLines(comment.body, screen.contentWidth * 3 / 4,
					form.font), 0);
			row.layoutIn(form);
			screen.myCommentList.addItem(row);
			row.layoutIn(form);
		}
		if (screen.myComments.size() == 0) {
			screen.myCommentList.addItem(ListHelper.createEmptyItem(screen.myCommentList.width,
					(byte) (screen.contentWidth / 40)));
			return;
		}
		ListHelper.addPagingRow(screen.myCommentList, screen.contentWidth, myTotalPages,
				myCurrentPage);
	}

	/**
	 * Acts only when GameMain.deleteComment returns true, and removes the same index from the data
	 * vector and from the list so they stay aligned.
	 */
	static void deleteSelectedComment(CommentScreen screen) {
		if (GameMain.deleteComment(selectedComment.id)) {
			if (screen.tabBar.selectedIndex == 0) {
				screen.comments.removeElementAt(screen.commentList.selectedIndex);
				screen.commentList.removeSelected();
				// One item left means only the pager remains, so the page is empty and is fetched
				// again.
				if (screen.commentList.items.size() == 1) {
					screen.reloadCommentPage();
					return;
				}
			} else if (screen.tabBar.selectedIndex == 1) {
				screen.myComments.removeElementAt(screen.myCommentList.selectedIndex);
				screen.myCommentList.removeSelected();
				if (screen.myCommentList.items.size() == 1) {
					screen.reloadMyCommentPage();
				}
			}
		}
	}

}
