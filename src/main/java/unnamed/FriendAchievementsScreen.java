package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import engine.base.GameCanvas;

/**
 * A friend's achievements (state 10): a header with the friend's name and how many achievements
 * that friend unlocked, then the unlocked rows (points, progress bar, value) and the locked ones
 * (title and progress bar), as on AchievementPage.
 */
public final class FriendAchievementsScreen extends TitleScreen {
	/** The friend's userId and name; AchievementPage sets them before it queues state 10. */
	public static String friendName;
	public static String friendTitle;

	private Vector achievements;
	private Image starIcon;
	private Image lockIcon;
	private IconItem headerPanel;
	private BaseScreen achievementList;
	private int listY;

	/**
	 * Fetches first; a failure leaves the page to ProfileLoadThread, which shows the error.
	 */
	public FriendAchievementsScreen() {
		achievements = GameMain.loadFriendAchievements(friendName);
		starIcon = ListHelper.loadImage("/res/star.png");
		lockIcon = ListHelper.loadImage("/res/lock-open.png");
		int unlocked = 0;
		for (int i = 0; i < achievements.size(); i++) {
			if (((Achievement) achievements.elementAt(i)).unlocked) {
				unlocked++;
			}
		}

		font = Theme.smallFont;
		listY = contentY;
		headerPanel = new ListPanel(listY, contentWidth);
		addItem(headerPanel);
		headerPanel.setImage(ListHelper.loadImage(GameMain.backgroundPath));
		WrappedText text = new WrappedText();
		text.font = Theme.smallFont;
		text.lineSpacing = 2;
		text.addText(friendTitle + "的成就", 4158986);
		text.addText("已完成:" + unlocked + "/" + achievements.size(), 0);
		headerPanel.layoutWith(text);
		listY += headerPanel.height;

		buildList();
		addItem(achievementList);
		achievementList.active = true;
		achievementList.requestFocus();
	}

	/**
	 * The unlocked achievements first, then the locked ones, whatever order they came in.
	 */
	private void buildList() {
		achievementList = new BaseScreen();
		achievementList.setWidth(screenWidth);
		achievementList.active = false;
		achievementList.setBounds(0, listY, contentWidth, contentHeight - (listY - contentY));
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < achievements.size(); i++) {
				Achievement achievement = (Achievement) achievements.elementAt(i);
				if (achievement.unlocked == (pass == 0)) {
					addRow(achievement);
				}
			}
		}
		if (achievements.size() == 0) {
			achievementList.addItem(ListHelper.createEmptyItem(achievementList.width, (byte) (screenWidth / 40)));
		}
	}

	private void addRow(Achievement achievement) {
		IconItem itemWidget = new IconItem();
		itemWidget.selected = true;
		itemWidget.setStyle(achievement.unlocked ? AchievementItem.unlockedStyle : AchievementItem.lockedStyle);
		itemWidget.width = achievementList.width;

		WrappedText text = new WrappedText();
		text.padding = 2;
		text.lineSpacing = 2;
		text.font = Theme.smallFont;
		text.bordered = false;
		// laid out before the content is added, so that text.width is the row's
		itemWidget.layoutWith(text);

		BaseItem title = text.addText(achievement.title, 0);
		title.font = Theme.boldSmallFont;
		if (achievement.unlocked) {
			text.addInline(new ImageView(0, starIcon));
			text.addTextRight(String.valueOf(achievement.points), 0);
		}
		ListHelper.addProgressBar(text, achievement.progress, text.width, 0);
		if (achievement.unlocked) {
			text.addInline(new ImageView(0, lockIcon));
			text.addTextRight(ListHelper.formatValue(achievement.value), 0);
		}
		text.wrap = false;
		text.setAlignment(0);

		itemWidget.layoutWith(text);
		achievementList.addItem(itemWidget);
		itemWidget.layoutWith(text);
	}

	/**
	 * 98 goes back to the achievements page; 99 is TitleScreen's (back to the game).
	 */
	public final void update() {
		super.update();
		achievementList.update();
		if (GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 2;
		}
	}
}
