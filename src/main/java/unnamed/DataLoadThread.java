/*
 * Installs the new page as the screen; an Exception thrown while building it shows the error
 * instead, and loading is hidden in either case.
 */
package unnamed;

/**
 * Builds ChallengesPage off the UI thread.
 */
final class DataLoadThread extends Thread {
	private GameMain host;

	DataLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new ChallengesPage());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
