/*
 * Deferred state changes: tick runs update, then applies any pending nextState by calling setState
 * before state and stateTime change, and otherwise counts stateTime up.
 */
package engine.base;

public abstract class Stage {
	public void tick() {
		update();
		if (this.nextState != -1) {
			int n = this.nextState;
			this.nextState = -1;
			setState(n);
			this.state = n;
			this.stateTime = 0;
		} else {
			this.stateTime += 1;
		}
	}

	public abstract void setState(int newState);

	public int state = 0;

	public abstract void update();

	public int nextState = -1;
	public int stateTime;
}
