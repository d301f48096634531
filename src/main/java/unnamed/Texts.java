/*
 * Holds static game strings and tables: help and about text with each section ending in '|', a
 * nine-entry index order, and seven x/y pairs for status positions.
 */
package unnamed;

public final class Texts
{
  public static boolean debug = false;
  public static final int[] order = { 0, 3, 1, 2, 4, 5, 6, 7, 8 };
  public static final int[][] statusPositions = { { 35, 282 }, { 35, 294 }, { 35, 305 }, { 163, 299 }, { 185, 299 }, { 202, 299 }, { 220, 299 } };
  public static String helpText;
  
  public static String aboutText;

  static
  {
	helpText="==帮助==|数字键6/4/2/8控制飞机前后上下移动。1键：发射导弹。3键：发射追踪导弹。7键：发射对地导弹。中键或5键：导弹火力全开。弹左软键：确定。右软键：返回|本游戏具有互动功能，使用互动功能将会产生流量，流量资费按中国移动流量资费标准收取。|";
    aboutText="==关于==|游戏名称：搏击标靶-终极狙击王|公司名称：|示例游戏工作室 |客服电话：000-00000000|邮箱：support@studio.example|";
  }
}
