/*
 * Full-screen titled frame: the constructor places the content area 25 pixels below the origin,
 * matching the 12 + 11 + 2 pixel colour bands that paint draws across the top of a filled,
 * outlined background. update clears slot 1 of GameMain.popups on repeat actions 8, 99 or 98.
 */
package unnamed;

import engine.base.GameCanvas;
import javax.microedition.lcdui.Graphics;

public final class FrameBox extends TitleScreen {
   public FrameBox() {
      this.setMode((byte)1);
      this.contentX = this.originX;
      this.contentY = this.originY + 25;
      this.contentWidth = this.screenWidth;
      // Content height loses the same 25 pixels, so a 320-pixel-high screen leaves 295 for
      // content.
      this.contentHeight = this.screenHeight - 25;
   }

   public final void paint(Graphics graphics) {
      graphics.setFont(Theme.smallFont);
      graphics.setClip(this.originX, this.originY, this.screenWidth, this.screenHeight);
      graphics.setColor(16777215);
      graphics.fillRect(this.originX, this.originY, this.screenWidth, this.screenHeight);
      graphics.setColor(0);
      // Width and height minus one keep the outline on screen, since drawRect covers one pixel
      // more than its size on each axis.
      graphics.drawRect(this.originX, this.originY, this.screenWidth - 1, this.screenHeight - 1);
      // title bar: two colour bands and a thin bottom line
      int barY = this.originY;
      graphics.setColor(6841958);
      graphics.fillRect(this.originX, barY, this.screenWidth, 12);
      barY += 12;
      graphics.setColor(2499621);
      graphics.fillRect(this.originX, barY, this.screenWidth, 11);
      barY += 11;
      graphics.setColor(4159242);
      graphics.fillRect(this.originX, barY, this.screenWidth, 2);
   }

   public final void update() {
      super.update();
      if(GameCanvas.repeatAction == 8 || GameCanvas.repeatAction == 99 || GameCanvas.repeatAction == 98) {
    	  GameMain.popups[1] = null;
      }

   }

   public final void paintOverlay(Graphics graphics) {
      super.paintOverlay(graphics);
   }
}
