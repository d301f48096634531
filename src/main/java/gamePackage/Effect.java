/*
 * Short-lived visual effect, drawn either as one frame of a horizontal strip or, for type 2, as
 * ten scattered particles. update advances the frame or moves the particles. It sets finished once
 * frame reaches maxFrames or, for type 2, once particle 1 passes y 300. loadImage is the shared
 * image loader for the package.
 */
package gamePackage;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Effect {
	private int centerX;
	private int centerY;
	private int frameWidth;
	private int frameHeight;
	private int frame;
	private int maxFrames;
	private Image image;
	public boolean finished;
	private int type;
	private int tick;
	private int[] xs;
	private int[] ys;
	private int[] speedX;
	private int[] speedY;
	private Random random;

	public Effect(Image image, int centerX, int centerY, int frameWidth, int frameHeight, int maxFrames,
			int type) {
		this.image = image;
		this.centerX = centerX;
		this.centerY = centerY;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.frame = 0;
		this.maxFrames = maxFrames;
		this.finished = false;
		this.type = type;
		this.tick = 0;
		this.random = new Random();
		// Type 2 particles start within 3 px of the centre. They get a horizontal speed of 4 to 7
		// px in a random direction and an upward speed of 4 to 9 px.
		if (this.type == 2) {
			this.xs = new int[10];
			this.ys = new int[10];
			this.speedX = new int[10];
			this.speedY = new int[10];
			for (int effectIndex = 0; effectIndex < 10; effectIndex++) {
				this.xs[effectIndex] = (this.centerX + this.random.nextInt() % 4);
				this.ys[effectIndex] = (this.centerY + this.random.nextInt() % 4);

				if (this.random.nextInt() > 0) {
					this.speedX[effectIndex] = (Math.abs(this.random.nextInt() % 4) + 4);
				} else {
					this.speedX[effectIndex] = (-Math.abs(this.random.nextInt() % 4) - 4);
				}
				this.speedY[effectIndex] = (-Math.abs(this.random.nextInt() % 6) - 4);
			}

		}
	}

	public final void draw(Graphics g) {
		int i;
		switch (this.type) {
			case 0:
			case 1:
			case 100:
			// Types 0, 1 and 100 and any unknown type draw one frame of the strip.
			default:
				drawFrame(g, this.image, this.frame * this.frameWidth, 0);
				break;
			case 2: // 散射粒子,每个单独裁剪
				for (i = 0; i < 10; i++) {
					int x = this.xs[i];
					int y = this.ys[i];
					g.setClip(x, y, this.frameWidth, this.frameHeight);
					// Particle i shows slice i of the image: the image is shifted left by i frame
					// widths under a clip one frame wide at the particle.
					g.drawImage(this.image, x - i * this.frameWidth, y, 0);
					// The clip is reset to 240 by 320 after each particle.
					g.setClip(0, 0, 240, 320);
				}
				break;
			case 99:
				g.drawImage(this.image, this.centerX - this.frameWidth / 2, this.centerY - this.frameHeight / 2,
						0);
				break;
		}
	}

	public final void update() {
		switch (this.type) {
			case 0:
				// Type 0 steps a frame per update and drifts 8 px left; type 1 drifts the same but
				// steps a frame every third update.
				this.frame += 1;
				this.centerX -= 8;
				break;
			case 1:
				this.centerX -= 8;
				this.tick += 1;
				if (this.tick % 3 == 0) {
					this.frame += 1;
				}
				break;
			case 2:
				for (int i = 0; i < 10; i++) {
					this.xs[i] += this.speedX[i];
					this.ys[i] += this.speedY[i];
					// speedX drops by 2 whatever its sign, so rightward particles slow and turn
					// while leftward ones speed up. speedY gains 2 per update, e.g. -6, -4, -2, 0,
					// 2, so particles rise then fall.
					this.speedX[i] -= 2;
					this.speedY[i] += 2;
				}
				if (this.ys[1] >= 300)
					this.finished = true;
				break;
			case 99:
			case 100:
				this.frame += 1;
				break;
		}

		// Type 2 never advances frame, so it ends here only when maxFrames is 0 or less.
		if (this.frame >= this.maxFrames)
			this.finished = true;
	}

	/**
	 * dx is a pixel offset into the strip (frame times frameWidth). The clip shows one
	 * frame centred on the effect.
	 */
	private void drawFrame(Graphics g, Image image, int dx, int dy) {
		g.setClip(this.centerX - this.frameWidth / 2, this.centerY - this.frameHeight / 2, this.frameWidth,
				this.frameHeight);

		// Example: frame 2 with width 16 gives dx 32, so image pixels 32 to 47 fall inside the
		// clip window centred on the effect.
		g.drawImage(image, this.centerX - dx - this.frameWidth / 2, this.centerY - this.frameHeight
				/ 2, 0);
		g.setClip(0, 0, 240, 320);
	}

	public Effect() {
	}

	/**
	 * On failure the error is printed and null is returned, so callers receive null instead of an
	 * exception.
	 */
	public static Image loadImage(String resourceName) {
		Image image;
		try {
			image = Image.createImage(resourceName);
		} catch (Exception e) {
			image = null;
			System.err.println("Image-->" + resourceName + "-->Exception");
			e.printStackTrace();
		}
		return image;
	}
}
