/*
 * STAND-IN for the community add-on's game server ("移动游戏圈圈"). It is not the real service:
 * a plain HTTP server on the JDK's com.sun.net.httpserver, its data kept in memory, loaded at start
 * from seed.txt beside this file and changed by the requests. Nothing is persisted.
 *
 * Start:  java stubs/community-server/CommunityServer.java [port] [seed file]
 *         (port 18080 by default, 0 for a free one; the seed is looked up as given, then as
 *         seed.txt and stubs/community-server/seed.txt from the working directory)
 * In-process (tests): CommunityServer s = CommunityServer.start(0, seedFile); s.port(); s.stop();
 *
 * Wire format: every request is GET /<action>?uid=<user id>&k=v..., values percent-encoded UTF-8.
 * The answer is text/plain UTF-8: line 1 "code|message" (code 0 = ok), then one record a line,
 * fields split on '|' and percent-encoded. Paged actions (page 1-based, size) answer "pages|page"
 * on line 2 (page clamped into 1..pages, pages >= 1).
 *   user         userId|name|rank|score|points   (rank: 1-based place by best score)
 *   message      id|senderId|senderName|time|status|content   (time ms; status 1 until first listed, then 0: the client keeps unread ids)
 *   comment      id|author|name|date|body
 *   achievement  title|points|progress|value|unlocked   (progress 0..100, value "3/10")
 *   challenge    id|fromId|fromName|toId|toName|hours|time|state   (0 pending, 1 done, 2 expired)
 * GET /games is the featured games page (HTML) opened by the game's menu "精品游戏".
 */
package communityserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Requests reach handle, which turns the path into an action name, decodes the query into a map,
 * and holds the server's lock while it builds either the HTML games page or the text from answer,
 * so the in-memory lists change one request at a time. A RuntimeException thrown in an action
 * comes back as a code-500 first line with HTTP status 200. In answer, every action except login
 * first needs the uid to name a known user. Each listing action builds a filtered, sorted list and
 * calls page for its slice. Comments, messages and challenges draw their ids from the one nextId
 * counter. A user's rank and points are worked out again on each read, and so is whether a
 * challenge has expired.
 */
public class CommunityServer implements HttpHandler {

	static final class User {
		String id;
		String name;
		long best;
		long reward;
		int submits;
		final Set<String> friends = new LinkedHashSet<String>();
	}

	static final class Comment {
		long id;
		String author;
		long time;
		String body;
	}

	static final class Message {
		long id;
		String from;
		String to;
		long time;
		int status;
		String content;
	}

	static final class Challenge {
		long id;
		String from;
		String to;
		int hours;
		long time;
		int state;
		String type;
	}

	static final class Achievement {
		String title;
		int points;
		String metric;
		long goal;
	}

