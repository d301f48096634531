package unnamed;

import engine.base.GameCanvas;

/**
 * The page of a user found by SearchResultScreen ("查看"): name, rank, best score and points, and
 * "添加好友". SearchResultScreen sets nickname (the userId), title (the name) and entry before it
 * queues state 54.
 */
public final class ActivityScreen extends TitleScreen {
	public static String nickname;
	public static String title;
	public static PageEntry entry;
	/** The search results this page was opened from; 98 shows them again. */
	private ScreenView results;
	private IconItem headerPanel;
	private WrappedText panel;

	public ActivityScreen() {
		results = GameMain.getScreen();
		font = Theme.smallFont;
		int rowY = contentY;
		headerPanel = new ListPanel(rowY, contentWidth);
		addItem(headerPanel);
		headerPanel.setImage(AchievementItem.defaultImage);
		WrappedText headerForm = new WrappedText();
		headerForm.font = Theme.smallFont;
		headerForm.lineSpacing = 2;
		headerForm.addText(title, 4158986);
		headerForm.addText("ID:" + nickname, 0);
		headerPanel.layoutWith(headerForm);
		rowY += headerPanel.height + 6;

		panel = new WrappedText();
		panel.font = Theme.smallFont;
		panel.lineSpacing = 6;
		panel.padding = 10;
		panel.setBounds(contentX, rowY, contentWidth, contentHeight - (rowY - contentY));
		panel.addText("排名:" + entry.rank, 0);
		panel.addText("最高分:" + entry.score, 0);
		panel.addText("积分:" + entry.points, 0);
		// "添加好友" is the only focusable, index 0.
		panel.focusables.addElement(panel.addText("添加好友", 4158986));
		addItem(panel);
		panel.active = true;
		panel.select(0);
	}

	public final void onAction(Object sender, int id) {
		super.onAction(sender, id);
		if (sender == panel && panel.selectedIndex == 0) {
			GameMain.addFriend(nickname);
		}
	}

	public final void update() {
		super.update();
		if (GameCanvas.pressAction == 98) {
			GameMain.setScreen(results);
			return;
		} else if (GameCanvas.pressAction == 99) {
			GameMain.goBack();
			return;
		}
		panel.update();
	}
}
