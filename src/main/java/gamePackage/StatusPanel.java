package gamePackage;

import javax.microedition.lcdui.Graphics;

import unnamed.Texts;

/**
 * The status panel along the bottom of the play screen, barHeight px tall. It holds the hit
 * points of the current life: GameWorld takes them away on contact, Player2 dies at 0 and a
 * respawn restores them. Texts.statusPositions places the three rows on the left (hit points,
 * energy, score) and the four numbers on the right (keys 1, 3 and 7 stock, lives).
 */
public final class StatusPanel {
	public static final int barHeight = 40;
	public static final int FULL_HIT_POINTS = 25;

	private static final String[] rowLabels = { "血", "能", "分" };
	private static final String[] numberLabels = { "1", "3", "7", "命" };

	public int hitPoints;

	public StatusPanel() {
		hitPoints = FULL_HIT_POINTS;
	}

	public final void draw(Graphics g, Player2 player) {
		int top = 320 - barHeight;
		int[][] pos = Texts.statusPositions;
		g.setClip(0, 0, 240, 320);
		g.setColor(0x202838);
		g.fillRect(0, top, 240, barHeight);
		g.setColor(0x8090a0);
		g.drawLine(0, top, 239, top);

		int h = g.getFont().getHeight();
		for (int i = 0; i < rowLabels.length; i++) {
			g.setColor(0xffffff);
			g.drawString(rowLabels[i], 4, pos[i][1] + 4 - h / 2, 0);
		}
		// The two bars are 100 px at full value and never drawn past their ends.
		drawBar(g, pos[0][0], pos[0][1], hitPoints * 100 / FULL_HIT_POINTS, 0xe02020);
		drawBar(g, pos[1][0], pos[1][1], player.energy, 0xe0c020);
		g.setColor(0xffffff);
		g.drawString(String.valueOf(player.kills), pos[2][0], pos[2][1] + 4 - h / 2, 0);

		int[] numbers = { player.reload, player.shield, player.ammo, player.lives };
		for (int i = 0; i < numbers.length; i++) {
			int x = pos[3 + i][0];
			int y = pos[3 + i][1];
			g.setColor(0x80c0ff);
			g.drawString(numberLabels[i], x, y - h, Graphics.TOP | Graphics.HCENTER);
			g.setColor(0xffffff);
			g.drawString(String.valueOf(numbers[i]), x, y, Graphics.TOP | Graphics.HCENTER);
		}
	}

	private static void drawBar(Graphics g, int x, int y, int value, int colour) {
		if (value < 0) {
			value = 0;
		} else if (value > 100) {
			value = 100;
		}
		g.setColor(0x404040);
		g.fillRect(x, y, 100, 8);
		g.setColor(colour);
		g.fillRect(x, y, value, 8);
	}
}