	static final class Game {
		String title;
		String text;
	}

	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** friend requests: (from, to) pairs in the order they were made */
	private final List<String[]> requests = new ArrayList<String[]>();
	private final List<Comment> comments = new ArrayList<Comment>();
	private final List<Message> messages = new ArrayList<Message>();
	private final List<Challenge> challenges = new ArrayList<Challenge>();
	private final List<Achievement> achievements = new ArrayList<Achievement>();
	private final List<Game> games = new ArrayList<Game>();
	private long nextId = 1;
	private int nextUser = 1;
	private HttpServer http;
	/** main logs each request on stdout; in-process servers stay quiet */
	private boolean log;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		File seed = findSeed(args.length > 1 ? args[1] : null);
		CommunityServer server = start(port, seed);
		server.log = true;
		System.out.println("Community server stand-in on http://localhost:" + server.port() + "/ ("
				+ server.users.size() + " users from " + seed + ")");
	}

	static File findSeed(String given) throws IOException {
		String[] candidates = { given, "seed.txt", "stubs/community-server/seed.txt" };
		for (String c : candidates) {
			if (c != null && new File(c).isFile()) {
				return new File(c);
			}
		}
		throw new IOException("seed file not found; pass it as the second argument");
	}

	public static CommunityServer start(int port, File seed) throws IOException {
		CommunityServer server = new CommunityServer();
		if (seed != null) {
			server.load(seed);
		}
		server.http = HttpServer.create(new InetSocketAddress(port), 0);
		server.http.createContext("/", server);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	// ---------------------------------------------------------------- seed

	void load(File file) throws IOException {
		long now = System.currentTimeMillis();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			int number = 0;
			while ((line = in.readLine()) != null) {
				number++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				try {
					seed(f, now);
				} catch (RuntimeException e) {
					throw new IOException(file + ":" + number + ": " + e, e);
				}
			}
		} finally {
			in.close();
		}
	}

	/** Times in the seed are minutes before the server's start. */
	private void seed(String[] f, long now) {
		String kind = f[0];
		if (kind.equals("user")) { // user|id|name|best score|reward points
			User u = new User();
			u.id = f[1];
			u.name = f[2];
			u.best = Long.parseLong(f[3]);
			u.reward = Long.parseLong(f[4]);
			u.submits = u.best > 0 ? 1 : 0;
			users.put(u.id, u);
			if (u.id.matches("u\\d+")) {
				nextUser = Math.max(nextUser, Integer.parseInt(u.id.substring(1)) + 1);
			}
		} else if (kind.equals("friend")) { // friend|a|b
			user(f[1]).friends.add(f[2]);
			user(f[2]).friends.add(f[1]);
		} else if (kind.equals("request")) { // request|from|to
			user(f[1]);
			user(f[2]);
			requests.add(new String[] { f[1], f[2] });
		} else if (kind.equals("comment")) { // comment|author|minutes ago|body
			Comment c = new Comment();
			c.id = nextId++;
			c.author = user(f[1]).id;
			c.time = now - Long.parseLong(f[2]) * 60000L;
			c.body = f[3];
			comments.add(c);
		} else if (kind.equals("message")) { // message|from|to|minutes ago|status|content
			Message m = new Message();
			m.id = nextId++;
			m.from = user(f[1]).id;
			m.to = user(f[2]).id;
			m.time = now - Long.parseLong(f[3]) * 60000L;
			m.status = Integer.parseInt(f[4]);
			m.content = f[5];
			messages.add(m);
		} else if (kind.equals("challenge")) { // challenge|from|to|hours|minutes ago|state
			Challenge c = new Challenge();
			c.id = nextId++;
			c.from = user(f[1]).id;
			c.to = user(f[2]).id;
			c.hours = Integer.parseInt(f[3]);
			c.time = now - Long.parseLong(f[4]) * 60000L;
			c.state = Integer.parseInt(f[5]);
			c.type = "0";
			challenges.add(c);
		} else if (kind.equals("achievement")) { // achievement|title|points|metric|goal
			Achievement a = new Achievement();
			a.title = f[1];
			a.points = Integer.parseInt(f[2]);
			a.metric = f[3];
			a.goal = Long.parseLong(f[4]);
			achievements.add(a);
		} else if (kind.equals("game")) { // game|title|text
			Game g = new Game();
			g.title = f[1];
			g.text = f[2];
			games.add(g);
		} else {
			throw new IllegalArgumentException("unknown record " + kind);
		}
	}

	private User user(String id) {
		User u = users.get(id);
		if (u == null) {
			throw new IllegalArgumentException("unknown user " + id);
		}
		return u;
	}

	// ---------------------------------------------------------------- HTTP

	static final class Answer {
		final StringBuilder text = new StringBuilder();

		Answer(int code, String message) {
			line(String.valueOf(code), message);
		}

		Answer line(Object... fields) {
			for (int i = 0; i < fields.length; i++) {
				if (i > 0) {
					text.append('|');
				}
				text.append(encode(String.valueOf(fields[i])));
			}
			text.append('\n');
			return this;
		}
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				q.put(k, v);
			}
		}
		return q;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String action = path.startsWith("/") ? path.substring(1) : path;
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		byte[] body;
		String type = "text/plain; charset=UTF-8";
		int status = 200;
		try {
			synchronized (this) {
				if (action.equals("games")) {
					body = gamesPage().getBytes("UTF-8");
					type = "text/html; charset=UTF-8";
				} else if (!exchange.getRequestMethod().equals("GET")) {
					status = 405;
					body = new Answer(405, "只接受 GET").text.toString().getBytes("UTF-8");
				} else {
					body = answer(action, q).text.toString().getBytes("UTF-8");
				}
			}
		} catch (RuntimeException e) {
			body = new Answer(500, "服务器错误: " + e).text.toString().getBytes("UTF-8");
		}
		if (log) {
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
					+ new String(body, 0, Math.min(body.length, 60), "UTF-8").split("\n")[0]);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private String gamesPage() {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
				+ "<title>精品游戏</title></head><body><h1>精品游戏</h1><ul>");
		for (Game g : games) {
			sb.append("<li><b>").append(html(g.title)).append("</b> ").append(html(g.text)).append("</li>");
		}
		return sb.append("</ul></body></html>").toString();
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- actions

	Answer answer(String action, Map<String, String> q) {
		if (action.equals("login")) {
			return login(q.get("uid"));
		}
		User me = users.get(nz(q.get("uid")));
		if (me == null) {
			return new Answer(2, "请先登录");
		}
		if (action.equals("rename")) {
			String name = nz(q.get("name")).trim();
			if (name.length() == 0 || name.length() > 12) {
				return new Answer(1, "昵称应为1到12个字");
			}
			me.name = name;
			return new Answer(0, "昵称已修改").line(userFields(me, points(me)));
		}
		if (action.equals("score")) {
			long score;
			try {
				score = Long.parseLong(nz(q.get("score")).trim());
			} catch (NumberFormatException e) {
				return new Answer(1, "成绩无效");
			}
			if (score < 0) {
				return new Answer(1, "成绩无效");
			}
			me.submits++;
			if (score > me.best) {
				me.best = score;
			}
			return new Answer(0, "成绩已经提交").line(userFields(me, points(me)));
		}
		if (action.equals("reward")) {
			long p;
			try {
				p = Long.parseLong(nz(q.get("points")).trim());
			} catch (NumberFormatException e) {
				return new Answer(1, "积分无效");
			}
			if (p <= 0) {
				return new Answer(1, "积分无效");
			}
			me.reward += p;
			return new Answer(0, "获得" + p + "积分").line(userFields(me, points(me)));
		}
		if (action.equals("ranks")) {
			List<User> list = new ArrayList<User>();
			if ("friend".equals(q.get("scope"))) {
				for (String id : me.friends) {
					list.add(users.get(id));
				}
				Collections.sort(list, byScore());
			} else {
				list = ranking();
				list.remove(me); // the user's own record comes first instead
			}
			Answer a = new Answer(0, "");
			int[] range = page(a, list.size(), q);
			a.line(userFields(me, points(me)));
			for (int i = range[0]; i < range[1]; i++) {
				a.line(userFields(list.get(i), points(list.get(i))));
			}
			return a;
		}
		if (action.equals("friendpoints")) {
			List<User> list = new ArrayList<User>();
			for (String id : me.friends) {
				list.add(users.get(id));
			}
			Collections.sort(list, new Comparator<User>() {
				public int compare(User a, User b) {
					long d = points(b) - points(a);
					return d != 0 ? (d > 0 ? 1 : -1) : a.id.compareTo(b.id);
				}
			});
			Answer a = new Answer(0, "").line(userFields(me, points(me)));
			for (User u : list) {
				a.line(userFields(u, points(u)));
			}
			return a;
		}
		if (action.equals("achievements")) {
			User who = me;
			String friend = q.get("friend");
			if (friend != null && friend.length() > 0) {
				who = users.get(friend);
				if (who == null) {
					return new Answer(1, "没有这个用户");
				}
			}
			Answer a = new Answer(0, "");
			for (int pass = 1; pass >= 0; pass--) { // unlocked first
				for (Achievement ach : achievements) {
					long have = Math.min(metric(who, ach.metric), ach.goal);
					int unlocked = have >= ach.goal ? 1 : 0;
					if (unlocked == pass) {
						a.line(ach.title, ach.points, ach.goal > 0 ? have * 100 / ach.goal : 100,
								have + "/" + ach.goal, unlocked);
					}
				}
			}
			return a;
		}
		if (action.equals("comments")) {
			boolean mine = "1".equals(q.get("mine"));
			List<Comment> list = new ArrayList<Comment>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				Comment c = comments.get(i);
				if (!mine || c.author.equals(me.id)) {
					list.add(c);
				}
			}
			Collections.sort(list, new Comparator<Comment>() {
				public int compare(Comment a, Comment b) {
					return a.time != b.time ? (a.time < b.time ? 1 : -1) : (a.id < b.id ? 1 : -1);
				}
			});
			Answer a = new Answer(0, "");
			int[] range = page(a, list.size(), q);
			for (int i = range[0]; i < range[1]; i++) {
				Comment c = list.get(i);
				a.line(c.id, c.author, users.get(c.author).name, c.time, c.body);
			}
			return a;
		}
		if (action.equals("post")) {
			String text = nz(q.get("text")).trim();
			if (text.length() == 0) {
				return new Answer(1, "内容不能为空");
			}
			Comment c = new Comment();
			c.id = nextId++;
			c.author = me.id;
			c.time = System.currentTimeMillis();
			c.body = text;
			comments.add(c);
			return new Answer(0, "评论已发表").line(c.id, c.author, me.name, c.time, c.body);
		}
		if (action.equals("delcomment")) {
			Comment c = find(comments, q.get("id"));
			if (c == null) {
				return new Answer(1, "没有这条评论");
			}
			if (!c.author.equals(me.id)) {
				return new Answer(3, "只能删除自己的评论");
			}
			comments.remove(c);
			return new Answer(0, "评论已删除");
		}
		if (action.equals("friends")) {
			String filter = nz(q.get("filter")).trim();
			List<User> list = new ArrayList<User>();
			for (String id : me.friends) {
				User u = users.get(id);
				if (filter.length() == 0 || u.name.contains(filter) || u.id.contains(filter)) {
					list.add(u);
				}
			}
			return users(list, q);
		}
		if (action.equals("delfriend")) {
			User other = users.get(nz(q.get("friend")));
			if (other == null || !me.friends.contains(other.id)) {
				return new Answer(1, "TA不是你的好友");
			}
			me.friends.remove(other.id);
			other.friends.remove(me.id);
			return new Answer(0, "好友已删除");
		}
		if (action.equals("messages")) {
			List<Message> list = new ArrayList<Message>();
			for (Message m : messages) {
				if (m.to.equals(me.id)) {
					list.add(m);
				}
			}
			Collections.sort(list, new Comparator<Message>() {
				public int compare(Message a, Message b) {
					return a.time != b.time ? (a.time < b.time ? 1 : -1) : (a.id < b.id ? 1 : -1);
				}
			});
			Answer a = new Answer(0, "");
			int[] range = page(a, list.size(), q);
			for (int i = range[0]; i < range[1]; i++) {
				Message m = list.get(i);
				a.line(m.id, m.from, users.get(m.from).name, m.time, m.status, m.content);
				m.status = 0; // listed once, it is delivered
			}
			return a;
		}
		if (action.equals("send")) {
			User to = users.get(nz(q.get("to")));
			if (to == null) {
				return new Answer(1, "没有这个用户");
			}
			String text = nz(q.get("text")).trim();
			if (text.length() == 0) {
				return new Answer(1, "内容不能为空");
			}
			Message m = new Message();
			m.id = nextId++;
			m.from = me.id;
			m.to = to.id;
			m.time = System.currentTimeMillis();
			m.content = text;
			m.status = 1;
			messages.add(m);
			return new Answer(0, "消息已发送");
		}
		if (action.equals("delmessage")) {
			Message m = find(messages, q.get("id"));
			if (m == null || !m.to.equals(me.id)) {
				return new Answer(1, "没有这条消息");
			}
			messages.remove(m);
			return new Answer(0, "消息已删除");
		}
		if (action.equals("search")) {
			String text = nz(q.get("q")).trim();
			List<User> list = new ArrayList<User>();
			for (User u : users.values()) {
				if (u != me && (u.name.contains(text) || u.id.contains(text))) {
					list.add(u);
				}
			}
			return users(list, q);
		}
		if (action.equals("addfriend")) {
			String name = nz(q.get("name")).trim();
			User other = users.get(name);
			if (other == null) {
				for (User u : users.values()) {
					if (u.name.equals(name)) {
						other = u;
						break;
					}
				}
			}
			if (other == null) {
				return new Answer(1, "没有这个用户");
			}
			if (other == me) {
				return new Answer(1, "不能加自己为好友");
			}
			if (me.friends.contains(other.id)) {
				return new Answer(2, "TA已经是你的好友");
			}
			String[] back = request(other.id, me.id);
			if (back != null) { // TA asked first: both become friends
				requests.remove(back);
				befriend(me, other);
				return new Answer(0, "你们已成为好友");
			}
			if (request(me.id, other.id) != null) {
				return new Answer(3, "已经发过好友请求");
			}
			requests.add(new String[] { me.id, other.id });
			return new Answer(0, "好友请求已发出");
		}
		if (action.equals("requests")) {
			List<User> list = new ArrayList<User>();
			for (String[] r : requests) {
				if (r[1].equals(me.id)) {
					list.add(users.get(r[0]));
				}
			}
			Answer a = new Answer(0, "");
			int[] range = page(a, list.size(), q);
			for (int i = range[0]; i < range[1]; i++) {
				a.line(userFields(list.get(i), points(list.get(i))));
			}
			return a;
		}
		if (action.equals("accept")) {
			String[] r = request(nz(q.get("from")), me.id);
			if (r == null) {
				return new Answer(1, "没有这个好友请求");
			}
			requests.remove(r);
			befriend(me, users.get(r[0]));
			return new Answer(0, "你们已成为好友");
		}
		if (action.equals("challenge")) {
			User to = users.get(nz(q.get("to")));
			if (to == null || to == me) {
				return new Answer(1, "没有这个用户");
			}
			int hours;
			try {
				hours = Integer.parseInt(nz(q.get("hours")).trim());
			} catch (NumberFormatException e) {
				hours = 24;
			}
			if (hours <= 0) {
				hours = 24;
			}
			long now = System.currentTimeMillis();
			for (Challenge c : challenges) {
				if (c.from.equals(me.id) && c.to.equals(to.id) && state(c, now) == 0) {
					return new Answer(3001, "你已向TA发起过挑战");
				}
			}
			Challenge c = new Challenge();
			c.id = nextId++;
			c.from = me.id;
			c.to = to.id;
			c.hours = hours;
			c.time = now;
			c.type = nz(q.get("type"));
			challenges.add(c);
			return new Answer(0, "挑战已发出");
		}
		if (action.equals("challenges")) {
			boolean sent = "sent".equals(q.get("box"));
			long now = System.currentTimeMillis();
			List<Challenge> list = new ArrayList<Challenge>();
			for (int i = challenges.size() - 1; i >= 0; i--) {
				Challenge c = challenges.get(i);
				if ((sent ? c.from : c.to).equals(me.id)) {
					list.add(c);
				}
			}
			Collections.sort(list, new Comparator<Challenge>() {
				public int compare(Challenge a, Challenge b) {
					return a.time != b.time ? (a.time < b.time ? 1 : -1) : (a.id < b.id ? 1 : -1);
				}
			});
			Answer a = new Answer(0, "");
			int[] range = page(a, list.size(), q);
			for (int i = range[0]; i < range[1]; i++) {
				Challenge c = list.get(i);
				a.line(c.id, c.from, users.get(c.from).name, c.to, users.get(c.to).name, c.hours, c.time,
						state(c, now));
			}
			return a;
		}
		if (action.equals("delchallenge")) {
			Challenge c = find(challenges, q.get("id"));
			if (c == null || !(c.from.equals(me.id) || c.to.equals(me.id))) {
				return new Answer(1, "没有这个挑战");
			}
			challenges.remove(c);
			return new Answer(0, "挑战已删除");
		}
		return new Answer(404, "未知的请求: " + action);
	}

	private Answer login(String uid) {
		User u = users.get(nz(uid));
		if (u == null) {
			u = new User();
			int n = nextUser++;
			while (users.containsKey("u" + n)) {
				n = nextUser++;
			}
			u.id = "u" + n;
			u.name = "游客" + n;
			users.put(u.id, u);
		}
		return new Answer(0, "欢迎," + u.name).line(userFields(u, points(u)));
	}

	private Answer users(List<User> list, Map<String, String> q) {
		Answer a = new Answer(0, "");
		int[] range = page(a, list.size(), q);
		for (int i = range[0]; i < range[1]; i++) {
			a.line(userFields(list.get(i), points(list.get(i))));
		}
		return a;
	}

	/** Writes "pages|page" and returns the [from, to) range of the page. */
	private static int[] page(Answer a, int total, Map<String, String> q) {
		int size = number(q.get("size"), 10);
		if (size < 1) {
			size = 10;
		}
		int pages = Math.max(1, (total + size - 1) / size);
		int page = number(q.get("page"), 1);
		page = Math.max(1, Math.min(pages, page));
		a.line(pages, page);
		int from = (page - 1) * size;
		return new int[] { from, Math.min(total, from + size) };
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(nz(s).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private Object[] userFields(User u, long points) {
		return new Object[] { u.id, u.name, rank(u), u.best, points };
	}

	private static Comparator<User> byScore() {
		return new Comparator<User>() {
			public int compare(User a, User b) {
				return a.best != b.best ? (a.best < b.best ? 1 : -1) : a.id.compareTo(b.id);
			}
		};
	}

	private List<User> ranking() {
		List<User> list = new ArrayList<User>(users.values());
		Collections.sort(list, byScore());
		return list;
	}

	private int rank(User u) {
		return ranking().indexOf(u) + 1;
	}

	/** Achievement points: the rewards sent by the game plus the achievements unlocked. */
	long points(User u) {
		long p = u.reward;
		for (Achievement a : achievements) {
			if (metric(u, a.metric) >= a.goal) {
				p += a.points;
			}
		}
		return p;
	}

	private long metric(User u, String metric) {
		if (metric.equals("score")) {
			return u.best;
		}
		if (metric.equals("submits")) {
			return u.submits;
		}
		if (metric.equals("friends")) {
			return u.friends.size();
		}
		if (metric.equals("reward")) {
			return u.reward;
		}
		long n = 0;
		if (metric.equals("comments")) {
			for (Comment c : comments) {
				if (c.author.equals(u.id)) {
					n++;
				}
			}
		} else if (metric.equals("messages")) {
			for (Message m : messages) {
				if (m.from.equals(u.id)) {
					n++;
				}
			}
		} else if (metric.equals("challenges")) {
			for (Challenge c : challenges) {
				if (c.from.equals(u.id)) {
					n++;
				}
			}
		}
		return n;
	}

	private int state(Challenge c, long now) {
		if (c.state == 0 && now > c.time + c.hours * 3600000L) {
			return 2;
		}
		return c.state;
	}

	private String[] request(String from, String to) {
		for (String[] r : requests) {
			if (r[0].equals(from) && r[1].equals(to)) {
				return r;
			}
		}
		return null;
	}

	private static void befriend(User a, User b) {
		a.friends.add(b.id);
		b.friends.add(a.id);
	}

	private static <T> T find(List<T> list, String id) {
		long want;
		try {
			want = Long.parseLong(nz(id).trim());
		} catch (NumberFormatException e) {
			return null;
		}
		for (T t : list) {
			long have = t instanceof Comment ? ((Comment) t).id
					: t instanceof Message ? ((Message) t).id : ((Challenge) t).id;
			if (have == want) {
				return t;
			}
		}
		return null;
	}
}
