/*
 * Installs the screen already stored in host.screen, then hides loading.
 */
package unnamed;

final class PageSwitchThread extends Thread {
	private GameMain host;

	PageSwitchThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		GameMain.setScreen(this.host.screen);
		GameMain.hideLoading();
	}
}
