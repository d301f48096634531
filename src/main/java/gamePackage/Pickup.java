package gamePackage;

import javax.microedition.lcdui.Graphics;

/**
 * A pickup falling from the top. GameWorld moves it and marks it consumed when it reaches the
 * status panel; touching it while the player is vulnerable calls applyEffect. Each of the nine
 * kinds adds to one of the player's resources: 0 a life, 1 to 6 the stock of the weapons on keys
 * 1, 3 and 7 (10 or 20), 7 hit points (up to full), 8 energy.
 */
public final class Pickup {
	private static final int[] amounts = { 1, 10, 10, 10, 20, 20, 20, 10, 50 };
	private static final int[] colours = { 0xff40c0, 0x2060ff, 0x20c040, 0xff8000, 0x2060ff,
			0x20c040, 0xff8000, 0xe02020, 0xe0c020 };
	private static final String[] labels = { "命", "1", "3", "7", "1", "3", "7", "血", "能" };

	public int x;
	public int y;
	public int width;
	public int height;
	public boolean consumed;
	private int kind;

	public Pickup(int kind, int x, int y) {
		this.kind = kind;
		this.x = x;
		this.y = y;
		this.width = 16;
		this.height = 16;
		this.consumed = false;
	}

	public final void paint(Graphics g) {
		g.setColor(colours[kind]);
		g.fillRoundRect(x - width / 2, y - height / 2, width, height, 6, 6);
		g.setColor(0xffffff);
		g.drawString(labels[kind], x, y - g.getFont().getHeight() / 2, Graphics.TOP
				| Graphics.HCENTER);
	}

	/**
	 * Player2.update caps the weapon stocks and energy; hit points are capped here.
	 */
	public final void applyEffect(Player2 player, GameCanvas canvas) {
		int amount = amounts[kind];
		switch (kind) {
		case 0:
			player.lives += amount;
			break;
		case 1:
		case 4:
			player.reload += amount;
			break;
		case 2:
		case 5:
			player.shield += amount;
			break;
		case 3:
		case 6:
			player.ammo += amount;
			break;
		case 7:
			canvas.statusPanel.hitPoints = Math.min(StatusPanel.FULL_HIT_POINTS,
					canvas.statusPanel.hitPoints + amount);
			break;
		case 8:
			player.energy += amount;
			break;
		}
	}
}
