package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

/** The text input and popups as the user meets them, and the server as any user sees it. */
final class Typing {
	static void until(BooleanSupplier done) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
	}

	/** Waits for GameMain's TextBox titled title, types text over what it held (returned), presses OK. */
	static String type(String title, String text) throws Exception {
		return answer(title, text, "okCommand");
	}

	/** Waits for GameMain's TextBox titled title and presses 取消. */
	static void cancel(String title) throws Exception {
		answer(title, null, "cancelCommand");
	}

	private static String answer(String title, String text, String command) throws Exception {
		Display display = Display.getDisplay(SdkBridge.midlet);
		until(() -> display.getCurrent() instanceof TextBox);
		TextBox box = (TextBox) display.getCurrent();
		assertEquals(title, box.getTitle());
		String held = box.getString();
		if (text != null) {
			box.setString(text);
		}
		Field pressed = GameMain.class.getDeclaredField(command);
		pressed.setAccessible(true);
		GameMain.navigator.commandAction((Command) pressed.get(GameMain.navigator), box);
		Thread.sleep(300);
		Community.idle();
		return held;
	}

	/** Waits for a new page of old's class in its place. */
	static ScreenView reopened(ScreenView old) throws Exception {
		until(() -> GameMain.getScreen() != old);
		return Community.waitFor(old.getClass());
	}

	static ScreenView popup(Class type) throws Exception {
		until(() -> type.isInstance(GameMain.popups[1]));
		assertTrue("popup " + GameMain.popups[1], type.isInstance(GameMain.popups[1]));
		return GameMain.popups[1];
	}

	/** What a list or page shows, dates and times as D. */
	static String shown(Object item) {
		String s = item instanceof ScreenView ? Community.texts((ScreenView) item) : Community.texts((BaseItem) item);
		return s.replaceAll("\\d{4}-\\d\\d-\\d\\d( \\d\\d:\\d\\d)?", "D");
	}

	/** A request to the server as uid, its answer decoded. */
	static String ask(String uid, String action, String params) throws Exception {
		URL url = new URL("http://localhost:" + Community.server.port() + "/" + action + "?uid=" + uid + "&" + params);
		try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
			return URLDecoder.decode(in.useDelimiter("\\A").next(), "UTF-8");
		}
	}
}
