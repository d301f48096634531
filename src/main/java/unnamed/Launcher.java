package unnamed;

import javax.microedition.midlet.MIDlet;

public final class Launcher {

	private static String appTitle = " 搏击标靶-终极狙击王";
	private static int appId = 10337;
	private static String appCode = "YOUR_APP_CODE";
	private static String licenseKey = "YOUR_LICENSE_KEY";
	private static String iconPath = "/icon.png";

	private static int leftSoftKey = -6;
	private static int rightSoftKey = -7;

	private static boolean ready = false;

	public static void initSdk() {
		SdkBridge.init(appTitle, appId, appCode, licenseKey, iconPath);
		SdkBridge.configure(leftSoftKey, rightSoftKey);
	}

	/**
	 * Each call starts a new InitTask thread. Nothing prevents starting it twice.
	 */
	public static void startService() {
		Thread thread = new Thread(new InitTask());
		thread.start();
	}

	public static void startSdk(MIDlet midlet) {
		SdkBridge.start(midlet);
	}

	public static void stopSdk(MIDlet midlet) {
		SdkBridge.openGamesPage(midlet);
	}

	public static void connect(int score, boolean flag) {
		BackgroundTask task = new BackgroundTask(false, score);
		Thread thread = new Thread(task);
		// The result screen (state 34) draws isReady once, right after this key: clear the last
		// answer and give this one a few seconds to arrive.
		ready = false;
		thread.start();
		try {
			thread.join(5000);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * The player allowed the network: sign in in the background.
	 */
	public static void enableNetwork() {
		startService();
	}

	/**
	 * The answer code of a score submission; "0" means it was taken.
	 */
	static void load(String result) {
		setReady("0".equals(result));
	}

	/**
	 * What follows a taken score: the milestone rewards.
	 */
	static void launch(int score) {
		rewardPoints(score);
	}

	/**
	 * isReady and hasReady both return the same flag. Only package code can set it.
	 */
	public static boolean isReady() {
		return ready;
	}

	static void setReady(boolean value) {
		ready = value;
	}

	static boolean hasReady() {
		return ready;
	}

	/**
	 * Each call starts its own thread, so rewards for separate calls may overlap.
	 */
	static void rewardPoints(int points) {
		MilestoneReward reward = new MilestoneReward(points);
		Thread thread = new Thread(reward);
		thread.start();
	}
}
