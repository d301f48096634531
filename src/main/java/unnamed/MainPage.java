/*
 * Builds the community's home list from tabLabels and opens the chosen page by queuing its state
 * in GameMain; key 98 leaves for the game instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The community's home: the six pages of tabLabels, one a row; fire opens the chosen one.
 */
final class MainPage extends TitleScreen {
	private BaseScreen entries;

	MainPage() {
		entries = new BaseScreen();
		entries.font = Theme.plainFont;
		entries.lineSpacing = 10;
		entries.padding = 20;
		entries.wrapAround = true;
		entries.setBounds(contentX, contentY + 10, contentWidth, contentHeight - 10);
		for (int i = 0; i < tabLabels.length; i++) {
			entries.addText(tabLabels[i], 0);
		}
		addItem(entries);
		entries.requestFocus();
	}

	public final void onAction(Object source, int index) {
		if (source == entries) {
			// Row index maps to state index + 1, so row 0 queues state 1, the rank page.
			GameMain.navigator.nextState = index + 1;
		}
	}

	public final void paint(Graphics g) {
		paintTitleBar(g);
		Graphics p = g;
		MainPage activity = this;
		int i = screenHeight - 25;
		p.setColor(16777215);
		// Anchor 24 is RIGHT|TOP, so the soft-key label ends 9 px from the right edge and is
		// centred in the bottom 25 px.
		p.drawString(activity.menuItems[activity.leftIndex], (activity.screenWidth - 9), i + (25 - p.getFont().getHeight() >> 1), 24);
		return;
	}
	
	public final void update() {
		// On 98 the list gets no update that frame.
		if (engine.base.GameCanvas.pressAction == 98) {
			GameMain.goBack();
		} else {
			super.update();
			entries.update();
		}
		return;
	}
}
