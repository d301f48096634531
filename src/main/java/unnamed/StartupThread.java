/*
 * Builds and installs a SearchResultScreen off the UI thread; an Exception shows the error, then
 * loading is hidden.
 */
package unnamed;

final class StartupThread extends Thread {
	private GameMain host;

	StartupThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new SearchResultScreen());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
