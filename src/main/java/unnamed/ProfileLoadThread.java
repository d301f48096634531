/*
 * Builds and installs a FriendAchievementsScreen off the UI thread; an Exception shows the error,
 * then loading is hidden.
 */
package unnamed;

final class ProfileLoadThread extends Thread {
	private GameMain host;

	ProfileLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		try {
			GameMain.setScreen(new FriendAchievementsScreen());
		} catch (Exception ex) {
			GameMain.showError(GameMain.errorMessage);
			ex.printStackTrace();
		}
		GameMain.hideLoading();
	}
}
