/*
 * Loads the user if none is cached; with a user it runs GameMain.initMain and then builds the
 * MainPage into host.mainPage, otherwise hides loading.
 */
package unnamed;

final class MainPageLoadThread extends Thread {
	private GameMain host;

	MainPageLoadThread(GameMain host) {
		this.host = host;
	}

	public final void run() {
		if (GameMain.currentUser == null) {
			GameMain.loadUser();
		}
		if (GameMain.currentUser != null) {
			GameMain.initMain();
			System.out.println("before new CM_Base_Main_Page");
			host.mainPage = new MainPage();
			System.out.println("after new CM_Base_Main_Page");
		} else {
			GameMain.hideLoading();
		}
	}
}
