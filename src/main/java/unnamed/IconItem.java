/*
 * List row that draws an image at a fixed left offset and a WrappedText panel to its right, both
 * centred vertically in a row whose height follows the taller of the two. setImage or setStyle
 * must run before layoutWith, which reads the image width to place the panel. paint also expects
 * both image and panel to be set. moveBy carries the panel along with the row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconItem extends BaseItem {
   private Image image;
   public WrappedText panel;
   private int imageX = 9;
   public int gap = 9;
   private int rightPadding = 4;
   private int padding = 3;
   public boolean selected = false;

   public IconItem() {
   }

   public IconItem(int top, int rowWidth) {
      super();
      this.y = top;
      this.width = rowWidth;
   }

   public final void setStyle(int style) {
      this.setImage(AchievementItem.styleImages[style]);
   }

   public final void setImage(Image image) {
      this.image = image;
      this.updateHeight();
   }

   public final void layoutWith(WrappedText panel) {
      this.panel = panel;
      this.updateHeight();
      // The panel starts after the image and both gaps, e.g. 9 + 24 + 9 = 42 for a 24-pixel image,
      // and its width leaves 4 pixels of right padding.
      int panelX = this.imageX + this.image.getWidth() + this.gap;
      panel.fitHeight(this.height);
      panel.setBounds(panelX, this.y + (this.height - panel.textHeight >> 1), this.width - panelX - this.rightPadding, this.height);
   }

   public void moveBy(int dx, int dy) {
      super.moveBy(dx, dy);
      if(this.panel != null) {
         this.panel.moveBy(dx, dy);
      }
   }

   // the row is as high as the taller of text panel and image, plus padding
   private void updateHeight() {
      int panelHeight = 0;
      if(this.panel != null) {
         panelHeight = this.panel.textHeight;
      }

      int imageHeight = 0;
      if(this.image != null) {
         imageHeight = this.image.getHeight();
      }

      // With padding 3, a text block 30 high beside a 20-pixel image gives a row height of 36.
      if(panelHeight > imageHeight) {
         this.height = panelHeight + this.padding + this.padding;
      } else {
         this.height = imageHeight + this.padding + this.padding;
      }

   }

   public void paint(Graphics graphics) {
      if(this.selected) {
         ListHelper.fillBox(graphics, 10000536, this.imageX - 2, this.y + (this.height - this.image.getHeight() >> 1) - 2, this.image.getWidth() + 4, this.image.getHeight() + 4);
      }

      super.paint(graphics);
      graphics.drawImage(this.image, this.imageX, this.y + (this.height - this.image.getHeight() >> 1), 0);
      this.panel.y = this.y + (this.height - this.panel.textHeight >> 1);
      this.panel.paint(graphics);
   }
}
