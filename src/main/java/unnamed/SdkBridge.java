package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import engine.base.GameCanvas;

/**
 * The add-on's side of the door from the game. It keeps the settings handed over by Launcher, the
 * signed-in user (RMS store "community"), the server address (JAD attribute Community-Server) and
 * the community's canvas while it runs over the game.
 *
 * Every network call is GET base/action?uid=..&appId=..&params; the answer is UTF-8 text, line 1
 * "code|message", then one record a line, fields split on '|' and percent-decoded.
 */
public final class SdkBridge {
	public static final String SERVER_PROPERTY = "Community-Server";
	public static final String USER_PROPERTY = "Community-User";
	public static final String DEFAULT_SERVER = "http://localhost:18080";
	private static final String STORE = "community";

	public static String code = "";
	public static String message = "";
	public static String uid = "";

	/** what Launcher.initSdk hands over; the community shows title and iconPath */
	public static String title = "";
	public static int appId;
	static String appCode = "";
	static String licenseKey = "";
	public static String iconPath = "";

	private static String server;
	/** the MIDlet the community runs in (the game's, or MyMidlet alone) */
	public static MIDlet midlet;
	/**
	 * alone is true when engine.base.MyMidlet runs the community by itself; leaving then ends the
	 * MIDlet instead of showing the game again.
	 */
	private static boolean alone;
	private static Displayable previous;
	private static GameCanvas canvas;
	private static Thread loop;
	private static final Object lock = new Object();

	public static void init(String appTitle, int id, String code, String key, String icon) {
		title = appTitle;
		appId = id;
		appCode = code;
		licenseKey = key;
		iconPath = icon;
	}

	public static void configure(int left, int right) {
		GameCanvas.leftSoftKey = left;
		GameCanvas.rightSoftKey = right;
	}

	/**
	 * Before a score submission: reads the server setting and signs in when no user is known yet. A
	 * failed sign-in is left to submitScore, which then reports the failure.
	 */
	public static void init() {
		settings();
		if (uid.length() == 0) {
			try {
				login();
			} catch (IOException e) {
				message = e.toString();
			}
		}
	}

	/**
	 * Signs in with the stored uid (the server makes a new user for an empty or unknown one) and
	 * keeps the uid the server answers with. Returns the user record, or null when code is not "0".
	 */
	public static String[] login() throws IOException {
		settings();
		Vector rows = request("login", "");
		if (!"0".equals(code) || rows.size() == 0) {
			return null;
		}
		return (String[]) rows.elementAt(0);
	}

	/**
	 * Submits the score and returns the answer code; "-1" when the server cannot be reached.
	 */
	public static String submitScore(int score) {
		try {
			request("score", "score=" + score);
			return code;
		} catch (IOException e) {
			message = e.toString();
			return "-1";
		}
	}

	/**
	 * Adds achievement points for the signed-in user. A failure is dropped: the game goes on.
	 */
	public static void reward(String points) {
		try {
			request("reward", "points=" + ListHelper.encode(points.trim()));
		} catch (IOException e) {
		}
	}

	/**
	 * Used by engine.base.MyMidlet: the community runs alone on that MIDlet's own canvas.
	 */
	public static void attach(MIDlet midlet) {
		SdkBridge.midlet = midlet;
		alone = true;
		server = null;
		settings();
	}

	/**
	 * The community over the game: a new engine canvas with the community screen and its own loop
	 * thread. leave() shows the Displayable that was current before.
	 */
	public static void start(MIDlet midlet) {
		synchronized (lock) {
			if (loop != null && loop.isAlive() && canvas != null) {
				// already running: just show it again
				Display.getDisplay(midlet).setCurrent(canvas);
				return;
			}
			if (SdkBridge.midlet != midlet) {
				server = null;
			}
			SdkBridge.midlet = midlet;
			alone = false;
			settings();
			Display display = Display.getDisplay(midlet);
			Displayable current = display.getCurrent();
			if (current != null && !(current instanceof GameCanvas)) {
				previous = current;
			}
			waitLoop();
			GameCanvas.stopped = false;
			canvas = new GameCanvas(midlet);
			GameCanvas.setScreen(new GameMain());
			loop = new Thread(canvas);
			loop.start();
			display.setCurrent(canvas);
		}
	}

	/**
	 * Used by engine.base.MyMidlet to run the loop of its own canvas.
	 */
	public static void run(GameCanvas own) {
		synchronized (lock) {
			if (loop != null && loop.isAlive()) {
				return;
			}
			waitLoop();
			GameCanvas.stopped = false;
			canvas = own;
			GameCanvas.setScreen(new GameMain());
			loop = new Thread(own);
			loop.start();
		}
	}

