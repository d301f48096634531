package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The images and row styles (background colours for IconItem.setStyle) of the community lists.
 */
public final class AchievementItem {
	public static final Image defaultImage = ListHelper.loadImage("/res/avatar.png");
	public static final Image icon = ListHelper.loadImage("/res/mail.png");
	public static final int unlockedStyle = 0xeef6e6;
	public static final int lockedStyle = 0xececec;
	public static final int rankStyle = 0xf6f6f6;
}
