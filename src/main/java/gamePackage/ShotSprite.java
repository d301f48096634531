package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShotSprite extends Projectile {
	private Image image;
	private int shotLevel;

	public ShotSprite(Image image, int x, int y, int shotLevel) {
		super(x, y, 12, 2, 10 * (shotLevel + 1));
		this.shotLevel = shotLevel;
		this.image = image;
	}

	/**
	 * Levels 0 to 2 draw one to three copies, the extra ones 3 px above and below. Negative levels
	 * draw nothing.
	 */
	public final void render(Graphics g) {
		if (this.shotLevel > -1) {
			g.drawImage(this.image, this.x - this.width / 2, this.y - this.height / 2, 0);
		}
		if (this.shotLevel > 0) {
			g.drawImage(this.image, this.x - this.width / 2, this.y - this.height / 2 - 3, 0);
		}
		if (this.shotLevel > 1) {
			g.drawImage(this.image, this.x - this.width / 2, this.y - this.height / 2 + 3, 0);
		}
	}

	/**
	 * Moves 7 px right per update, and remove is set once x reaches 300.
	 */
	public final void update(GameWorld worldState) {
		this.x += 7;
		if (this.x >= 300) {
			remove = true;
		}
	}

	/**
	 * A hit sets remove, plays animation 99 at the sprite's centre and returns the stored damage.
	 * target is not touched.
	 */
	public final int computeDamage(GameWorld worldState, Player2 target) {
		this.remove = true;
		worldState.spawnAnimation(99, this.x, this.y);
		return this.damage;
	}
}
