/*
 * Loads the friend ranking for an AchievementPage off the UI thread and shows it. The fetch into
 * the shared static AchievementPage.rankEntries runs only while that cache is null; a
 * RuntimeException shows the error and returns with the page unchanged. On success the user's own
 * entry is dropped, the rank list is built and takes myList's place, and the loading indicator is
 * hidden.
 */
package unnamed;

final class AchievementDataThread extends Thread {

	private AchievementPage owner;
	
	AchievementDataThread(AchievementPage owner) {
		this.owner = owner;
	}
	
	public final void run() {
		AchievementPage owner = this.owner;
		if (AchievementPage.rankEntries == null) {
			try {
				AchievementPage.rankEntries = GameMain.loadRankEntries();
			} catch (RuntimeException e) {
				// the error shows and the page stays as it was
				GameMain.showError(GameMain.errorMessage);
				GameMain.hideLoading();
				return;
			}
			System.out.println(".................1");
			if(AchievementPage.rankEntries != null) {
				int i = AchievementPage.rankEntries.size();
				// Only the first entry matching the current user's userId is removed, and the
				// break stops the loop before the shifted elements are walked.
				for(int j = 0; j < i; j++) {
					PageEntry entry = (PageEntry)AchievementPage.rankEntries.elementAt(j);
					if(entry.userId.equals(GameMain.currentUser.userId)) {
						AchievementPage.rankEntries.removeElementAt(j);
						break;
					}
				}
			}
			System.out.println(".................2");
		}
		
		AchievementPage.refreshRankList(this.owner);
		this.owner.items.removeElement(this.owner.myList);
		this.owner.items.addElement(this.owner.rankList);
		this.owner.rankList.active = true;
		this.owner.myList.active = false;
		this.owner.rankList.listener = this.owner;
		this.owner.rankList.requestFocus();
		
		GameMain.hideLoading();
	}
}
