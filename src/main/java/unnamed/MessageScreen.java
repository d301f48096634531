package unnamed;

import engine.base.GameCanvas;

/**
 * One comment opened from CommentScreen: who wrote it and when in a header row, the text below.
 * CommentScreen sets session and mode before it queues state 43; mode 1 is one of the user's own
 * comments.
 */
public final class MessageScreen extends TitleScreen {
	public static CommentEntry session;
	public static int mode;
	private WrappedText panel;

	public MessageScreen() {
		font = Theme.smallFont;
		CommentEntry comment = session;
		String writer = mode == 1 ? "我的评论" : comment.name;
		BaseScreen header = new BackgroundPanel();
		header.font = Theme.smallFont;
		// The header row is 25 high, and the text below starts 25 under contentY to match.
		header.setBounds(0, contentY, screenWidth, 25);
		header.bordered = false;
		BaseItem label = new IndentedLabel(writer, Theme.smallFont, 10);
		label.height = 25;
		header.addItem(label);
		label = new HighlightLabel("时间:" + ListHelper.formatTime(comment.date), Theme.smallFont, 10);
		label.height = 25;
		header.addTextRight(label);
		// HighlightLabel draws 10 px right of x; this keeps the time 10 px inside the row's end.
		label.x -= 20;
		header.active = false;
		addItem(header);
		// Text wraps at 10/11 of the content width, e.g. 240 gives 218; keys 1 and 6 scroll it.
		panel = WrappedText.wrapText(comment.body, contentWidth * 10 / 11, Theme.smallFont);
		panel.setBounds(contentX + 10, contentY + 25 + 6, contentWidth - 20, contentHeight - 25 - 6);
		addItem(panel);
		panel.active = true;
	}

	public final void update() {
		super.update();
		if (GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 4;
			return;
		} else if (GameCanvas.pressAction == 99) {
			GameMain.goBack();
			return;
		}
		panel.update();
	}
}
