/*
 * A TitleScreen whose paint draws only the title bar and soft keys, with no content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class LoadingPage extends TitleScreen {
	public final void paint(Graphics g) {
		paintTitleBar(g);
		paintSoftKeys(g);
	}
}
