/*
 * Builds and installs a MessageListScreen off the UI thread; an Exception shows the error, then
 * loading is hidden.
 */
package unnamed;

final class RecordLoadThread extends Thread {

	private GameMain host;

	RecordLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new MessageListScreen());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
