/*
 * Enemy that crosses at 5 pixels per update toward the side opposite its spawn, is removed outside
 * x -300 to 600, and dies once damage plus 50 uses up its 80 health.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *浮游类
 */
public final class Swimmer extends Actor {

    private int age;
    private int speed;
    private Image image;

    public Swimmer(Image imgStrip,
                   int ox,
                   int oy,
                   int imgW,
                   int imgH) {

        super(ox,oy,imgW,imgH,80);
        image = imgStrip;

        if(ox<0){
            speed=5;
        }else{
            speed=-5;
        }
        age   = 0;
    }

    public final void render(Graphics myGraphics) {
        // Moving left draws the first cell, moving right the cell one width along.
        if(speed<0) { //向左移动
            drawClipped(myGraphics,image,0,0);
        } else {
            drawClipped(myGraphics, image, width, 0);
        }

    }

    public final void update(GameWorld level) {
        x += speed;
        ++age;

        if(x<-300|| x>600) {
            remove = true;

        }
    }

    public final void onHit(int damage,
                      GameWorld level,
                      Player2 player,
                      GameCanvas s) {

        health=health-damage-50;
        // Unlike the other enemies here, a kill adds nothing to the player's kills or tick.
        if(health<=0) {

            remove = true;
                level.spawnAnimation(6,x,y);
                level.spawnAnimation(1,x,y+20);

            level.spawnAnimation(0,x,y);
        }
    }
}
