/*
 * Base for the moving objects GameWorld keeps in its effect and particle arrays: subclasses move
 * in update, draw in render and report damage through computeDamage, while GameWorld reads the
 * public box fields for overlap tests.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
  抽象类Projectile代表着游戏世界中的一个具体效果和item。
 */

public abstract class Projectile {

    public int x;
    public int y;
    public int width;
    public int height;
    public int damage;

    /**
     * Set by a subclass so GameWorld clears its slot on the next update.
     */
    public boolean remove = false;

    public Projectile(int ox,int oy,int ow,int oh,int damage) {

        x = ox;
        y = oy;
        width = ow;
        height = oh;
        this.damage=damage;
    }

    public abstract void update(GameWorld level);
    public abstract void render(Graphics g);
    public abstract int computeDamage(GameWorld level,Player2 player);

    public final void drawClipped(Graphics g,
                            Image image,
                            int dx,  //x偏移，在精灵表中
                            int dy) {

        g.setClip(x - width / 2, y - height / 2, width, height);
        g.drawImage(image, x - dx - width / 2, y - height / 2, 0);
        g.setClip(0, 0, 240, 320);
    }
}
