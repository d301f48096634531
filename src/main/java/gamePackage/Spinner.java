/*
 * Enemy that alternates straight runs to the right with full circles, cycling a two-cell strip
 * every update, and is removed once x leaves -600 to 600.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Spinner精灵有两种状态：直线移动状态和绕圈状态。
 */

public final class Spinner extends Actor {

    private int phase;
    private int velocityX;
    private int velocityY;
    private int angle;
    private int timer;
    private int frame;
    private Image image;

    public Spinner(Image imgStrip,
                   int ox,
                   int oy,
                   int imgW,
                   int imgH,
                   int health) {

        // Health always starts at 80; the health argument is not passed on.
        super(ox, oy, imgW, imgH, 80);

        image = imgStrip;
        phase = 0;
        frame = 0;
        if(ox<0){
            velocityX=5;
        }else{
            velocityX=-5;
        }
        velocityY=0;
        timer = 0;
        angle=270;
    }

    public final void render(Graphics g) {
        drawClipped(g, image, width*frame, 0);
    }

    public final void update(GameWorld level) {
        frame++;
        if(frame>=2){
            frame=0;
        }

        switch(phase) {
            case 0:
            //直线移动状态
                velocityX = 5;

                x += velocityX;
                timer++;
                // timer is never reset, so this fires at 20, 40, 60 and so on: each straight run
                // lasts 20 updates.
                if(timer % 20 == 0) {
                //每20帧转为绕圈状态
                    angle=0;
                    phase = 1;
                }
                break;

            case 1:

                // Steps are Trig's cosine and negated sine of angle, times 7, divided by 1000 with
                // integer truncation.
                velocityX=Trig.cos(angle)*7/1000;
                velocityY=-Trig.sin(angle)*7/1000;

                x += velocityX;
                y += velocityY;
                // angle rises 4 per update from 0, reaching 360 after 90 updates, which ends the
                // circle.
                angle=angle+4;
                if((angle % 360)==0){
                    phase=0;
                }
                break;
        }

        if(x>600||x<-600) {
            remove=true;
        }
    }

    public final void onHit(int damage,
                          GameWorld level,
                          Player2 player,
                          GameCanvas s){

        // Each hit costs damage plus 50, so GameWorld's contact hit of 500 always kills.
        health=health-damage-50;
        if(health<=0) {
            player.kills = player.kills + 20;
            player.tick = player.tick + 5;
            level.spawnAnimation(6,x,y);
            level.spawnAnimation(1,x,y+20);
                level.spawnAnimation(0,x,y);

            remove=true;
        }
    }
}
