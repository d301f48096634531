package unnamed;

/**
 * Loads another page of the comment list and puts the rebuilt list in place of the old one.
 */
final class ReloadCommentsTask extends Thread {
	private CommentScreen screen;

	ReloadCommentsTask(CommentScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		try {
			CommentScreen.reloadComments(screen);
			// Same order as the other paging threads: reload, drop the old list, rebuild, then
			// add it back.
			screen.items.removeElement(screen.commentList);
			CommentScreen.rebuildCommentList(screen);
			screen.addItem(screen.commentList);
			screen.commentList.active = true;
			screen.commentList.refresh();
		} catch (Exception e) {
			GameMain.showTip(GameMain.errorMessage);
		}
		// Runs after success or failure, so the loading indicator is always hidden.
		GameMain.hideLoading();
	}
}
