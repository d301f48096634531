/*
 * Builds and installs a CommentScreen off the UI thread; an Exception shows the error, then
 * loading is hidden.
 */
package unnamed;

final class InfoLoadThread extends Thread {
	private GameMain host;

	InfoLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new CommentScreen());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