	/**
	 * A loop that was told to stop ends within one frame; wait for it so two loops never run.
	 */
	private static void waitLoop() {
		if (loop != null && loop != Thread.currentThread()) {
			try {
				loop.join(2000);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Menu "精品游戏": the featured games page of the same server.
	 */
	public static void openGamesPage(MIDlet midlet) {
		if (SdkBridge.midlet == null) {
			SdkBridge.midlet = midlet;
		}
		settings();
		try {
			midlet.platformRequest(server + "/games?appId=" + appId);
		} catch (Exception e) {
		}
	}

	/**
	 * The left soft key of the community: back to the game, or the end of the MIDlet when the
	 * community runs alone.
	 */
	public static void leave() {
		GameCanvas.stopped = true;
		GameCanvas.setScreen(null);
		MIDlet midlet = SdkBridge.midlet;
		if (midlet == null) {
			return;
		}
		if (alone) {
			midlet.notifyDestroyed();
			return;
		}
		if (previous != null) {
			Display.getDisplay(midlet).setCurrent(previous);
		}
		canvas = null;
	}

	/**
	 * Reads the server address and the stored uid once. The MIDlet is the one given to start/attach,
	 * else the game's, else the engine's.
	 */
	static void settings() {
		if (server != null) {
			return;
		}
		MIDlet midlet = SdkBridge.midlet;
		if (midlet == null) {
			midlet = gamePackage.MID.instance;
		}
		if (midlet == null) {
			midlet = engine.base.MyMidlet.instance;
		}
		String address = null;
		String user = null;
		if (midlet != null) {
			address = midlet.getAppProperty(SERVER_PROPERTY);
			user = midlet.getAppProperty(USER_PROPERTY);
			// started alone, nobody called init: the suite's own name and icon stand for the game
			if (title.length() == 0) {
				String name = midlet.getAppProperty("MIDlet-Name");
				String icon = midlet.getAppProperty("MIDlet-Icon");
				title = name != null ? name : title;
				iconPath = icon != null ? icon : "/icon.png";
			}
		}
		if (uid.length() == 0) {
			String stored = loadUid();
			if (stored != null) {
				uid = stored;
			} else if (user != null) {
				uid = user.trim();
			}
		}
		server = address != null ? address.trim() : DEFAULT_SERVER;
	}

	private static String loadUid() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE, true);
			if (rs.getNumRecords() > 0) {
				byte[] data = rs.getRecord(1);
				if (data != null) {
					return new String(data, "UTF-8");
				}
			}
		} catch (Exception e) {
		} finally {
			close(rs);
		}
		return null;
	}

	private static void saveUid() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(STORE, true);
			byte[] data = uid.getBytes("UTF-8");
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
		} finally {
			close(rs);
		}
	}

	private static void close(RecordStore rs) {
		if (rs != null) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * GET base/action?uid=..&appId=..&params. Sets code and message from the first line and returns
	 * the following lines as String[] rows. A failed connection or an HTTP status other than 200
	 * throws IOException.
	 */
	public static synchronized Vector request(String action, String params) throws IOException {
		settings();
		StringBuffer url = new StringBuffer(server);
		url.append('/').append(action).append("?uid=").append(ListHelper.encode(uid));
		url.append("&appId=").append(appId);
		if (params != null && params.length() > 0) {
			url.append('&').append(params);
		}
		HttpConnection connection = null;
		InputStream in = null;
		String text;
		try {
			connection = (HttpConnection) Connector.open(url.toString());
			connection.setRequestMethod(HttpConnection.GET);
			int status = connection.getResponseCode();
			if (status != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + status);
			}
			in = connection.openInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			text = new String(out.toByteArray(), "UTF-8");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException e) {
				}
			}
		}
		Vector lines = lines(text);
		if (lines.size() == 0) {
			throw new IOException("empty answer");
		}
		String[] head = split((String) lines.elementAt(0));
		code = head[0];
		message = head.length > 1 ? head[1] : "";
		Vector rows = new Vector();
		for (int i = 1; i < lines.size(); i++) {
			rows.addElement(split((String) lines.elementAt(i)));
		}
		if ("login".equals(action) && "0".equals(code) && rows.size() > 0) {
			// the server names the user: a new one for an empty or unknown uid
			String[] user = (String[]) rows.elementAt(0);
			if (user[0].length() > 0 && !user[0].equals(uid)) {
				uid = user[0];
				saveUid();
			}
		}
		return rows;
	}

	private static Vector lines(String text) {
		Vector lines = new Vector();
		int start = 0;
		int length = text.length();
		while (start < length) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = length;
			}
			String line = text.substring(start, end);
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			if (line.length() > 0) {
				lines.addElement(line);
			}
			start = end + 1;
		}
		return lines;
	}

	/**
	 * Splits a line on '|' and percent-decodes each field.
	 */
	public static String[] split(String line) {
		Vector fields = new Vector();
		int start = 0;
		while (true) {
			int end = line.indexOf('|', start);
			if (end < 0) {
				fields.addElement(decode(line.substring(start)));
				break;
			}
			fields.addElement(decode(line.substring(start, end)));
			start = end + 1;
		}
		String[] result = new String[fields.size()];
		fields.copyInto(result);
		return result;
	}

	/**
	 * The reverse of ListHelper.encode; '+' is read as a space too.
	 */
	static String decode(String s) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%') {
				out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.write(c == '+' ? ' ' : c);
			}
		}
		try {
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return new String(out.toByteArray());
		}
	}
}
