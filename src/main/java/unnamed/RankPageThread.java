/*
 * Builds and installs a RankPage off the UI thread; an Exception shows the error, then loading is
 * hidden.
 */
package unnamed;

final class RankPageThread extends Thread {
	private GameMain host;

	RankPageThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new RankPage());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
