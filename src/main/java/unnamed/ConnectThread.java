/*
 * Loads the user if needed; with a user it sets host.screen to a LoadingPage, otherwise hides
 * loading.
 */
package unnamed;

final class ConnectThread extends Thread {
	
	private GameMain host;

	ConnectThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		if (GameMain.currentUser == null) {
			GameMain.loadUser();
		}
		if (GameMain.currentUser != null) {
			host.screen = new LoadingPage();
		} else {
			GameMain.hideLoading();
		}
	}
}
