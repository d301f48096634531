/*
 * Enemy that walks right 3 pixels per update, alternating a two-cell walk with a firing sequence
 * that spawns one particle and a flash, and is removed beyond x 400.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 一个类作为Actor的子类的例子。
 */

public final class Walker extends Actor {

    private int   state;
    private int   frame;
    private int   timer;
    private Image image;

    public Walker(Image myImg,int x,int y,int imgW,int imgH,int hea) {
                     // 生命值固定为80，参数hea未使用
        super(x,y,imgW,imgH,80);

        image = myImg;
        frame = 0;
        state = 0;
        timer = 0;
    }

    public final void render(Graphics myG) {
        //按当前帧绘制
        drawClipped(myG,image,frame*width,0);
    }

    public final void update(GameWorld level) {
        x += 3;

        switch(state) {
            case 0:
                ++timer;
                ++frame;
                if(frame >= 2) {
                    frame = 0;
                }

                // After 10 walking updates it starts firing; the particle starts 3 pixels ahead
                // and the flash at x-13, y-15.
                if(timer >= 10) {
                    state = 1;
                    level.spawnParticle(0,x+3,y);
                    level.spawnAnimation(0,x-13,y-15);
                }
                break;

            case 1:
                ++timer;
                // timer keeps counting from 10, so frame advances at 12, 15, 18 and 21; reaching 4
                // at 21 restarts the cycle, one shot every 21 updates. Cell 4 is drawn once before
                // walking wraps frame to 0.
                if((timer % 3)==0){
                    frame++;
                }

                if(frame >= 4) {
                    timer = 0;
                    state = 0;
                }
                break;
        }

        // 如果精灵完全移出屏幕，则将其移除
        if(x>400){
            remove = true;
        }
    }

    public final void onHit(int damage,
                      GameWorld level,
                      Player2 player,
                      GameCanvas s) {
    // A kill credits 20 kills and 5 tick, then replaces the Walker with three animations.
    health=health-damage-50;
        if(health<=0) {
            player.kills = player.kills + 20;
            player.tick = player.tick + 5;

                level.spawnAnimation(6,x,y);
                level.spawnAnimation(2,x,y+20);

            level.spawnAnimation(0,x,y);

            remove=true;
        }
    }
}
