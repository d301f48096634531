/*
 * Scrolling backdrop for five levels. loadLevel releases images of other levels, loads the current
 * level's layers and places three clouds at random. scroll moves two copies of the ground strip
 * and the clouds each frame. draw composes a fixed top layer, both strip copies and two or three
 * clouds, chosen by canvas.level. The cloud arrays exist only after loadLevel, so it must run
 * before scroll or draw. Images come from Effect.loadImage, which yields null when a resource
 * can't be read.
 */
package gamePackage;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Background {
	/**
	 * layer1 to layer4 serve levels 0 and 2; layer6 is drawn only in level 2.
	 */
	private Image layer1;
	private Image layer2;
	private Image layer3;
	private Image layer4;
	private Image layer6;
	/**
	 * The part images serve levels 1, 3 and 4; level 4 swaps layer2Part2 for layer3Part1 as its
	 * ground strip.
	 */
	private Image layer2Part1;
	private Image layer2Part2;
	private Image layer2Part4;
	private Image layer2Part5;
	private Image layer3Part1;
	/**
	 * scrollX and scrollX2 are the x positions of the two ground strip copies, kept 240 px apart
	 * so that one follows the other.
	 */
	private int scrollX;
	private int scrollY;
	private int scrollX2;
	private int scrollY2;
	/**
	 * Clouds are indexed 0 to 2, each with its own x, y and leftward speed per scroll.
	 */
	private int[] cloudX;
	private int[] cloudY;
	private int[] cloudSpeed;
	private Random random = new Random();
	private int stage = 0;

	public Background() {
		// scrollX starts at 0 and scrollX2 at 240, so the two strip copies begin side by side.
		this.scrollX2 = 240;
		this.scrollY2 = 240;
	}

	/**
	 * Releases images by falling through from case stage-1 to case 4, then loads what this stage
	 * needs. For example, loadLevel(3) nulls layer1 to layer6 and every part image, then loads
	 * layer2Part1, 2, 4 and 5. loadLevel(0) releases nothing. The field is left at stage-1.
	 */
	public final void loadLevel(int stage) {
		this.stage = stage;
		// 释放前一关及之后各关的图片
		switch (--this.stage) {
			case 0:
				if (this.layer1 != null) this.layer1 = null;
				if (this.layer2 != null) this.layer2 = null;
				if (this.layer3 != null) this.layer3 = null;
				if (this.layer4 != null) this.layer4 = null;
			case 1:
				if (this.layer2Part1 != null) this.layer2Part1 = null;
				if (this.layer2Part2 != null) this.layer2Part2 = null;
				if (this.layer2Part4 != null) this.layer2Part4 = null;
				if (this.layer2Part5 != null) this.layer2Part5 = null;
			case 2:
				if (this.layer1 != null) this.layer1 = null;
				if (this.layer2 != null) this.layer2 = null;
				if (this.layer3 != null) this.layer3 = null;
				if (this.layer4 != null) this.layer4 = null;
				if (this.layer6 != null) this.layer6 = null;
			case 3:
				if (this.layer2Part1 != null) this.layer2Part1 = null;
				if (this.layer2Part2 != null) this.layer2Part2 = null;
				if (this.layer2Part4 != null) this.layer2Part4 = null;
				if (this.layer2Part5 != null) this.layer2Part5 = null;
			case 4:
				if (this.layer2Part1 != null) this.layer2Part1 = null;
				if (this.layer3Part1 != null) this.layer3Part1 = null;
				if (this.layer2Part4 != null) this.layer2Part4 = null;
				if (this.layer2Part5 != null) this.layer2Part5 = null;
				break;
		}

		// Each image loads only if still null, so layers kept across levels are not read again;
		// levels 1 and 3 load the same set.
		switch (stage) {
			case 0:
				if (this.layer1 == null) this.layer1 = Effect.loadImage("/bj1.png");
				if (this.layer2 == null) this.layer2 = Effect.loadImage("/bj2.png");
				if (this.layer3 == null) this.layer3 = Effect.loadImage("/bj4.png");
				if (this.layer4 == null) this.layer4 = Effect.loadImage("/bj5.png");
				break;
			case 1:
				if (this.layer2Part1 == null) {
					this.layer2Part1 = Effect.loadImage("/bj2(1).png");
				}
				if (this.layer2Part2 == null) {
					this.layer2Part2 = Effect.loadImage("/bj2(2).png");
				}
				if (this.layer2Part4 == null) {
					this.layer2Part4 = Effect.loadImage("/bj2(4).png");
				}
				if (this.layer2Part5 == null) {
					this.layer2Part5 = Effect.loadImage("/bj2(5).png");
				}
				break;
			case 2:
				if (this.layer1 == null) {
					this.layer1 = Effect.loadImage("/bj1.png");
				}
				if (this.layer2 == null) {
					this.layer2 = Effect.loadImage("/bj2.png");
				}
				if (this.layer3 == null) {
					this.layer3 = Effect.loadImage("/bj4.png");
				}
				if (this.layer4 == null) {
					this.layer4 = Effect.loadImage("/bj5.png");
				}
				if (this.layer6 == null) {
					this.layer6 = Effect.loadImage("/bj6.png");
				}
				break;
			case 3:
				if (this.layer2Part1 == null)
					this.layer2Part1 = Effect.loadImage("/bj2(1).png");
				if (this.layer2Part2 == null)
					this.layer2Part2 = Effect.loadImage("/bj2(2).png");
				if (this.layer2Part4 == null)
					this.layer2Part4 = Effect.loadImage("/bj2(4).png");
				if (this.layer2Part5 == null)
					this.layer2Part5 = Effect.loadImage("/bj2(5).png");
				break;
			case 4:
				if (this.layer2Part1 == null) this.layer2Part1 = Effect.loadImage("/bj2(1).png");
				if (this.layer3Part1 == null) this.layer3Part1 = Effect.loadImage("/bj3(1).png");
				if (this.layer2Part4 == null) this.layer2Part4 = Effect.loadImage("/bj2(4).png");
				if (this.layer2Part5 == null) this.layer2Part5 = Effect.loadImage("/bj2(5).png");
				break;
		}

		// Fresh cloud arrays on every call, so clouds restart off the right edge each level.
		this.cloudX = new int[3];
		this.cloudY = new int[3];
		this.cloudSpeed = new int[3];
		// abs of nextInt() % 50 lies in 0..49, so cloud 0 starts at x 245 to 294, cloud 1 at 300
		// to 399 and cloud 2 at 350 to 449.
		this.cloudX[0] = (Math.abs(this.random.nextInt() % 50) + 245);
		this.cloudX[1] = (Math.abs(this.random.nextInt() % 100) + 300);
		this.cloudX[2] = (Math.abs(this.random.nextInt() % 100) + 350);
		// No abs here, so y ranges from -59 to 59 and a cloud may start partly above the top.
		this.cloudY[0] = (this.random.nextInt() % 60);
		this.cloudY[1] = (this.random.nextInt() % 60);
		this.cloudY[2] = (this.random.nextInt() % 60);
		// Speeds lie in 3 to 6 px per scroll.
		this.cloudSpeed[0] = (Math.abs(this.random.nextInt() % 4) + 3);
		this.cloudSpeed[1] = (Math.abs(this.random.nextInt() % 4) + 3);
		this.cloudSpeed[2] = (Math.abs(this.random.nextInt() % 4) + 3);
	}

	/**
	 * Only level 0 loads missing images here. Other levels draw whatever loadLevel loaded.
	 */
	public final void draw(Graphics g, GameCanvas canvas) {
		if (canvas.level == 0) {
			if (this.layer1 == null) {
				this.layer1 = Effect.loadImage("/bj1.png");
			}
			if (this.layer2 == null) {
				this.layer2 = Effect.loadImage("/bj2.png");
			}
			if (this.layer3 == null) {
				this.layer3 = Effect.loadImage("/bj4.png");
			}
			if (this.layer4 == null) {
				this.layer4 = Effect.loadImage("/bj5.png");
			}
			g.drawImage(this.layer1, 0, 0, 0);
			// The strip is drawn at both scroll positions, overlapping the bottom of layer1 by 10
			// px.
			g.drawImage(this.layer2, this.scrollX2, this.layer1.getHeight() - 10, 0);
			g.drawImage(this.layer2, this.scrollX, this.layer1.getHeight() - 10, 0);
			// Level 0 shows clouds 0 and 1, levels 1, 3 and 4 show clouds 1 and 2, and level 2
			// shows all three.
			g.drawImage(this.layer3, this.cloudX[0], this.cloudY[0], 0);
			g.drawImage(this.layer4, this.cloudX[1], this.cloudY[1], 0);
		} else if (canvas.level == 1) {
			g.drawImage(this.layer2Part1, 0, 0, 0);
			g.drawImage(this.layer2Part2, this.scrollX2, this.layer2Part1.getHeight(), 0);
			g.drawImage(this.layer2Part2, this.scrollX, this.layer2Part1.getHeight(), 0);
			g.drawImage(this.layer2Part4, this.cloudX[1], this.cloudY[1], 0);
			g.drawImage(this.layer2Part5, this.cloudX[2], this.cloudY[2], 0);
		} else if (canvas.level == 2) {
			g.drawImage(this.layer1, 0, 0, 0);
			g.drawImage(this.layer2, this.scrollX2, this.layer1.getHeight() - 10, 0);
			g.drawImage(this.layer2, this.scrollX, this.layer1.getHeight() - 10, 0);
			g.drawImage(this.layer3, this.cloudX[0], this.cloudY[0], 0);
			g.drawImage(this.layer4, this.cloudX[1], this.cloudY[1], 0);
			g.drawImage(this.layer6, this.cloudX[2], this.cloudY[2], 0);
		} else if (canvas.level == 3) {
			g.drawImage(this.layer2Part1, 0, 0, 0);
			g.drawImage(this.layer2Part2, this.scrollX2, this.layer2Part1.getHeight(), 0);
			g.drawImage(this.layer2Part2, this.scrollX, this.layer2Part1.getHeight(), 0);
			g.drawImage(this.layer2Part4, this.cloudX[1], this.cloudY[1], 0);
			g.drawImage(this.layer2Part5, this.cloudX[2], this.cloudY[2], 0);
		} else if (canvas.level == 4) {
			g.drawImage(this.layer2Part1, 0, 0, 0);
			// Level 4's strip sits 10 px into layer2Part1, while levels 1 and 3 place it right
			// below.
			g.drawImage(this.layer3Part1, this.scrollX2, this.layer2Part1.getHeight() - 10, 0);
			g.drawImage(this.layer3Part1, this.scrollX, this.layer2Part1.getHeight() - 10, 0);
			g.drawImage(this.layer2Part4, this.cloudX[1], this.cloudY[1], 0);
			g.drawImage(this.layer2Part5, this.cloudX[2], this.cloudY[2], 0);
		}
	}

	public final void scroll() {
		// Trace for x: scrollX goes 0, -8, ... and reaches -240 after 30 calls, jumping to 240
		// while scrollX2 is then at 0, so the copies trade places and stay 240 apart.
		this.scrollX -= 8;
		this.scrollY -= 2;
		this.scrollX2 -= 8;
		this.scrollY2 -= 2;
		if (this.scrollY <= -240) {
			this.scrollY = 240;
		}
		if (this.scrollY2 <= -240) {
			this.scrollY2 = 240;
		}
		if (this.scrollX <= -240) {
			this.scrollX = 240;
		}
		if (this.scrollX2 <= -240) {
			this.scrollX2 = 240;
		}

		// Clouds drift left at their own speeds and are reused once fully past x -100.
		this.cloudX[0] -= this.cloudSpeed[0];
		this.cloudX[1] -= this.cloudSpeed[1];
		this.cloudX[2] -= this.cloudSpeed[2];
		for (int i = 0; i < 3; i++)
			if (this.cloudX[i] < -100) {
				// A reused cloud restarts at x 245 to 294 whatever its index, closer in than the
				// starts for clouds 1 and 2 in loadLevel, with new y and speed.
				this.cloudX[i] = (Math.abs(this.random.nextInt() % 50) + 245);
				this.cloudY[i] = (this.random.nextInt() % 60);
				this.cloudSpeed[i] = (Math.abs(this.random.nextInt() % 4) + 3);
			}
	}
}
