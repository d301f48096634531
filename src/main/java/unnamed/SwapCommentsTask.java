package unnamed;

/**
 * The first visit of the "我的评论" tab: loads the user's comments, builds their list and shows it
 * in place of the comment list.
 */
final class SwapCommentsTask extends Thread {
	private CommentScreen screen;

	SwapCommentsTask(CommentScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		try {
			CommentScreen.loadMyComments(screen);
			CommentScreen.buildMyCommentList(screen);

			screen.items.removeElement(screen.commentList);
			screen.items.addElement(screen.myCommentList);
			screen.myCommentList.active = true;
			screen.commentList.active = false;
			// Leaves no row selected until the list gets the focus.
			screen.myCommentList.select(-1);
		} catch (Exception e) {
			GameMain.showTip(GameMain.errorMessage);
		}
		// Runs after success or failure, so the loading indicator is always hidden.
		GameMain.hideLoading();
	}
}
