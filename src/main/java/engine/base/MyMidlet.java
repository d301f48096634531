package engine.base;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.ListHelper;
import unnamed.SdkBridge;

/**
 * Holds the one engine canvas and a log form that is built lazily. instance points at the most
 * recently constructed MIDlet.
 */
public class MyMidlet extends MIDlet implements CommandListener {
	public GameCanvas gameCanvas;
	public static MyMidlet instance;
	public Display display;

	public MyMidlet() {
		instance = this;
		display = Display.getDisplay(this);
		gameCanvas = new GameCanvas(this);
	}

	/**
	 * Started alone, the MIDlet runs the community on its own canvas: the community screen and the
	 * canvas loop start once; a later startApp (after a pause) only shows the canvas again.
	 */
	public void startApp() {
		SdkBridge.attach(this);
		SdkBridge.run(this.gameCanvas);
		Display.getDisplay(this).setCurrent(this.gameCanvas);
	}

	public final void showGame() {
		Display.getDisplay(this).setCurrent(this.gameCanvas);
		// Full screen is set again each time the game is shown, for example on return from the log
		// form.
		this.gameCanvas.setFullScreenMode(true);
	}

	public final void showScreen(Displayable sd) {
		Display.getDisplay(this).setCurrent(sd);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		GameCanvas.stopped = true;
	}

	/**
	 * Only the log form's clear and back commands are handled. Any other command or screen is
	 * ignored.
	 */
	public void commandAction(Command command, Displayable displayable) {
		ListHelper.log(" commandAction     " + displayable);
		if (displayable == this.logForm) {
			if (command == this.backCommand) {
				showGame();
				return;
			} else if (command == this.clearCommand) {
				clear();
				return;
			}
		}
	}

	/**
	 * Builds the log form on first use, reusing existing command objects, then empties it.
	 */
	private void clear() {
		if (this.logForm == null) {
			this.logForm = new Form("LOG", null);
			this.logForm.addCommand(this.clearCommand == null ? (this.clearCommand = new Command("清除", Command.OK, 0))
					: this.clearCommand);
			this.logForm.addCommand(this.backCommand == null ? (this.backCommand = new Command("返回", Command.BACK, 0))
					: this.backCommand);
			this.logForm.setCommandListener(this);
		}
		this.logForm.deleteAll();
	}

	private Command backCommand;
	private Form logForm;
	private Command clearCommand;

}
