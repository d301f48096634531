/*
 * A list row hosting one WrappedText: layoutIn sizes the row to the text height plus a gap above
 * and below and centers the text vertically, while moveBy and paint carry the text along with the
 * row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ListRow extends BaseItem {
	
	public WrappedText textField;
	
	private int marginX = 9;
	private int rightMargin = 4;
	private int gap = 3;
	
	public final void layoutIn(WrappedText text) {
		textField = text;
		int h = 0;
		if (textField != null) {
			h = textField.textHeight;
		}
		// With textHeight 14 and gap 3, height is 20 and the text sits 3 pixels below the row top.
		height = h + gap + gap;
		int x = marginX;
		text.fitHeight(height);
		// Shift binds looser than minus, so this is (height - textHeight) / 2.
		text.setBounds(x, y + (height - text.textHeight >> 1), width - x - rightMargin, height);
		return;
	}
	
	public void moveBy(int dx, int dy) {
		super.moveBy(dx, dy);
		if (textField != null) {
			textField.moveBy(dx, dy);
		}
	}

	public final void paint(Graphics g) {
		super.paint(g);
		// Recentering on each paint keeps the text in the middle even if y changed without moveBy;
		// paint needs layoutIn to have set textField first.
		textField.y = y + (height - textField.textHeight >> 1);
		textField.paint(g);
	}
}
