/*
 * Achievements screen with a header panel, a two-tab bar and one list at a time below them: the
 * player's own achievements or the friend ranking. Achievements are loaded once into the static
 * unlocked and locked vectors and listed unlocked first. The first switch to the second tab starts
 * AchievementDataThread, which fetches the ranking, calls refreshRankList and swaps the lists;
 * later switches rebuild rankList from the cached rankEntries. Choosing a ranking row stores that
 * friend's userId and name for FriendAchievementsScreen and queues state 10.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class AchievementPage extends TitleScreen {
	/**
	 * Static cache of the friend ranking shared with AchievementDataThread; null means not fetched
	 * yet, and it outlives each page instance.
	 */
	public static Vector rankEntries;
	private BaseScreen tabBar;
	public BaseScreen myList;
	public BaseScreen rankList;
	
	// achievements split by state
	public static Vector unlockedAchievements;
	/**
	 * Both vectors are static and filled together, so later pages reuse the first load.
	 */
	public static Vector lockedAchievements;
	private Image starIcon = null;
	private Image lockIcon = null;
	/**
	 * Running y position that shadows super.contentY: it starts at the content top and moves past
	 * the header panel and the 25-pixel tab row, and both lists are placed at its final value.
	 */
	private int contentY;
	private IconItem achievementListPanel;

	public AchievementPage() {

		this.starIcon = ListHelper.loadImage("/res/star.png");
		this.lockIcon = ListHelper.loadImage("/res/lock-open.png");
		// The split runs when either cache is missing; each achievement goes to exactly one vector
		// by its unlocked flag, keeping the loaded order.
		if (lockedAchievements == null || unlockedAchievements == null) {
			Vector vector = GameMain.loadAchievements();
			int i = vector.size();
			
			AchievementPage.lockedAchievements = new Vector();
			AchievementPage.unlockedAchievements = new Vector();
			for (int index = 0; index < i; index++) {
				Achievement achievement = (Achievement)vector.elementAt(index);
				if (!achievement.unlocked) {
					AchievementPage.lockedAchievements.addElement(achievement);
				} else {
					AchievementPage.unlockedAchievements.addElement(achievement);
				}
			}
		}

		// ---------- BUILD UI ----------
		
		this.font = Theme.smallFont;
		contentY = super.contentY;
		
		// Header panel with background and title
		achievementListPanel = new ListPanel(contentY, contentWidth);
		addItem(achievementListPanel);
		achievementListPanel.setImage(ListHelper
				.loadImage(GameMain.backgroundPath));
		WrappedText text = new WrappedText();
		text.font = Theme.baseFont;
		text.lineSpacing = 20;
		text.addText(GameMain.title, 4158986);
		achievementListPanel.layoutWith(text);
		
		// With a content top of 30 and a 60-pixel header panel, the tab row sits at 90 and the
		// lists start at 115.
		contentY += achievementListPanel.height;
		// Tab index 0 ("我的成就") shows myList and index 1 ("好友成就") the ranking; update and onAction
		// branch on selectedIndex.
		tabBar = addRowItem("我的成就", "好友成就", 25, contentY);
		tabBar.listener = this;
		tabBar.active = false;
		contentY += 25;
		
		// My achievements panel
		buildMyList();
		// Only myList is on screen at first; rankList stays null until the second tab is chosen.
		addItem(myList);
		
		myList.active = true;
		myList.requestFocus();
	}
	
	/**
	 * Builds a new myList with one row per achievement: unlocked rows show title, star and points,
	 * a progress bar, lock icon and formatted value, and locked rows show only the title and
	 * progress bar.
	 */
	private void buildMyList() {

		myList = new BaseScreen();
		myList.setWidth(screenWidth);
		myList.active = false;
		// The height fills what is left under the header and tabs, measured from the content top.
		myList.setBounds(0, contentY, contentWidth, contentHeight - (contentY - super.contentY));
		
		int count = AchievementPage.unlockedAchievements.size();
		for (int i = 0; i < count; i++) {
			Achievement achievement = (Achievement) unlockedAchievements.elementAt(i);
			IconItem itemWidget = new IconItem();
			itemWidget.selected = true;
			itemWidget.setStyle(AchievementItem.unlockedStyle);
			itemWidget.width = myList.width;
			
			WrappedText text = new WrappedText();
			// The column count is screenWidth / 40, e.g. 6 on a 240-pixel-wide screen.
			text.columns = (byte) (screenWidth / 40);
			text.padding = 2;
			text.lineSpacing = 2;
			text.font = Theme.smallFont;
			text.bordered = false;
			
			// The row is laid out against the text before its contents are added, again once they
			// are, and again after joining myList; the progress bar below is sized from text.width
			// as it stands after this first call.
			itemWidget.layoutWith(text);
			
			BaseItem title = text.addText(achievement.title, 0);
			title.font = Theme.boldSmallFont;
			
			text.addInline(new ImageView(0, starIcon));
			text.addTextRight((new StringBuffer()).append(achievement.points)
					.toString(), 0);
			ListHelper.addProgressBar(text, achievement.progress, text.width, 0);
			text.addInline(new ImageView(0, lockIcon));
			text.addTextRight(ListHelper.formatValue(achievement.value), 0);
			
			text.wrap = false;
			text.setAlignment(0);
			
			itemWidget.layoutWith(text);
			myList.addItem(itemWidget);
			itemWidget.layoutWith(text);
		}
		
		// Second pass over the locked achievements, so they always follow every unlocked one.
		int friendCount = lockedAchievements.size();
		for (int i = 0; i < friendCount; i++) {
			Achievement achievement = (Achievement) lockedAchievements.elementAt(i);
			IconItem itemWidget = new IconItem();
			itemWidget.selected = true;
			itemWidget.setStyle(AchievementItem.lockedStyle);
			itemWidget.width = myList.width;
			
			WrappedText text = new WrappedText();
			text.columns = (byte) (screenWidth / 40);
			text.padding = 2;
			text.lineSpacing = 2;
			text.font = Theme.smallFont;
			text.bordered = false;
			
			itemWidget.layoutWith(text);
			BaseItem title = text.addText(achievement.title, 0);
			title.font = Theme.boldSmallFont;
			ListHelper.addProgressBar(text, achievement.progress, text.width, 0);
			itemWidget.layoutWith(text);
			
			myList.addItem(itemWidget);
			itemWidget.layoutWith(text);
			text.wrap = false;
			text.setAlignment(0);
		}
	}
	
	/**
	 * Replaces rankList with a new BaseScreen holding one row per rankEntries entry (name, star,
	 * points) in cache order; rankEntries must already be non-null.
	 */
	private void buildRankList() {
		rankList = new BaseScreen();
		rankList.listener = this;
		rankList.setWidth(screenWidth);
		rankList.active = false;
		rankList.setBounds(0, contentY, contentWidth, contentHeight - (contentY - super.contentY));
		
		int count = AchievementPage.rankEntries.size();
		System.out.println((new StringBuffer("..........num:")).append(count).toString());
		for (int i = 0; i < count; i++) {
			PageEntry entry = (PageEntry)AchievementPage.rankEntries.elementAt(i);
			IconItem itemWidget = new IconItem();
			itemWidget.selected = true;
			itemWidget.setStyle(AchievementItem.unlockedStyle);
			itemWidget.width = rankList.width;
			
			WrappedText text = new WrappedText();
			text.columns = (byte) (screenWidth / 40);
			text.padding = 2;
			text.lineSpacing = 2;
			text.font = Theme.smallFont;
			text.bordered = false;
			
			itemWidget.layoutWith(text);
			BaseItem nameLabel = text.addText(entry.name, 0);
			nameLabel.font = Theme.boldSmallFont;
			System.out.println(entry.name);
			text.addInline(new ImageView(0, starIcon));
			text.addTextRight((new StringBuffer()).append(entry.points).toString(), 0);
			itemWidget.layoutWith(text);
			rankList.addItem(itemWidget);
			itemWidget.layoutWith(text);
			text.wrap = false;
			text.setAlignment(0);
		}
		
		// An empty ranking gets a placeholder row instead of no rows.
		if (count == 0) {
			rankList.addItem(ListHelper.createEmptyItem(rankList.width, (byte) (screenWidth / 40)));
		}
	}

	/**
	 * Actions 5 and 2 activate the tab bar and hand it the key so the tab can change; then only
	 * the current tab's list is updated. Action 98 queues state 0 and returns before the check for
	 * 99, which goes back.
	 */
	public final void update() {
		super.update();

		if (engine.base.GameCanvas.pressAction == 5
				|| engine.base.GameCanvas.pressAction == 2) {
			tabBar.active = true;
			tabBar.update();
		}
		
		if (tabBar.selectedIndex == 0) {
			myList.update();
		} else if (rankList != null) {
			// null until AchievementDataThread has built it
			rankList.update();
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
	 * Tab changes swap which list is in items and active, then return focus from the tab bar; a
	 * ranking row choice hands its entry to FriendAchievementsScreen.
	 */
	public final void onAction(Object source, int id) {
		super.onAction(source, id);

		if (source == tabBar) {
			if (tabBar.selectedIndex == 0) {
				// Removing the other list first keeps just one of the two lists in items.
				items.removeElement(rankList);
				items.addElement(myList);
				if (rankList != null)
					rankList.active = false;
				myList.active = true;
			} else {
				// First visit: the worker fetches, builds and swaps in the ranking while the
				// loading indicator shows.
				if (AchievementPage.rankEntries == null) {
					GameMain.showLoading();
					new AchievementDataThread(this).start();
				} else {
					// Later visits rebuild rankList from the cache each time, replacing the
					// earlier BaseScreen.
					buildRankList();
					items.removeElement(myList);
					items.addElement(rankList);
					rankList.active = true;
					myList.active = false;
					rankList.listener = this;
					rankList.requestFocus();
				}
			}
			tabBar.active = false;
		} else if (source == rankList) {
			System.out.println("......1");
			// Rows follow rankEntries order, so selectedIndex indexes it directly; friendName
			// receives the userId and friendTitle the display name before state 10 is queued.
			FriendAchievementsScreen.friendName = ((PageEntry) AchievementPage.rankEntries
					.elementAt(rankList.selectedIndex)).userId;
			FriendAchievementsScreen.friendTitle = ((PageEntry) AchievementPage.rankEntries
					.elementAt(rankList.selectedIndex)).name;
			System.out.println("......user");
			GameMain.navigator.nextState = 10;
		}
	}

	/**
	 * Static bridge that lets AchievementDataThread reach the private buildRankList.
	 */
	static void refreshRankList(AchievementPage owner) {
		owner.buildRankList();
	}

}
