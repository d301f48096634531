package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import engine.base.GameScreen;

/**
 * The community's screen controller: the current page and the popup over it, the loading
 * indicator, the text input, the requests to the community server and the way back to the game.
 * Pages queue the next state in navigator.nextState; onStateChange opens it.
 */
public final class GameMain extends GameScreen implements CommandListener {
	public static GameMain navigator;
	public static ScreenView[] popups = new ScreenView[2];
	public static PageEntry currentUser;
	public static String errorMessage = "网络连接失败";
	public static String title;
	public static Image headerImage;
	public static String backgroundPath;
	public static String commentTitle;
	public static int avatarId;
	/** The page count and the current page of the last paged request. */
	public static int totalPages;
	public static int currentPage;

	private static ScreenView current;
	private static boolean loading;
	private static int loadingTick;

	/** The page ConnectThread leaves standing after sign-in. */
	public ScreenView screen;
	public MainPage mainPage;
	private boolean connecting = true;
	private TextBox input;
	private byte inputCode;
	private Displayable inputReturn;
	private final Command okCommand = new Command("确定", Command.OK, 0);
	private final Command cancelCommand = new Command("取消", Command.BACK, 0);

	public GameMain() {
		navigator = this;
		popups[1] = null;
		showLoading();
		new ConnectThread(this).start();
	}

	// ---------- frames ----------

	public void update() {
		if (connecting && screen != null) {
			connecting = false;
			new PageSwitchThread(this).start();
			nextState = 0;
		}
		if (state == 0 && mainPage != null && current != mainPage) {
			setScreen(mainPage);
			hideLoading();
		}
		loadingTick++;
		if (loading) {
			return;
		}
		if (popups[1] != null) {
			popups[1].update();
		} else if (connecting) {
			// the sign-in failed and its error box is closed: back to the game
			goBack();
		} else if (current != null) {
			current.update();
		}
	}

