/*
 * Projectile on a fixed path: it moves 5 px left and 5 px up per update whatever target was given,
 * and is removed once x leaves -20 to 240. On a hit it lowers target.energy by its damage itself
 * and returns 0.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet extends Projectile {
	private Image image;
	private int velocityY;
	private int velocityX;

	public Bullet(Image image, int x, int y, int targetX, int targetY) {
		super(x, y, 8, 8, 20);
		this.image = image;
		this.velocityX = -5;
		this.velocityY = -5;
	}

	public final void render(Graphics g) {
		g.drawImage(this.image, this.x - this.width / 2, this.y - this.height / 2, 0);
	}

	public final void update(GameWorld worldState) {
		this.x += this.velocityX;
		this.y += this.velocityY;
		if ((this.x < -20) || (this.x > 240)) {
            this.remove = true;
        }
	}

	public final int computeDamage(GameWorld worldState, Player2 target) {
		this.remove = true;
		target.energy -= this.damage;
		return 0;
	}
}
