/*
 * Builds and installs a FriendScreen off the UI thread; an Exception shows the error, then loading
 * is hidden.
 */
package unnamed;

final class ListLoadThread extends Thread {
	private GameMain host;

	ListLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new FriendScreen());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
