/*
 * An enemy that moves left by speed pixels each update while cycling through the frames of a
 * horizontal image strip, and is removed once well past the left edge; each hit takes damage plus
 * 50 from its health, and a kill credits the player and spawns two animations.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 从右向左匀速移动的敌人，循环播放图像条的各帧。
 */

public final class MovingItem extends Actor {

    private Image image;
    private int   frame;
    private int   frames;
    private int   speed;

    public MovingItem(Image imgStrip,
                      int ox,
                      int oy,
                      int imgW,
                      int imgH,
                      int health,
                      int frames,
                      int speed) {

        super(ox, oy, imgW, imgH, health);

        image = imgStrip;
        frame = 0;
        this.frames = frames;
        this.speed = speed;
    }

    public final void render(Graphics g) {
        // Frames sit side by side in the strip, each width px wide, so frame 2 of a 32-px strip is
        // drawn from offset 64.
        drawClipped(g, image, frame * width, 0);
    }

    public final void update(GameWorld level) {
        x -= speed;

        frame++;
        // Wraps after the last frame: with frames 4 the sequence is 0, 1, 2, 3, 0.
        if(frame >= frames) {
            frame = 0;
        }

        // 完全移出屏幕左边后移除
        if(x < -width) {
            remove = true;
        }
    }

    public final void onHit(int damage,
                          GameWorld level,
                          Player2 player,
                          GameCanvas s) {

        // As with Walker and Spinner, each hit costs 50 more than damage and a kill adds 20 to
        // kills and 5 to tick.
        health = health - damage - 50;
        if(health <= 0) {
            player.kills = player.kills + 20;
            player.tick = player.tick + 5;
            level.spawnAnimation(6, x, y);
            level.spawnAnimation(0, x, y);

            remove = true;
        }
    }
}
