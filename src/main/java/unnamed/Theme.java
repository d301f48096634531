/*
 * Static style settings shared by the UI: small, medium and large system fonts in plain and bold,
 * colour tables, and the spacing values gap, margin and lineHeight. The static block runs once, on
 * first use of the class. It reads GameCanvas.screenHeight, so the screen height must already be
 * set by then.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import engine.base.GameCanvas;

public final class Theme
{
  private static char fallbackChar = '滕';
  public static final Font smallFont = Font.getFont(0, 0, 8);//小字体
  public static final Font plainFont = Font.getFont(0, 0, 0);//正常字体
  public static final Font baseFont = Font.getFont(0, 0, 0);//基准字体
  public static final Font boldSmallFont = Font.getFont(0, 1, 8);//小粗字体
  public static final Font boldFont = Font.getFont(0, 1, 16);//粗字体
  private static Font defaultFont;
  public static final Font titleFont;
  public static final int[] gradientColors;
  public static final int[] highlightColors;
  public static byte gap;
  public static byte margin;
  public static final byte lineHeight;

  static
  {
    plainFont.charWidth(fallbackChar);
    baseFont.charWidth(fallbackChar);
    baseFont.getHeight();
    defaultFont = baseFont;
    titleFont = plainFont;
    gradientColors = new int[] { 1197672, 2171169, 9157837, 12933246 };
    int[] iceColors = { 14086142, 13027014, 14873594, 16573678 };
    int[] oceanColors = { 1730198, 5197647, 7325942, 15164039 };
    int[] skyColors = { 7390199, 9605778, 12642815, 16485804 };
    int[] frostColors = { 12049393, 16692513, 16773577, 16639983 };
    int[] navyColors = { 1657708, 2368291, 16309383, 16035017 };
    // highlightColors[0] is the value text colour in LabelValueRow, and gradientColors[0] is the
    // box colour in TextPanel's highlight.
    highlightColors = new int[] { 8535, 0, 8535, 7929894 };
    int[] mistColors = { 10868211, 10066329, 8535, 7929894 };
    int[] steelColors = { 3113913, 6447714, 2396354, 10168646 };
    gap = 10;
    margin = 4;

    // Screens shorter than 240 px shrink the gap from 10 to 2.
    if (GameCanvas.screenHeight < 240) {
      gap = 2;
    }

    // lineHeight is font height plus 5 plus gap. A 16-px font gives 31 on tall screens and 23 on
    // short ones.
    lineHeight = (byte) (5 + defaultFont.getHeight() + gap);
  }
}
