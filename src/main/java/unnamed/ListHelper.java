package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Helpers shared by the community pages: images, text, dates, the paging row and the ids of
 * unread messages kept in RMS.
 */
public final class ListHelper {
	private static final String UNREAD_STORE = "unreadIds";
	private static final String SPECIAL_CHARS = "|&=%#<>\\'\"";
	private static int clipX, clipY, clipWidth, clipHeight;

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	public static void log(String text) {
		System.out.println(text);
	}

	/**
	 * A missing image is logged and gives null.
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			log("no image " + path);
			return null;
		}
	}

	public static Image loadAvatar(int avatarId) {
		Image image = loadImage("/res/avatar" + avatarId + ".png");
		return image != null ? image : AchievementItem.defaultImage;
	}

	/**
	 * Scales an image to 40 px high, keeping its proportions.
	 */
	public static Image scaleImage(Image image) {
		int w = image.getWidth();
		int h = image.getHeight();
		int nh = 40;
		int nw = w * nh / h;
		int[] src = new int[w * h];
		image.getRGB(src, 0, w, 0, 0, w, h);
		int[] dst = new int[nw * nh];
		for (int y = 0; y < nh; y++) {
			for (int x = 0; x < nw; x++) {
				dst[y * nw + x] = src[(y * h / nh) * w + x * w / nw];
			}
		}
		return Image.createRGBImage(dst, nw, nh, true);
	}

	public static void drawCenteredString(Graphics g, String text, int centerX, int centerY) {
		g.drawString(text, centerX, centerY - (g.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
	}

	public static void fillBox(Graphics g, int color, int x, int y, int width, int height) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public static void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
	}

	public static void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Breaks the text at '\n' and wherever a line would grow wider than width.
	 */
	public static String[] splitLines(String text, Font font, int width) {
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
				continue;
			}
			if (line.length() > 0 && font.stringWidth(line.toString() + c) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			line.append(c);
		}
		lines.addElement(line.toString());
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public static String wrapLines(String text, int width, Font font) {
		String[] lines = splitLines(text, font, width);
		StringBuffer sb = new StringBuffer(lines[0]);
		for (int i = 1; i < lines.length; i++) {
			sb.append('\n').append(lines[i]);
		}
		return sb.toString();
	}

	/**
	 * Cuts the text to fit width, ending it with "..." when it had to be cut.
	 */
	public static String truncate(String text, int width, Font font) {
		if (font.stringWidth(text) <= width) {
			return text;
		}
		int end = text.length();
		while (end > 0 && font.stringWidth(text.substring(0, end) + "...") > width) {
			end--;
		}
		return text.substring(0, end) + "...";
	}

	public static String formatDate(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-" + twoDigits(c.get(Calendar.DAY_OF_MONTH));
	}

	public static String formatTime(long time) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));
		return formatDate(time) + " " + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(c.get(Calendar.MINUTE));
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	public static String formatValue(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Percent-encodes the UTF-8 bytes of the text for a request.
	 */
	public static String encode(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.') {
				sb.append((char) b);
			} else {
				sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
			}
		}
		return sb.toString();
	}

	public static boolean hasSpecialChars(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (SPECIAL_CHARS.indexOf(text.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The ids of unread messages, each mapped to the number of the record that holds it.
	 */
	public static Hashtable loadUnreadIds() {
		Hashtable ids = new Hashtable();
		try {
			RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
			RecordEnumeration e = store.enumerateRecords(null, null, false);
			while (e.hasNextElement()) {
				int recordId = e.nextRecordId();
				ids.put(new String(store.getRecord(recordId), "UTF-8"), new Integer(recordId));
			}
			e.destroy();
			store.closeRecordStore();
		} catch (Exception e) {
			log("loadUnreadIds " + e);
		}
		return ids;
	}

	public static void saveUnreadId(String id) {
		try {
			RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
			byte[] data = id.getBytes("UTF-8");
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
			log("saveUnreadId " + e);
		}
	}

	public static void removeUnreadId(int recordId) {
		try {
			RecordStore store = RecordStore.openRecordStore(UNREAD_STORE, true);
			store.deleteRecord(recordId);
			store.closeRecordStore();
		} catch (Exception e) {
			log("removeUnreadId " + e);
		}
	}

	/**
	 * The row an empty list shows: "没有记录" with pad pixels above and below.
	 */
	public static BaseItem createEmptyItem(int width, byte pad) {
		BaseItem item = new BaseItem(0, "没有记录", Theme.smallFont);
		item.height += pad + pad;
		return item;
	}

	/**
	 * Adds the paging row: "上一页" from the second page on, the page number, "下一页" before the
	 * last page. Only the two links can be selected.
	 */
	public static void addPagingRow(BaseScreen list, int width, int pages, int page) {
		ListRow row = new ListRow();
		row.width = width;
		WrappedText text = new WrappedText();
		text.font = Theme.smallFont;
		text.padding = 8;
		text.setWidth(width);
		text.addText(page + "/" + pages, 0);
		if (page > 1) {
			text.addInline("上一页", 4158986);
			text.focusables.addElement(text.items.lastElement());
		}
		if (page < pages) {
			text.addInline("下一页", 4158986);
			text.focusables.addElement(text.items.lastElement());
		}
		row.layoutIn(text);
		list.addItem(row);
		row.layoutIn(text);
	}

	/**
	 * Adds a row with a bar filled to progress percent of half the width.
	 */
	public static void addProgressBar(BaseScreen list, final int progress, int width, int color) {
		BaseItem bar = new BaseItem(color, null) {
			public void paint(Graphics g) {
				g.setColor(0xc8c8c8);
				g.drawRect(x, y + 2, width - 1, height - 5);
				g.setColor(0x3f760a);
				g.fillRect(x + 1, y + 3, (width - 2) * Math.min(100, Math.max(0, progress)) / 100, height - 6);
			}
		};
		bar.width = width >> 1;
		bar.height = list.font.getHeight();
		list.addItem(bar);
	}
}
