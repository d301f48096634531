/*
 * MIDlet entry point: it builds the game canvas, shows it on start and forwards a pause to the
 * canvas's hideNotify. On destroy it clears the display and then reports itself destroyed.
 */
package gamePackage;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MID extends MIDlet {
	private Display display;

	private GameCanvas gameState;

	public static MID instance;

	public MID() {
		MID.instance = this;
		display = Display.getDisplay(this);
		gameState = new GameCanvas();
	}

	protected void startApp() {
		if ((display != null) && (gameState != null)) {
			display.setCurrent(gameState);
		}
	}

	protected void pauseApp() {
		if (gameState != null) {
			gameState.hideNotify();
		}
	}

	protected void destroyApp(boolean unconditional) {
		display.setCurrent(null);
		MID.this.notifyDestroyed();
	}
}
