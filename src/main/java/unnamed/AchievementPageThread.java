/*
 * Builds and installs an AchievementPage off the UI thread; an Exception shows the error instead,
 * and loading is hidden either way.
 */
package unnamed;

final class AchievementPageThread extends Thread {
	private GameMain host;

	AchievementPageThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new AchievementPage());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
