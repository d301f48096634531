/*
 * Holds the player's position, resources, score counters and life state, and advances them once
 * per frame in update from four direction flags. update also detects death from the canvas status
 * panel's hit points, runs a timed explosion sequence, then either respawns with one fewer life or
 * sets canvas state 40. draw shows one cell of the sprite sheet and flickers after a respawn.
 * GameWorld reads posX, posY, the sprite sizes and vulnerable for its collision tests and lowers
 * energy on contact.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 玩家控制的角色
 */
public final class Player2 {

    public int     energy;

    //位置
    public int  posX = 120;
    public int  posY = 160;

    //资源
    public int        reload;
    public int        shield;
    public int        ammo;

    //动画
    private int     frame;
    private int     frameTick;

    //精灵
    private Image     sprite;

    //统计数据
    public int        tick;
    public int        lives;
    public int        score;
    public int        level;
    public int        kills;

    //状态
    boolean  dead;       //是否死了
    /**
     * Counts updates since death; while it is nonzero the death check cannot fire again.
     */
    int     deathTimer;
    /**
     * Counts from 0, at start and after each respawn, up to 25; below 20 draw skips odd values,
     * and from 21 on vulnerable is set.
     */
    int     blinkTimer;
    boolean  vulnerable; //伤害是有效的

    /**
     * The sheet is split into two columns and three rows. draw always uses the right column and
     * the row picked by frame, 0 to 2.
     */
    public final int     spriteSliceHeight;
    public final int     spriteHalfWidth;

    public Player2(int ox, int oy) {
        energy     = 100;
        frame      = 0;
        frameTick  = 0;
        tick       = 0;
        lives      = 2;
        score      = 0;
        reload     = 10;
        shield     = 10;
        ammo       = 10;
        level      = 0;
        kills      = 0;

        dead       = false;
        deathTimer = 0;
        blinkTimer = 0;
        vulnerable = false;

        // 载入精灵图像
        sprite = Effect.loadImage("/wj1.png"); // 载入精灵表
        spriteHalfWidth = sprite.getWidth()/2;
        spriteSliceHeight = sprite.getHeight()/3;
    }

    public final void draw(Graphics myGraphics) {

        // Below 20 only even blinkTimer values are drawn, so the sprite flickers; from 20 on it
        // shows every frame. The cell is centred on posX, posY, and the source x of
        // spriteHalfWidth picks the right column.
        if(!dead && ((blinkTimer >= 20) || ((blinkTimer % 2) == 0))) {
            drawFrame(myGraphics,
                    sprite,
                    posX-spriteHalfWidth/2,
                    posY-spriteSliceHeight/2,
                    spriteHalfWidth,
                    frame * spriteSliceHeight,
                    spriteHalfWidth,
                    spriteSliceHeight);
        }
    }

    /*
     * 处理必须要的变更
     */
    public final void update(final boolean up,
                             final boolean down,
                             final boolean left,
                             final boolean right,
                             final GameWorld level,
                             final GameCanvas s) {

        // Level rises when tick passes twice (level + 100): at level 0 after tick 201, at level 1
        // after 203. Shooter, Spinner and Walker kills each add 5 to tick.
        if(tick > ((this.level + 100) << 1)) {
            this.level++;
            tick = 0;
        }

        // Resources are capped at the start of each update: energy at 100, the other three at 80;
        // nothing here sets a lower bound.
        if(energy > 100) {
            energy = 100;
        }

        if(reload > 80) {
            reload = 80;
        }

        if(shield > 80) {
            shield = 80;
        }

        if(ammo > 80) {
            ammo = 80;
        }

        if(!dead) {
            // 控制移动和方向
            if(up) {
                posY -= 4;
                frame = 0;
            } else if(down) {
                posY += 4;
                frame = 0;
            }

            if(left) {
                posX -= 4;

                // Switching straight from right (frame 2) to left shows frame 0 for one update
                // first; right does the same in reverse.
                if (frame != 2) {
                    frame = 1;
                } else {
                    frame = 0;
                }
            } else if(right) {
                posX += 4;

                if (frame != 1) {
                    frame = 2;
                } else {
                    frame = 0;
                }
            } else {

                frame = 0;
            }
        }
        //限制边界，注意界面的宽高
        if(posX < 20) {
            // The left edge is a fixed 20; the right edge keeps half the drawn width on screen, so
            // a 40-pixel sheet gives a 20-wide cell and a limit of 230.
            posX = 20;
        } else if(posX > (240-(spriteHalfWidth>>1))){
            posX = 240-(spriteHalfWidth>>1);
        }

        // The bottom limit is the top of the status bar, the top limit half a sheet row.
        if(posY > (320-StatusPanel.barHeight)) {
            posY = 320-StatusPanel.barHeight;
        } else if(posY < (spriteSliceHeight>>1)) {

            posY = (spriteSliceHeight>>1);
        }

        // 查看角色是否死亡
        if(s.statusPanel.hitPoints<=0
                && deathTimer==0){
            dead       = true;
            vulnerable = false;

            level.spawnAnimation(0,
                    posX,
                    posY);
            level.spawnAnimation(1,
                    posX,
                    posY);
            level.spawnAnimation(6,
                                posX,
                                posY);
        }

        // 如果已经死亡，查看精灵是否
        //到了生命结果，或者重新复活
        if(dead) {
            // Further explosions come at deathTimer 4 and 8, 10 and 20 pixels along posX. The
            // outcome is decided at 50.
            deathTimer++;

            if(deathTimer==4){
                level.spawnAnimation(0,
                        posX
                        +10,
                        posY);
                level.spawnAnimation(1,
                        posX
                        +10,
                        posY);
            }

            if(deathTimer==8){
                level.spawnAnimation(0,
                        posX
                        +20,
                        posY);
                level.spawnAnimation(1,
                        posX
                        +20,
                        posY);
            }

            // A spare life resets energy, hit points and blinkTimer, and returning deathTimer to 0
            // lets a later death be detected. With no lives left deathTimer keeps counting past
            // 50, so setState(40) is called once.
            if(deathTimer == 50) {
                if(lives > 0) {
                    dead       = false;
                    deathTimer = 0;
                    --lives;
                    energy     = 100;
                    blinkTimer = 0;
                    s.statusPanel.hitPoints= StatusPanel.FULL_HIT_POINTS;
                } else {
                    // 游戏结束
                    s.setState(40);
                }
            }
        }

        // 推进闪烁定时器
        if(blinkTimer < 25) {
            ++blinkTimer;
            // blinkTimer进入此范围将允许物品被拾取并允许伤害
            if(blinkTimer > 20) {
                vulnerable = true;
            }
        }

        //更新动画帧
        frameTick++;
        if(frameTick >= 6) {
            frameTick = 0;
        }
    }

    private static void drawFrame(Graphics g,
            Image  img,
            int    destX,
            int    destY,
            int    imgX,
            int    imgY,
            int    width,
            int    height)
    {
        // Clips to the destination rectangle and offsets the whole sheet so source point imgX,
        // imgY lands on destX, destY; frame 2 with 30-pixel rows draws the sheet 60 pixels above
        // destY.
        g.setClip(destX, destY, width, height);
        g.drawImage(img, destX-imgX, destY-imgY, 0);
        g.setClip(0, 0, 240, 320);
    }
}