	public void renderFrame(Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		if (current != null) {
			current.render(g);
		} else {
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth, screenHeight);
		}
		ScreenView popup = popups[1];
		if (popup != null) {
			g.setClip(0, 0, screenWidth, screenHeight);
			popup.render(g);
		}
		if (loading) {
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setFont(Theme.smallFont);
			String text = "加载中" + "...".substring(0, loadingTick / 3 % 4);
			int w = Theme.smallFont.stringWidth("加载中...") + 20;
			int h = Theme.smallFont.getHeight() + 12;
			int x = screenWidth - w >> 1;
			int y = screenHeight - h >> 1;
			g.setColor(0x262425);
			g.fillRect(x, y, w, h);
			g.setColor(0x3f770a);
			g.drawRect(x, y, w - 1, h - 1);
			g.setColor(0xffffff);
			g.drawString(text, x + 10, y + 6, Graphics.LEFT | Graphics.TOP);
		}
	}

	/**
	 * Opens the page of a state; most pages are built by a thread while the loading indicator
	 * stands.
	 */
	public void onStateChange(int id) {
		Thread thread = null;
		switch (id) {
		case 0:
			if (mainPage != null && currentUser != null) {
				setScreen(mainPage);
				return;
			}
			thread = new MainPageLoadThread(this);
			break;
		case 1:
			thread = new RankPageThread(this);
			break;
		case 2:
			thread = new AchievementPageThread(this);
			break;
		case 3:
			thread = new DataLoadThread(this);
			break;
		case 4:
			thread = new InfoLoadThread(this);
			break;
		case 5:
			thread = new ListLoadThread(this);
			break;
		case 6:
			thread = new RecordLoadThread(this);
			break;
		case 7:
			getInput().show((byte) 7);
			return;
		case 9:
		case 17:
		case 42:
			SendScreen.mode = id;
			setScreen(new SendScreen());
			return;
		case 10:
			thread = new ProfileLoadThread(this);
			break;
		case 16:
			setScreen(new ReplyScreen());
			return;
		case 32:
			setScreen(new ChallengeScreen());
			return;
		case 43:
			setScreen(new MessageScreen());
			return;
		case 51:
			thread = new ShopLoadThread(this);
			break;
		case 54:
			thread = new MenuLoadThread(this);
			break;
		default:
			return;
		}
		showLoading();
		thread.start();
	}

	public static void setScreen(ScreenView view) {
		current = view;
	}

	public static ScreenView getScreen() {
		return current;
	}

	public static void showLoading() {
		loading = true;
	}

	public static void hideLoading() {
		loading = false;
	}

	public static boolean isLoading() {
		return loading;
	}

	/**
	 * A box over the page; 8 or a soft key closes it.
	 */
	public static void showTip(String text) {
		FrameBox box = new FrameBox();
		WrappedText body = WrappedText.wrapText(text, box.contentWidth - 20, Theme.smallFont);
		body.bordered = false;
		body.setBounds(box.contentX + 10, box.contentY + 10, box.contentWidth - 20, box.contentHeight - 20);
		box.addItem(body);
		popups[1] = box;
	}

	public static void showError(String text) {
		showTip(text == null ? errorMessage : text);
	}

	/**
	 * Leaves the community for the game (or ends it when it runs alone).
	 */
	public static void goBack() {
		popups[1] = null;
		SdkBridge.leave();
	}

	// ---------- the text input ----------

	public static GameMain getInput() {
		return navigator;
	}

	/**
	 * Opens a TextBox: 1 the user's name, 2 the friend filter, 7 a friend to add, 11/13/14 the
	 * text of a message, a reply or a comment.
	 */
	public void show(byte code) {
		String label = "请输入";
		String text = "";
		if (code == 1) {
			label = "修改昵称";
			text = currentUser.name;
		} else if (code == 2) {
			label = "查找好友";
		} else if (code == 7) {
			label = "添加好友";
		} else if (Preferences.pendingText != null) {
			text = Preferences.pendingText;
		}
		inputCode = code;
		input = new TextBox(label, text, 200, TextField.ANY);
		input.addCommand(okCommand);
		input.addCommand(cancelCommand);
		input.setCommandListener(this);
		Display display = Display.getDisplay(SdkBridge.midlet);
		inputReturn = display.getCurrent();
		display.setCurrent(input);
	}

	public void commandAction(Command c, Displayable d) {
		Display.getDisplay(SdkBridge.midlet).setCurrent(inputReturn);
		if (c != okCommand) {
			// the friend to add belongs to the friends page, whichever page asked for it
			if (inputCode == 7 && !(current instanceof FriendScreen)) {
				nextState = 5;
			}
			return;
		}
		String text = input.getString();
		if (inputCode == 1) {
			if (text.trim().length() > 0 && rename(text.trim())) {
				nextState = state;
			}
		} else if (inputCode == 2) {
			((FriendScreen) current).searchField.text = text;
		} else if (inputCode == 7) {
			if (text.trim().length() > 0) {
				SearchResultScreen.setSearch(text.trim(), "0");
				showLoading();
				new StartupThread(this).start();
			}
		} else if (current instanceof SendScreen) {
			((SendScreen) current).inputField.setText(text);
		}
	}

	// ---------- requests ----------

	/**
	 * Sends a request; a failure or an answer other than "0" leaves its message in errorMessage
	 * and throws.
	 */
	private static Vector call(String action, String params) {
		try {
			Vector rows = SdkBridge.request(action, params);
			if (!"0".equals(SdkBridge.code)) {
				errorMessage = SdkBridge.message;
				throw new RuntimeException(errorMessage);
			}
			return rows;
		} catch (IOException e) {
			errorMessage = "网络连接失败";
			throw new RuntimeException(errorMessage);
		}
	}

	/**
	 * A paged request: the first row holds the page count and the current page.
	 */
	private static Vector page(String action, String params, int page, int size) {
		Vector rows = call(action, params + "&page=" + page + "&size=" + size);
		String[] paging = (String[]) rows.elementAt(0);
		totalPages = Integer.parseInt(paging[0]);
		currentPage = Integer.parseInt(paging[1]);
		rows.removeElementAt(0);
		return rows;
	}

	private static boolean done(String action, String params) {
		try {
			call(action, params);
			return true;
		} catch (RuntimeException e) {
			showError(errorMessage);
			return false;
		}
	}

	private static Vector users(Vector rows) {
		for (int i = 0; i < rows.size(); i++) {
			rows.setElementAt(new PageEntry((String[]) rows.elementAt(i)), i);
		}
		return rows;
	}

	/**
	 * Signs in; on failure the error shows and currentUser stays null.
	 */
	public static void loadUser() {
		try {
			currentUser = new PageEntry((String[]) call("login", "").elementAt(0));
		} catch (RuntimeException e) {
			showError(errorMessage);
		}
	}

	/**
	 * What the home page and the page headers show of the game.
	 */
	public static void initMain() {
		title = SdkBridge.title;
		commentTitle = SdkBridge.title;
		backgroundPath = SdkBridge.iconPath;
		headerImage = ListHelper.loadImage(backgroundPath);
		avatarId = 0;
	}

	static boolean rename(String name) {
		if (done("rename", "name=" + ListHelper.encode(name))) {
			currentUser.name = name;
			return true;
		}
		return false;
	}

	public static Vector loadTopRanks(int page, int size) {
		return users(page("ranks", "scope=top", page, size));
	}

	public static Vector loadFriendRanks(int page, int size) {
		return users(page("ranks", "scope=friend", page, size));
	}

	public static Vector loadRankEntries() {
		return users(call("friendpoints", ""));
	}

	public static Vector loadAchievements() {
		return achievements(call("achievements", ""));
	}

	static Vector loadFriendAchievements(String friendId) {
		return achievements(call("achievements", "friend=" + ListHelper.encode(friendId)));
	}

	private static Vector achievements(Vector rows) {
		for (int i = 0; i < rows.size(); i++) {
			rows.setElementAt(new Achievement((String[]) rows.elementAt(i)), i);
		}
		return rows;
	}

	public static Vector fetchComments(int page, int size) {
		return comments(page("comments", "mine=0", page, size));
	}

	public static Vector fetchMyComments(int page, int size) {
		return comments(page("comments", "mine=1", page, size));
	}

	private static Vector comments(Vector rows) {
		for (int i = 0; i < rows.size(); i++) {
			rows.setElementAt(new CommentEntry((String[]) rows.elementAt(i)), i);
		}
		return rows;
	}

	/** text comes encoded by ListHelper.encode. */
	public static boolean postMessage(String text) {
		return done("post", "text=" + text);
	}

	public static boolean deleteComment(String id) {
		return done("delcomment", "id=" + ListHelper.encode(id));
	}

	public static Vector fetchFriends(int page, int size) {
		return users(page("friends", "filter=", page, size));
	}

	static boolean deleteFriend(String friendId) {
		return done("delfriend", "friend=" + ListHelper.encode(friendId));
	}

	public static Vector fetchMessages(int page, int size) {
		Vector rows = page("messages", "", page, size);
		for (int i = 0; i < rows.size(); i++) {
			rows.setElementAt(new Message((String[]) rows.elementAt(i)), i);
		}
		return rows;
	}

	/** text comes encoded by ListHelper.encode. */
	public static boolean sendMessage(String to, String text) {
		return done("send", "to=" + ListHelper.encode(to) + "&text=" + text);
	}

	public static boolean deleteMessage(String id) {
		return done("delmessage", "id=" + ListHelper.encode(id));
	}

	public static Vector search(String query, String category, int page, int size) {
		return users(page("search", "q=" + ListHelper.encode(query) + "&cat=" + ListHelper.encode(category), page, size));
	}

	public static boolean addFriend(String userId) {
		if (done("addfriend", "name=" + ListHelper.encode(userId))) {
			showTip(SdkBridge.message);
			return true;
		}
		return false;
	}

	static Vector fetchRequests(int page, int size) {
		return users(page("requests", "", page, size));
	}

	static boolean acceptFriend(String userId) {
		return done("accept", "from=" + ListHelper.encode(userId));
	}

	/**
	 * Sends a challenge; the answer comes back whatever its code, null when the server can't be
	 * reached.
	 */
	public static QueryResult sendChallenge(int type, String hours, String target) {
		try {
			SdkBridge.request("challenge", "to=" + ListHelper.encode(target) + "&hours=" + ListHelper.encode(hours) + "&type=" + type);
			return new QueryResult(SdkBridge.code, SdkBridge.message);
		} catch (IOException e) {
			errorMessage = "网络连接失败";
			showError(errorMessage);
			return null;
		}
	}

	static Vector fetchChallenges(String box, int page, int size) {
		return page("challenges", "box=" + box, page, size);
	}

	static boolean deleteChallenge(String id) {
		return done("delchallenge", "id=" + ListHelper.encode(id));
	}
}
