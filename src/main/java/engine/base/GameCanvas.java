/*
 * Fixed-rate game loop on a full-screen Canvas. run repeats until stopped is set. Each frame it
 * turns the key stored by keyPressed and keyReleased into action codes, ticks the GameScreen given
 * to setScreen, repaints it and sleeps out the rest of frameMillis. Key, pointer, pause and size
 * state live in static fields that the event callbacks, the loop and the screens all share.
 */
package engine.base;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import unnamed.ListHelper;

public final class GameCanvas extends Canvas implements Runnable {
	public static int leftSoftKey = -6;
	public static int rightSoftKey = -7;
	/**
	 * Frame budget in milliseconds; 100 caps the loop at 10 frames per second.
	 */
	private static int frameMillis = 100;
	private static GameScreen currentScreen;
	public static short screenWidth;
	public static short screenHeight;
	public static short initialHeight;
	public static boolean paused;
	public static boolean stopped;
	public static long frameStart;
	public static long elapsed;
	public static int frameCount;
	public static String text = null;
	public static int repeatAction;
	public static int pressAction;
	public static int heldAction;
	public static int keyAction;
	private static boolean pointerDown;
	private static int pointerX;
	private static int pointerY;
	private static boolean dragging;
	private static int dragX;
	private static int dragY;
	private static int lastKey;
	private static int currentKey;
	/**
	 * Set by keyPressed until the loop has read the key, so a press released within one frame (a
	 * quick tap) is not lost: such a release only sets keyUp, and the loop drops the key once read.
	 */
	private static boolean keyUnread;
	private static boolean keyUp;
	public static short keyHeldFrames;

	public GameCanvas(MIDlet m) {
		// 探测按键码,异常被忽略
		try {
			getGameAction(-6);
		} catch (Exception e) {
		}
		try {
			getGameAction(6);
		} catch (Exception e) {
		}
		// Read before setFullScreenMode, so it keeps the height without full screen; sizeChanged
		// compares against it.
		initialHeight = ((short) getHeight());
		setFullScreenMode(true);
		screenWidth = ((short) getWidth());
		screenHeight = ((short) getHeight());
	}

	public final void run() {
		while (!stopped) {
			frameCount += 1;
			// Any exception in a frame is swallowed and the loop goes on to the next frame.
			try {
				frameStart = System.currentTimeMillis();
				repeatAction = pressAction = heldAction = keyAction = 0;
				// A key stays in currentKey until it is released, so each keyPressed yields one
				// pressAction, and while the key is held keyHeldFrames counts up.
				if (lastKey != currentKey) {
					// Trace: keyPressed(K) arrives between frames, and the next frame sees lastKey
					// 0 and currentKey K. So pressAction is set once and keyHeldFrames restarts at
					// 0; each later frame with K still down adds one.
					lastKey = currentKey;
					pressAction = mapKeyAlt(currentKey);
					keyHeldFrames = 0;
				} else if (currentKey != 0) {
					keyHeldFrames = ((short) (keyHeldFrames + 1));
				} else {
					keyHeldFrames = 0;
				}
				keyAction = mapKeyAlt(currentKey);
				heldAction = mapKeyCode(currentKey);
				if (pressAction != 0) {
					// repeatAction is nonzero only on the frame of a new press, while heldAction
					// is set on every frame the key stays down.
					repeatAction = mapKeyCode(currentKey);
				} else {
					repeatAction = 0;
				}
				// A key released before this frame read it is dropped now.
				keyUnread = false;
				if (keyUp) {
					lastKey = currentKey = 0;
					keyUp = false;
				}

				// UpdateFrame
				if (currentScreen != null) {
					currentScreen.tick();
				}

				if (pointerDown) {
					// Cleared after the tick, so a screen tap is visible to one tick only.
					pointerDown = false;
				}
				if (!paused) {
					repaint();
					// serviceRepaints blocks until paint has run, so the timing below includes
					// drawing.
					serviceRepaints();
				}

				// 补足剩余的帧时间
				if ((elapsed = System.currentTimeMillis() - frameStart) < frameMillis) {
					// Example: a frame that took 30 ms sleeps 70 ms.
					ListHelper.sleep(frameMillis - elapsed);
				}
				elapsed = System.currentTimeMillis() - frameStart;

			} catch (Exception e) {
			}
		}
	}

	public static void setScreen(GameScreen screen) {
		currentScreen = screen;

	}

	protected final void sizeChanged(int w, int h) {
		super.sizeChanged(w, h);
		// Size is only taken while screenHeight still equals the height from before full screen,
		// so once a different height is recorded later calls are ignored.
		if (initialHeight == screenHeight) {
			screenHeight = ((short) h);
			screenWidth = ((short) w);
		}
	}

	public final void paint(Graphics g) {
		if (paused) {
			return;
		}

		if (currentScreen == null) {
			return;
		}
		currentScreen.draw(g);
	}

	public final void hideNotify() {
		paused = true;
		// Key state is cleared so a key held while hidden is not reported on return.
		keyAction = lastKey = currentKey = 0;
	}

	public final void showNotify() {
		paused = false;
		keyAction = lastKey = currentKey = 0;
	}

	public final void keyPressed(int key) {
		currentKey = key;
		keyUnread = true;
		keyUp = false;
	}

	private int mapKeyCode(int key) {
		if (key == 0) {
			return 0;
		}
		if (key == rightSoftKey) {
			// Soft keys get 98 and 99 in place of a game action.
			return 98;
		}
		if (key == leftSoftKey) {
			return 99;
		}
		return getGameAction(key);
	}

	public final void keyReleased(int result) {
		if (result == currentKey) {
			if (keyUnread) {
				keyUp = true;
			} else {
				lastKey = currentKey = 0;
			}
		}
	}

	private int mapKeyAlt(int key) {
		if (key == 0) {
			return 0;
		}
		if (key == rightSoftKey) {
			return 98;
		}
		if (key == leftSoftKey) {
			return 99;
		}
		return getGameAction(key);
	}

	public final void keyRepeated(int result) {
	}

	protected final void pointerPressed(int x, int y) {
		pointerDown = true;
		pointerX = x;
		pointerY = y;
	}

	protected final void pointerReleased(int x, int y) {
		dragging = pointerDown = false;
	}

	protected final void pointerDragged(int x, int y) {
		if (!dragging) {
			dragging = true;
		}
		dragX = x;
		dragY = y;
	}
}
