/*
 * Sends SdkBridge one reward per score threshold reached, on whatever thread runs it. The checks
 * are independent rather than else-if, so a score earns every lower tier too: 650 passes 100, 150,
 * 300 and 600 and sends four rewards.
 */
package unnamed;

final class MilestoneReward implements Runnable {
	private final int score;

	MilestoneReward(int score) {
		this.score = score;
	}

	public final void run() {
		if (score >= 100) {
			SdkBridge.reward("5");
		}
		if (score >= 150) {
			SdkBridge.reward(" 15");
		}
		if (score >= 300) {
			SdkBridge.reward("20");
		}
		if (score >= 600) {
			SdkBridge.reward("40");
		}
		if (score >= 1000) {
			SdkBridge.reward("70");
		}
		if (score >= 2000) {
			SdkBridge.reward("100");
		}
		if (score >= 3000) {
			SdkBridge.reward("120");
		}
		if (score >= 5000) {
			SdkBridge.reward("150");
		}
		if (score >= 10000) {
			SdkBridge.reward("180");
		}
		if (score >= 30000) {
			SdkBridge.reward("300");
		}
	}
}
