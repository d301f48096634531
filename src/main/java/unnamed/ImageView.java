/*
 * Shows a whole image as a list item. The constructor sizes the item to the image, and
 * paintContent draws the image untransformed at the item's position unless visible is false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageView extends BaseItem
{
  private Image image;//图片对象
  private int imageWidth;//图片宽
  private int imageHeight;//图片高
  private boolean visible = true;
  public ImageView(int id, Image image)
  {
    this.x = 0;//显示图片项的原点
    this.image = image;
    this.imageWidth = this.width = image.getWidth();
    this.imageHeight = this.height = image.getHeight();
  }

  public final void paintContent(Graphics g)
  {
    if (!this.visible)
      return;
    g.drawRegion(this.image, 0, 0, this.imageWidth, this.imageHeight, 0, this.x, this.y, 0);
  }
}
