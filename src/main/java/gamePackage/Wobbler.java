/*
 * Projectile that moves 8 px right per update while its vertical speed changes every other update.
 * Direction 0 starts at -3 and gains 1 up to a cap of 3, so it curves downward and then falls at 3
 * px per update. Any other direction starts at 3 and loses 1 with no lower bound, curving upward
 * ever faster. It is removed past x 350 or on a hit, which spawns animation 99.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Wobbler extends Projectile {
	private int frame = 0;
	private Image image;
	private int swayVelocity;
	private int tick = 0;
	private int direction;

	public Wobbler(Image image, int x, int y, int direction) {
		super(x, y, 14, 14, 50);
		this.image = image;
		this.direction = direction;
		if (this.direction == 0) {
			this.swayVelocity = -3;
		} else {
			this.swayVelocity = 3;
		}
	}

	public final void render(Graphics g) {
		drawClipped(g, this.image, this.frame * this.width, 0);
	}

	public final void update(GameWorld worldState) {
		this.x += 8;
		this.y += this.swayVelocity;
		if (this.tick % 2 == 0) {
			if (this.direction == 0)
				this.swayVelocity += 1;
			else {
				this.swayVelocity -= 1;
			}
		}
		if (this.swayVelocity > 3)
			this.swayVelocity = 3;
		this.frame += 1;
		// The frame stops at 8 from the eighth update on, so the last strip column stays shown.
		if (this.frame >= 8) {
            this.frame = 8;
        }
		this.tick += 1;
		if (this.x > 350)
			this.remove = true;
	}

	public final int computeDamage(GameWorld worldState, Player2 target) {
		this.remove = true;
		worldState.spawnAnimation(99, this.x, this.y);
		return this.damage;
	}
}
