package unnamed;

import java.io.IOException;

/**
 * Started by Launcher.startService when the player allows the network: reads the server setting
 * and signs in (a first start gets a new user whose id is kept in RMS). A failure is left for the
 * next network call to report.
 */
final class InitTask implements Runnable {

	public final void run() {
		try {
			SdkBridge.login();
		} catch (IOException e) {
		}
	}
}
