/*
 * Builds and installs a FriendRequestScreen off the UI thread; an Exception shows the error, then
 * loading is hidden.
 */
package unnamed;

final class ShopLoadThread extends Thread {
	private GameMain host;

	ShopLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new FriendRequestScreen());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
