/*
 * Base for enemy sprites held in GameWorld's enemy slots: subclasses move in update, draw in
 * render and react in onHit, while GameWorld reads the box, health and flags here for collision
 * tests and removal.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Actor {

    int x;
    int y;
    int width;
    int height;
    int health;

    /**
     * Set by a subclass so GameWorld empties its slot on the next updateAll.
     */
    boolean remove;
    boolean dead;
    boolean foreground;   //为true时先渲染，位于其他Actor之下

    public Actor(int x, int y, int w, int h, int maxHealth) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        health = maxHealth;
        remove = false;
        dead = false;
        foreground = false;
    }

    public abstract void update(GameWorld level);      // level 是 Actor所存活的游戏级别
    public abstract void render(Graphics g);           //渲染Actor
    public abstract void onHit(int damage, GameWorld level, Player2 player, GameCanvas state);

    public final void drawClipped(Graphics g,
                                  Image image,
                                  int dx,  //动画帧的x偏移
                                  int dy) {

        // Clips to the box centred on x,y and shifts the sheet left by dx, so dx 60 shows the
        // third cell of a 30-wide strip.
        g.setClip(x - width / 2,
                y - height / 2,
                width,
                height);
        g.drawImage(image,
                x - dx - width / 2,
                y - height / 2,
                0);

        g.setClip(0, 0, 240, 320);
    }
}
