/*
 * Projectile that drops 3 px on each of its first four updates while x moves by velocityX, which
 * starts at -10 and grows by 2. It backs up 30 px to the left, then speeds off right and is
 * removed at x 300 or on a hit, which spawns animation 99. variant picks the strip frame.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FallingSprite extends Projectile {
	private int frame;
	private Image image;
	private int age;
	private int velocityX;

	public FallingSprite(Image image, int x, int y, int variant) {
		super(x, y, 20, 9, 100 * (variant + 1));
		this.frame = variant;
		this.age = 0;
		this.velocityX = -10;
		this.image = image;
	}

	public final void render(Graphics g) {
		drawClipped(g, this.image, this.frame * this.width, 0);
	}

	public final void update(GameWorld worldState) {
		this.age += 1;
		if (this.age < 5) {
			this.y += 3;
		}
		this.x += this.velocityX;
		this.velocityX += 2;
		if (this.x >= 300) {
            this.remove = true;
        }
	}

	public final int computeDamage(GameWorld worldState, Player2 target) {
		this.remove = true;
		worldState.spawnAnimation(99, this.x, this.y);
		return this.damage;
	}
}
