package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The images of the community lists; a row style (IconItem.setStyle) is the index of its image in
 * styleImages.
 */
public final class AchievementItem {
	public static final Image defaultImage = ListHelper.loadImage("/res/avatar.png");
	public static final Image icon = ListHelper.loadImage("/res/mail.png");
	public static final int unlockedStyle = 0;
	public static final int lockedStyle = 1;
	public static final int rankStyle = 2;
	static final Image[] styleImages = { ListHelper.loadImage("/res/unlocked.png"), ListHelper.loadImage("/res/locked.png"),
			ListHelper.loadImage("/res/rank.png") };
}
