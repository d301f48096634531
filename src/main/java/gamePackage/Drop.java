/*
 * Projectile that falls 6 px down and 2 px left per update. Reaching y 240 or hitting something
 * removes it and spawns animation 2 at 20 px below its top-left corner and animation 0 at that
 * corner. Only a hit returns the damage.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Drop extends Projectile {
	private Image image;

	public Drop(Image image, int x, int y) {
		super(x, y, 8, 14, 100);
		this.image = image;
	}

	public final void render(Graphics g) {
		g.drawImage(this.image, this.x - this.width / 2, this.y - this.height / 2, 0);
	}

	public final void update(GameWorld worldState) {
		this.y += 6;
		this.x -= 2;
		if (this.y >= 240) {
			this.remove = true;
			worldState.spawnAnimation(2, this.x - this.width / 2, this.y - this.height / 2 + 20);

			worldState.spawnAnimation(0, this.x - this.width / 2, this.y - this.height / 2);
		}
	}

	public final int computeDamage(GameWorld worldState, Player2 target) {
		this.remove = true;
		worldState.spawnAnimation(2, this.x - this.width / 2, this.y - this.height / 2 + 20);

		worldState.spawnAnimation(0, this.x - this.width / 2, this.y - this.height / 2);

		return this.damage;
	}
}
