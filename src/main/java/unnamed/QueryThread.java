/*
 * Thread that sends the challenge with the screen's type, trimmed hours text and static target id,
 * then hides loading: code 0 goes back, 3001 opens a WaitScreen dialog, others show the message.
 */
package unnamed;

final class QueryThread extends Thread {
    private ChallengeScreen screen;

    QueryThread(ChallengeScreen screen) {
        this.screen = screen;
    }

    public final void run() {
		QueryResult result = GameMain.sendChallenge(ChallengeScreen.getChallengeType(this.screen), this.screen.hoursField.text.trim(), ChallengeScreen.targetUserId);
		
		GameMain.hideLoading();
		if (result != null) {
			if ("0".equals(result.code)) {
				GameMain.goBack();
			} else if ("3001".equals(result.code)) {
				DialogScreen waitScreen = new WaitScreen();
				waitScreen.okLabel = "查看";
				waitScreen.cancelLabel = "返回";
				waitScreen.showMessage(result.message);
				GameMain.popups[1] = waitScreen;
			} else {
				GameMain.showError(result.message);
			}
		}
	}
}
