package unnamed;

import javax.microedition.lcdui.Graphics;

final class MenuScreen extends TitleScreen {
	public final void paint(Graphics g) {
		paintTitleBar(g);
		Graphics p = g;
		MenuScreen activity = this;
		int i = softKeyY - 25;
		p.setColor(16777215);
		// Anchor 24 is RIGHT | TOP, drawn in white. The text is centered in the 25-pixel band
		// above the soft keys, e.g. a 15-pixel font gets a 5-pixel offset.
		p.drawString(activity.menuItems[activity.selectedIndex], (activity.screenWidth - 9), i + (25 - p.getFont().getHeight() >> 1), 24);
		return;
	}
	
	public final void update() {
		// Action 98 goes back and skips the normal update.
		if (engine.base.GameCanvas.pressAction == 98) {
			GameMain.goBack();
		} else {
			super.update();
		}
		return;
	}
}
