package unnamed;

/**
 * Loads another page of friends and builds the list again; buildFriendItems adds it to the screen.
 */
final class ReloadListTask extends Thread {
	private FriendScreen screen;

	ReloadListTask(FriendScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		try {
			FriendScreen.reloadFriends();
			// The old list goes first, because buildFriendItems adds a new one to items.
			FriendScreen.detachFriendList(screen);
			screen.buildFriendItems(FriendScreen.allFriends);
		} catch (Exception e) {
			GameMain.showTip(GameMain.errorMessage);
		}
		GameMain.hideLoading();
	}
}
