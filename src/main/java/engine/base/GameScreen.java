/*
 * Base for game scenes: GameCanvas calls tick, which runs Stage's state machine, and draw, which
 * calls renderFrame unless state is -1. Stage's setState hook is passed on to onStateChange.
 */
package engine.base;

import javax.microedition.lcdui.Graphics;

/**
 * 每个游戏场景应该继承这个类
 */
public abstract class GameScreen extends Stage {
	public int screenWidth = GameCanvas.screenWidth;
	public int screenHeight = GameCanvas.screenHeight;
	public static int drawCount;
	public static int frameDelay = 10;

	public abstract void onStateChange(int stateId);

	public abstract void renderFrame(Graphics g);

	public final void tick() {
		super.tick();
	}

	public final void setState(int state) {
		onStateChange(state);
	}

	public final void draw(Graphics g) {
		if (this.state == -1) {
			System.out.println("  myscreen  尚未初始化  !!!!");
			return;
		}
		renderFrame(g);
	}
}
