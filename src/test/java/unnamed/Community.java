package unnamed;

import java.io.File;
import java.io.FileWriter;

import communityserver.CommunityServer;
import engine.base.GameCanvas;
import engine.base.MyMidlet;

/**
 * Starts the server stand-in from its seed and engine.base.MyMidlet headless in MicroEmulator,
 * signed in as a seeded user, and drives it with key actions as a user would.
 */
final class Community {
	static final File SEED = new File("stubs/community-server/seed.txt");
	static CommunityServer server;

	/** Signs in as uid (a seeded user), through the JAD settings, and waits for the home page. */
	static void start(String uid) throws Exception {
		server = CommunityServer.start(0, SEED);
		final File jad = File.createTempFile("community", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		w.write("Community-Server: http://localhost:" + server.port() + "\nCommunity-User: " + uid + "\n");
		w.close();
		System.setProperty("java.awt.headless", "true");
		Thread emulator = new Thread() {
			public void run() {
				org.microemu.app.Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
						"--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(),
						"engine.base.MyMidlet" });
			}
		};
		emulator.setDaemon(true);
		emulator.start();
		waitFor(MainPage.class);
	}

	/** Presses the key of an engine action: 1 up, 6 down, 2 left, 5 right, 8 fire, 99/98 soft keys. */
	static void key(int action) throws Exception {
		int code = action == 1 ? -1 : action == 6 ? -2 : action == 2 ? -3 : action == 5 ? -4 : action == 8 ? -5
				: action == 99 ? -6 : -7;
		GameCanvas canvas = MyMidlet.instance.gameCanvas;
		canvas.keyPressed(code);
		canvas.keyReleased(code);
		Thread.sleep(250);
		idle();
	}

	/**
	 * With a page's tab bar focused on its first tab: the second tab's first load fails (the server
	 * is down) and its error is closed, down is pressed on that tab, then the server is back (from
	 * its seed) and the tab is tried again.
	 */
	static void secondTabAfterAFailedLoad() throws Exception {
		int port = server.port();
		server.stop();
		key(5);
		Typing.popup(FrameBox.class);
		key(8);
		key(6);
		server = CommunityServer.start(port, SEED);
		key(5);
	}

	static void keys(int action, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			key(action);
		}
	}

	/** Waits for the loading indicator to go. */
	static void idle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (GameMain.isLoading() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(150);
	}

	/** Queues a state as a page would and waits for its screen. */
	static ScreenView open(int state, Class page) throws Exception {
		GameMain.navigator.nextState = state;
		return waitFor(page);
	}

	/** From the home page, steps down to its row-th entry, selects it and waits for its page. */
	static ScreenView openFromHome(int row, Class page) throws Exception {
		open(0, MainPage.class);
		keys(6, row);
		key(8);
		return waitFor(page);
	}

	static ScreenView waitFor(Class page) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!(page.isInstance(GameMain.getScreen()) && !GameMain.isLoading()) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		if (!page.isInstance(GameMain.getScreen())) {
			throw new AssertionError("expected " + page.getName() + " but " + GameMain.getScreen() + " shows, popup "
					+ GameMain.popups[1] + ", error " + GameMain.errorMessage);
		}
		Thread.sleep(150);
		return GameMain.getScreen();
	}

	/** The texts of a list's items and of the lists inside them, in order, for assertions. */
	static String texts(BaseItem item) {
		StringBuffer sb = new StringBuffer();
		if (item.text != null) {
			sb.append(item.text).append('\n');
		}
		if (item instanceof BaseScreen) {
			BaseScreen list = (BaseScreen) item;
			for (int i = 0; i < list.items.size(); i++) {
				sb.append(texts((BaseItem) list.items.elementAt(i)));
			}
		} else if (item instanceof IconItem && ((IconItem) item).panel != null) {
			sb.append(texts(((IconItem) item).panel));
		} else if (item instanceof ListRow && ((ListRow) item).textField != null) {
			sb.append(texts(((ListRow) item).textField));
		}
		return sb.toString();
	}

	static String texts(ScreenView screen) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < screen.items.size(); i++) {
			sb.append(texts((BaseItem) screen.items.elementAt(i)));
		}
		return sb.toString();
	}
}
