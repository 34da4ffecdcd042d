import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the game's world map, which is not part of the shop: it records which map is open
 * and paints it plainly.
 */
public final class MapScreen
{
  /**
   * The open map, or -1.
   */
  int openId = -1;

  void open(int id)
  {
    this.openId = id;
  }

  void paint(Graphics g)
  {
    g.setColor(2113568);
    g.fillRect(0, 0, GameMain.instance.width, GameMain.instance.height);
    if (this.openId >= 0) {
      g.setColor(16777215);
      g.drawString(new StringBuffer().append("地图 ").append(this.openId).toString(), GameMain.instance.width >> 1, GameMain.instance.height >> 1, Graphics.HCENTER | Graphics.TOP);
    }
  }
}
