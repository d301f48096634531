/*
 * Enemy that slides left 8 pixels per update and is removed once past x -50. Its phase picks strip
 * cell 0 while alive and cell 1 once destroyed. onHit subtracts damage plus 50 and, on the kill,
 * credits the player and spawns explosions by kind.
 */
package gamePackage;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Shooter extends Actor {

    private Image  image;
    private Random random;
    private int    phase;
    private int    kind;

    public Shooter(Image image,
                   int x,
                   int y,
                   int width,
                   int height,
                   int health,
                   int type) {

        super(x, y, width, height, health);

        this.image  = image;
        this.phase  = 0;
        this.random = new Random();
        this.kind   = type;
        // Kinds 10 and 11 begin dead, so effects can still hit them but GameWorld's player contact
        // check skips them.
        if(this.kind==10||this.kind==11){
            this.dead=true;
        }

        switch(kind){
        case 7:
        case 8:
        case 9:
            // Kinds 7, 8 and 9 are drawn in GameWorld's first enemy pass.
            foreground=true;
            break;
            default:
                break;
        }
    }

    public final void render(Graphics g) {
        drawClipped(g, image, phase*width, 0);
    }

    public final void update(GameWorld level) {
        x -= 8;

        if(x<-50) { //超出屏幕，杀掉
            remove = true;
        }
    }

    public final void onHit(int damage,
                      GameWorld level,
                      Player2 player,
                      GameCanvas s)
        {
            // Only phase 0 takes damage, so after the kill later hits change nothing and give no
            // second credit.
            if(health<=0){
                phase=1;
            }

            if (phase == 0) {
                // Each hit costs damage plus 50: GameWorld's contact hit of 500 leaves a
                // 100-health Shooter at -450, a kill in one frame.
                health=health-damage-50;

                if(health<=0) {
                    dead = true;
                    player.kills = player.kills + 20;
                    player.tick = player.tick + 5;
                    ++phase;
                    switch(kind){
                        case 6:
                        // Kind 6 bursts into five explosions 15 pixels apart, from y-30 to y+30.
                        level.spawnAnimation(0,x,y);
                        level.spawnAnimation(0,x,y+15);
                        level.spawnAnimation(0,x,y+30);
                        level.spawnAnimation(0,x,y-15);
                        level.spawnAnimation(0,x,y-30);
                            break;
                        case 7:
                            level.spawnAnimation(0,x,y);
                          // Each test draws its own value in 0 to 4 via Math.abs of the remainder:
                          // a 0 spawns id 10, else a 1 spawns id 11, else a 3 spawns both, 10
                          // pixels either side.
                          if(Math.abs(random.nextInt()%5)==0){
                              level.spawnEnemy(10,x,y);
                          }else if(Math.abs(random.nextInt()%5)==1){
                              level.spawnEnemy(11,x,y);
                          }else if(Math.abs(random.nextInt()%5)==3){
                              level.spawnEnemy(10,x-10,y);
                              level.spawnEnemy(11,x+10,y);
                          }
                            break;
                        case 8:
                            level.spawnAnimation(0,x,y);
                            break;
                        case 9:
                            level.spawnAnimation(0,x,y);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
