/*
 * Owns every live object of a level in fixed-size slot arrays: effects that can hit enemies,
 * particles that can hit the player, enemies, pickups and animations. Each spawn method fills the
 * first empty slot of its array and does nothing when the array is full. Each frame updateAll
 * advances the objects, runs box overlap tests, applies damage to the player's hit points and
 * energy, and empties slots whose object set its flag, or every slot once the canvas reaches state
 * 45 or its tick count passes a limit. renderAll then draws what remains in a fixed layer order
 * and also moves the pickups.
 */
package gamePackage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameWorld {
    //特效列表
    private Projectile[] effects = new Projectile[100];
    //触碰特效列表
    private Projectile[] particles = new Projectile[100];
    //敌人精灵（Actor）列表
    private Actor[] enemies = new Actor[50];
    //拾取列表
    private Pickup[] drops = new Pickup[10];
    //动画列表
    private Effect[] animations = new Effect[20];

    //敌人精灵
    private Image myImage1;
    private Image myImage16;
    private Image myImage18;
    private Image myImage19;
    private Image myImage17;
    private Image myImage22;
    private Image myImage23;
    private Image myImage24;
    private Image myImage20;
    private Image myImage30;
    private Image myImage31;
    private Image myImage33;
    private Image myImage34;
    private Image myImage35;

    /**
     * Sheets for spawnEffect and spawnAnimation; each is loaded once and shared by every object
     * spawned from it, so spawning never reads a resource.
     */
    private Image myImage51;
    private Image myImage52;
    private Image myImage53;
    private Image myImage54;
    private Image myImage43;
    
    private Image myImage60;
    private Image myImage61;
    
    private Image myImage62;
    private Image myImage55;
    private Image myImage56;

    private Image myImage25;

    /**
     * Loads every sheet up front, so later spawns only wrap an already-loaded image.
     */
    public GameWorld(int a,int b,int c,int d) {
        myImage62=Effect.loadImage("/zdtx.png");
        myImage25 = Effect.loadImage("/zd1_1.png");
        myImage56 = Effect.loadImage("/tx2.png");
        myImage55 = Effect.loadImage("/tx3.png");
        myImage54 = Effect.loadImage("/tx1.png");
        myImage43=Effect.loadImage("/tx7.png");
        myImage53 = Effect.loadImage("/zd1_2.png");
        myImage52 = Effect.loadImage("/zd2.png");
        myImage51 = Effect.loadImage("/zd3.png");
        myImage60 = Effect.loadImage("/zd4.png");
        myImage61 = Effect.loadImage("/zd4_2.png");
        myImage1 = Effect.loadImage("/npc2.png");
        this.myImage16 = Effect.loadImage("/npc1.png");
        this.myImage18 = Effect.loadImage("/npc3.png");
        this.myImage19 = Effect.loadImage("/npc4.png");
        this.myImage17 = Effect.loadImage("/npc12.png");
        this.myImage22 = Effect.loadImage("/npc5.png");
        this.myImage23 = Effect.loadImage("/npc6.png");
        this.myImage24 = Effect.loadImage("/npc7.png");
        this.myImage20 = Effect.loadImage("/npc8.png");
        this.myImage30 = Effect.loadImage("/npc10.png");
        this.myImage31 = Effect.loadImage("/npc11.png");
        this.myImage33 = Effect.loadImage("/npc13.png");
        this.myImage34 = Effect.loadImage("/npc14.png");
        this.myImage35 = Effect.loadImage("/npc15.png");
        // effectHeight and effectWidth are static, so the last GameWorld constructed sets them for
        // every reader.
        effectHeight =myImage17.getHeight();
        effectWidth =myImage17.getWidth();
    }

    /**
     * Field initialisers run before the constructor body, so this sheet is loaded before all the
     * others; spawnParticle hands it to every Bullet.
     */
    private Image myImage47 = Effect.loadImage("/nzd2.png");

    //npc12图像的高度和宽度
    public static int effectHeight=0;
    public static int effectWidth=0;

    //渲染各种items到屏幕上
    public final void renderAll(Graphics myGraphics) {

        //触碰特效
        for(int i = 0; i < particles.length; i++) {
            // Draw order sets the layering: particles first, then enemies flagged foreground, then
            // the remaining enemies, then effects, animations and pickups, each group painting
            // over the ones before it.
            if(particles[i] != null) {
                particles[i].render(myGraphics);
            }
        }

        //敌人精灵
        for(int i = 0; i < enemies.length; i++) {
            if(enemies[i] != null) {
                //优先显示
                if(enemies[i].foreground) {
                    enemies[i].render(myGraphics);
                }
            }
        }

        // Using two passes instead of one keeps the enemy layering independent of which slot an
        // enemy happens to occupy.
        for(int i = 0; i < enemies.length; i++) {
            if(enemies[i] != null) {

                //优先显示为假
                if(!enemies[i].foreground) {
                    enemies[i].render(myGraphics);
                }
            }
        }

        //渲染特效
        for(int i = 0; i < effects.length; i++) {
            if(effects[i] != null) {
                effects[i].render(myGraphics);
            }
        }

        //动画
        for(int i = 0; i < animations.length; i++) {
            if(animations[i] != null) {
                animations[i].draw(myGraphics);
            }
        }

        //移动的拾取
        for(int i = 0; i < drops.length; i++) {
            if(drops[i] != null) {
                Pickup p =drops[i];

                // Pickups move here rather than in updateAll, 4 pixels down and 4 left per drawn
                // frame, so their speed follows the render rate.
                p.y += 4;
                p.x=p.x-4;

                // Once a pickup reaches the top of the status bar it is flagged consumed and two
                // animations mark the spot, the second 20 pixels lower; updateAll empties the slot
                // on its next pass. With a bar height of 40 the line would be y 280.
                if(p.y >= 320-StatusPanel.barHeight) {
                    p.consumed =true;
                    spawnAnimation(2,
                            p.x,
                            p.y
                                    + 20);
                    spawnAnimation(0,
                            p.x,
                            p.y);
                }
                drops[i].paint(myGraphics);
            }
        }
    }

    /*
     * 让数据公布到世界交互上
     *例如子弹命中敌人、敌人碰触玩家通知
     */
    public final void updateAll(Player2 player,
                                GameCanvas s) {

        //遍历所有的effects
        for(int i = 0; i < effects.length; i++) {
            // Each effect moves before its hit test, so the test uses its new position.
            if(effects[i] != null) {
                //更新特效
                effects[i].update(this);

                //检查并接触每个enemy
                for(int j = 0; j < enemies.length; j++) {
                    if(enemies[j] != null) {

                        //检测碰撞
                        int dist = (effects[i].width + enemies[j].width) / 2;
                        int dist2 =(effects[i].height + enemies[j].height) / 3;
                        if(Math.abs(effects[i].x - enemies[j].x) <= dist && Math.abs(effects[i].y - enemies[j].y) <= dist2) {
                            //允许敌人对每个特效得出不同接触
                            enemies[j].onHit(effects[i].computeDamage(this,
                                            player),
                                    this,
                                    player,
                                    s);
                         }

                    }
                }

                //满足条件时移除特效
                if(effects[i].remove
                        || s.state==45
                        || s.statusPanel.hitPoints<=0
                        || s.rng.ticks>=1900) {
                    // Effects also clear once the player's hit points reach zero, which the
                    // particle and enemy loops do not test; state 45 or tick 1900 clears all of
                    // these arrays.
                    effects[i] = null;
                }
            }
        }

        //更新触碰特效
        for(int i = 0; i < particles.length; i++) {
            if(particles[i] != null) {

                // The particle moves before its contact test, as effects do above.
                particles[i].update(this);
                 // 检测与玩家的碰撞
                int distH =(player.spriteHalfWidth +
                        particles[i].width) / 3;
                int distW =(player.spriteSliceHeight +
                        particles[i].height) / 3;
                // Player tests use a third of the summed sizes on both axes, with the player's box
                // taken as one sheet column by one row. Contact counts only while the player is
                // vulnerable, so the blink period after a respawn grants immunity.
                if(Math.abs(player.posX-particles[i].x) <= distH
                        && Math.abs(player.posY-particles[i].y) <= distW
                        && player.vulnerable) {

                    // The returned damage is discarded: each frame of contact costs exactly 1 hit
                    // point and 4 energy, and the particle stays unless it sets remove, so 3
                    // frames of overlap cost 3 hit points and 12 energy.
                    particles[i].computeDamage(this,player);
                    s.statusPanel.hitPoints--;
                    player.energy-=4;
                }
                if(particles[i].remove
                        || s.state==45
                        || s.rng.ticks>=1900){
                    particles[i]=null;
                }
            }
        }

        //敌人精灵
        for(int i=0;i<enemies.length;++i){
            if(enemies[i]!=null){

                // The enemy moves before its contact test, so the test uses its new position.
                enemies[i].update(this);
                int distH =(player.spriteHalfWidth +
                        enemies[i].width) / 3;
                int distW =(player.spriteSliceHeight +
                        enemies[i].height) / 3;

                // Enemies flagged dead do no contact damage; this covers destroyed Shooters and
                // Shooter kinds 10 and 11, which start dead.
                if(Math.abs(player.posX-enemies[i].x) <= distH
                        && Math.abs(player.posY-enemies[i].y) <= distW
                        && !enemies[i].dead && player.vulnerable){
                    // Contact deals 500 to the enemy and costs the player 5 hit points and 20
                    // energy for every frame the overlap lasts.
                    enemies[i].onHit(500,this,player,s);
                    s.statusPanel.hitPoints-=5;
                    player.energy-=20;
                }
                if(enemies[i].remove
                        || s.state==45
                        || s.rng.ticks>=1900){
                    enemies[i]=null;
                }
            }
        }

        for(int i=0;i<drops.length;++i){
            if(drops[i]!=null){
                int distH =(player.spriteHalfWidth +
                        drops[i].width) / 3;
                int distW =(player.spriteSliceHeight +
                        drops[i].height) / 3;

                // Collecting needs the same vulnerable flag as taking damage, so pickups pass
                // through the player while it blinks.
                if(Math.abs(player.posX-drops[i].x) <= distH
                        && Math.abs(player.posY-drops[i].y) <= distW
                        && player.vulnerable){
                    // The slot is emptied straight away, so applyEffect runs once per pickup.
                    drops[i].applyEffect(player,s);
                    drops[i]=null;
                }
                // && binds tighter than ||, so the null guard only protects the consumed read; the
                // state and tick tests clear the slot on their own.
                if(drops[i]!=null&&drops[i].consumed
                        || s.state==45
                        || s.rng.ticks>=1900) {
                    drops[i]=null;
                }
            }
        }

        for(int i=0;i<animations.length;++i){
            if(animations[i]!=null){

                animations[i].update();
                // Animations are kept until tick 2000, 100 past the other arrays, and also clear
                // once hit points reach zero.
                if(animations[i].finished
                        || s.state==45
                        || s.rng.ticks>=2000
                        || s.statusPanel.hitPoints<=0){
                    animations[i]=null;
                }
            }
        }
    }

    /**
     * Fills the first empty effect slot. Ids 0 and 1 are built with the damage argument, ids 2 to
     * 4 without it, and any other id still ends the search, leaving that slot empty.
     */
    public final void spawnEffect(int id, int x, int y, int damage) {
        for(int i = 0; i < effects.length; i++) {
            if(effects[i] == null) {
                switch(id) {
                    case 0:
                        effects[i] = new ShotSprite(myImage53,
                                x,
                                y,
                                damage);
                        break;

                    case 1:
                        effects[i] = new FallingSprite(myImage52,
                                x,
                                y,
                                damage);
                        break;

                    case 2:
                        effects[i] = new Drop(myImage51, x, y);
                        break;

                    case 3:
                        // Both Wobblers share the class and differ only by sheet and the final 0
                        // or 1.
                        effects[i] = new Wobbler(myImage60, x, y, 0);
                        break;

                    case 4:
                        effects[i] = new Wobbler(myImage61, x, y, 1);
                        break;
                }

                return;
            }
        }
    }

    /**
     * Maps an enemy id to a class, sheet, frame width and starting health. Frame width is the
     * sheet width divided by its cell count: id 0 by 9, ids 1 to 9 except 7 by 2, id 7 by 4 via
     * >>2, id 12 by 5, while ids 10 and 11 use the whole sheet. Id 4 and unknown ids end the
     * search without placing anything.
     */
    public final void spawnEnemy(int id, int x, int y) {

        for(int i = 0; i < enemies.length; i++) {
            if(enemies[i] == null) {
                switch(id) {

                     case 0:
                        enemies[i] = new MovingItem(myImage1,
                                x,
                                y,
                                myImage1.getWidth()/9,
                                myImage1.getHeight(),
                                30,
                                9,
                            4);
                        break;

                    case 1:
                        enemies[i] = new MovingItem(myImage16,
                                x,
                                y,
                                myImage16.getWidth()>>1,
                                myImage16.getHeight(),
                                100,
                                2,
                                3);
                        break;

                    case 2:
                        enemies[i] = new MovingItem(myImage18,
                                x,
                                y,
                                myImage18.getWidth()>>1,
                                myImage18.getHeight(),
                                100,
                                2,
                                2);
                        break;

                    case 3:
                        enemies[i] = new MovingItem(myImage19,
                                x,
                                y,
                                myImage19.getWidth()>>1,
                                myImage19.getHeight(),
                                100,
                                2,
                                3);
                        break;

                    case 4:
                        break;


                    case 5:
                        enemies[i] = new MovingItem(myImage17,
                                x,
                                y,
                                myImage17.getWidth()>>1,
                                myImage17.getHeight(),
                                300,
                                2,
                                1);
                        break;

                    case 6:
                        // Shooters start at 100, 88 or 1000 health; ids 10 and 11 are the ones a
                        // kind 7 Shooter releases when destroyed.
                        enemies[i] = new Shooter(myImage22,
                                x,
                                y,
                                myImage22.getWidth()>>1,
                                myImage22.getHeight(),
                                100,
                                6);
                        break;

                    case 7:
                        enemies[i] = new Shooter(myImage23,
                                x,
                                y,
                                myImage23.getWidth() >> 2,
                                myImage23.getHeight(),
                                88,
                                7);
                        break;

                    case 8:
                        enemies[i] = new Shooter(myImage24,
                                x,
                                y,
                                myImage24.getWidth() >> 1,
                                myImage24.getHeight(),
                                88,
                                8);
                        break;

                    case 9:
                        enemies[i] = new Shooter(myImage20,
                                x,
                                y,
                                myImage20.getWidth()>>1,
                                myImage20.getHeight(),
                                88,
                                9);
                        break;

                    case 10:
                        enemies[i] = new Shooter(myImage30,
                                x,
                                y,
                                myImage30.getWidth(),
                                myImage30.getHeight(),
                                1000,
                                10);
                        break;

                    case 11:
                        enemies[i] = new Shooter(myImage31,
                                x,
                                y,
                                myImage31.getWidth(),
                                myImage31.getHeight(),
                                1000,
                                11);
                        break;

                    // Walker, Spinner and Swimmer each start at 80 health whatever is passed here.
                    case 12:
                        enemies[i] = new Walker(myImage33,
                                x,
                                y,
                                myImage33.getWidth() / 5,
                                myImage33.getHeight(),
                                80);
                        break;

                    case 13:
                        enemies[i] = new Spinner(myImage34,
                                x,
                                y,
                                myImage34.getWidth()>>1,
                                myImage34.getHeight(),
                                80);
                        break;

                    case 14:
                        enemies[i] = new Swimmer(myImage35,
                                x,
                                y,
                                myImage35.getWidth()>>1,
                                myImage35.getHeight());
                        break;
                }

                return;
            }
        }
    }

    /**
     * Pickup receives the id directly, so no id is rejected here; with all 10 slots taken the drop
     * is lost.
     */
    public final void spawnDrop(int id, int x, int y) {

        for(int i = 0; i < drops.length; i++) {
            if(drops[i] == null) {
                drops[i] = new Pickup(id, x, y);
                return;
            }
        }
    }

    /**
     * Ids 3, 4 and 5 and unknown ids end the search with no animation placed. Frame width again
     * divides the sheet, for example id 0 by 9, ids 1 and 2 by 7 and id 6 by 10, while id 99 uses
     * the whole sheet.
     */
    public final void spawnAnimation(int id, int x, int y) {
        for(int i = 0; i < animations.length; i++) {
            if(animations[i] == null) {

                switch(id) {
                    case 0:
                        animations[i] = new Effect(myImage54,
                                x,
                                y,
                                myImage54.getWidth()/9,
                                myImage54.getHeight(),
                                9,
                                0);
                        break;

                    case 1:
                        animations[i] = new Effect(myImage56,
                                x,
                                y,
                                myImage56.getWidth() / 7,
                                myImage56.getHeight(),
                                7,
                                0);
                        break;

                    case 2:
                        animations[i] = new Effect(myImage55,
                                x,
                                y,
                                myImage55.getWidth() / 7,
                                myImage55.getHeight(),
                                7,
                                0);
                        break;

                    case 3:
                        break;

                    case 4:
                        break;

                    case 5:
                        break;

                    case 99:
                        animations[i] = new Effect(myImage62,
                                x,
                                y,
                                myImage62.getWidth(),
                                myImage62.getHeight(),
                                2,
                                99);
                        break;

                    case 100:
                        animations[i] = new Effect(myImage25,
                                x,
                                y,
                                myImage25.getWidth()>>2,
                                myImage25.getHeight(),
                                5,
                                100);
                        break;

                    case 6:
                        animations[i] = new Effect(myImage43,
                                x,
                                y,
                                myImage43.getWidth() / 10,
                                myImage43.getHeight(),5,
                                2);
                        break;
                }
                return;
            }
        }
    }

    /**
     * The id is not read: every call builds a Bullet from the same sheet, passing targetY then
     * targetX as received, plus 8 and 8. Walker calls it with x+3 first and y second.
     */
    public final void spawnParticle(int id,int targetY,int targetX) {

        for(int i = 0; i < particles.length; i++) {
            if(particles[i] == null) {
                particles[i] = new Bullet(myImage47, targetY, targetX,8, 8);
                return;
            }
        }
    }

}
