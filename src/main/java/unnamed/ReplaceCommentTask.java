package unnamed;

/**
 * Loads another page of "我的评论" and puts the rebuilt list in place of the old one.
 */
final class ReplaceCommentTask extends Thread {
	private CommentScreen screen;

	ReplaceCommentTask(CommentScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		try {
			CommentScreen.loadMyComments(screen);
			// Removed before rebuilding, so the list added back is the one buildMyCommentList
			// leaves in myCommentList.
			screen.items.removeElement(screen.myCommentList);
			CommentScreen.buildMyCommentList(screen);
			screen.addItem(screen.myCommentList);
			screen.myCommentList.active = true;
			screen.myCommentList.refresh();
		} catch (Exception e) {
			GameMain.showTip(GameMain.errorMessage);
		}
		GameMain.hideLoading();
	}
}
