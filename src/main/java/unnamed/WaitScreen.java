/*
 * Dialog whose close sets navigator state 3 when result is 1, otherwise pauses 600 ms.
 */
package unnamed;

final class WaitScreen extends DialogScreen {

	public final void onClose() {
		if (result == 1) {
			GameMain.navigator.nextState = 3;
		} else {
			try {
				Thread.sleep(600L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	

}
