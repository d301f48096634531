/*
 * Builds and installs an ActivityScreen off the UI thread; an Exception shows the error, then
 * loading is hidden.
 */
package unnamed;

final class MenuLoadThread extends Thread {
	private GameMain host;

	MenuLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new ActivityScreen());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
