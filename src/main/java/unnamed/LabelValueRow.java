/*
 * Lays out one row with a label on the left and a boxed value to its right, and paints the box as
 * plain or highlighted. The constructor fixes the label and value offsets from the row width and
 * font, and setValueWidth can later resize the box. Painting fills the box, then paintContent
 * draws the label in black and the value text inside the box.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelValueRow extends Widget {

	/** 当前列表项的标签文本。 */
	public String label;

	/** 当前列表项的填充值。 */
	private byte padding = 4;

	/** 区域列表项的水平方向上的文本位置坐标。 */
	private int labelX;

	/** 项中值得水平方向上的文本位置坐标。 */
	public int valueX;

	/** 区域项中值的文本宽度。 */
	public int valueWidth;

	/**
	 * 使用指定宽度变更当前列表项中值的文本属性。
	 */
	public final void setValueWidth(int valueWidth) {
		this.valueWidth = valueWidth;
		// The row width becomes the box's right edge, so with valueX 45 and valueWidth 100 the row
		// is 145 wide.
		this.width = (this.valueX + this.valueWidth);
	}

	public LabelValueRow(String text, Font font, int rowWidth) {
		x = 0; //origin = 0
		label = text;
		width = rowWidth;
		this.font = font; //set font
		if (text != null) {
			int i;
			// The box gets what is left after a 5-px margin on each side, the label and the 4-px
			// padding. A 240-px row with a 36-px label gives 240-36-4-10 = 190, and valueX =
			// 5+36+4 = 45.
			this.valueWidth = (rowWidth - (i = font
					.stringWidth(text)) - this.padding - 5 - 5);
			this.labelX = 5;
			this.valueX = (this.labelX + i + this.padding);
		} else {
			// Without a label, the box spans the row less both margins and starts at the left
			// margin.
			this.valueWidth = (rowWidth - 5 - 5);
			this.valueX = 5;
		}
		height = (font.getHeight() + 4);
	}

	/**
	 * 绘制文本标签，并在裁剪区域内居中绘制值。
	 */
	public final void paintContent(Graphics g) {
		if (font != null)
			g.setFont(font);

		if (this.label != null) {
			g.setColor(0);
			g.drawString(this.label, this.x + this.labelX, this.y + 3, 0);
		}

		// The caller's clip is saved and then restored, so the narrower value clip only cuts long
		// value text at the box edges and leaves later drawing unaffected.
		ListHelper.saveClip(g);
		g.setClip(this.x + this.valueX, this.y, this.valueWidth, this.height);
		g.setColor(Theme.highlightColors[0]);

		if (this.text != null) {
			// Centred across the value box.
			g.drawString(this.text, this.x + this.valueX + (this.valueWidth >> 1), this.y + 2,
					Graphics.HCENTER | Graphics.TOP);
		}

		ListHelper.restoreClip(g);
	}

	public final void paintBackground(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.height);
		g.setColor(0xc8c8c8);
		g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1,
				this.height - 1);
		paintContent(g);
	}

	public final void paintHighlight(Graphics g) {
		g.setColor(16777215);
		g.fillRect(this.x + this.valueX, this.y, this.valueWidth, this.height);
		g.setColor(0x3f760a);
		g.drawRect(this.x + this.valueX, this.y, this.valueWidth - 1,
				this.height - 1);
		g.drawRect(this.x + this.valueX + 1, this.y + 1, this.valueWidth - 3,
				this.height - 3);
		paintContent(g);
	}

	public final void paintFill(Graphics g, int index) {
	}
}
