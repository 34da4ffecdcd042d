import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Backgrounds and borders. The background is drawn once into an Image and reused while its size,
 * colour and edges stay the same.
 */
public final class Renderer
{
  private static Image background;
  private static int backgroundKey;

  static void fillBackground(Graphics g, int x, int y, int w, int h, boolean top, boolean bottom, boolean left, boolean right, int color)
  {
    int key = color | (top ? 1 << 24 : 0) | (bottom ? 1 << 25 : 0) | (left ? 1 << 26 : 0) | (right ? 1 << 27 : 0);
    if ((background == null) || (background.getWidth() != w) || (background.getHeight() != h) || (backgroundKey != key)) {
      background = Image.createImage(w, h);
      backgroundKey = key;
      Graphics bg = background.getGraphics();
      bg.setColor(color);
      bg.fillRect(0, 0, w, h);
      // The edges are the same colour at half brightness.
      bg.setColor((color >> 1) & 8355711);
      int edge = 4;
      if (top) {
        bg.fillRect(0, 0, w, edge);
      }
      if (bottom) {
        bg.fillRect(0, h - edge, w, edge);
      }
      if (left) {
        bg.fillRect(0, 0, edge, h);
      }
      if (right) {
        bg.fillRect(w - edge, 0, edge, h);
      }
    }
    g.drawImage(background, x, y, Graphics.LEFT | Graphics.TOP);
  }

  static void drawBorder(Graphics g, int x, int y, int w, int h, boolean dark, int thickness)
  {
    g.setColor(dark ? 6303248 : 16777215);
    for (int i = 0; i < thickness; i++) {
      g.drawRect(x + i, y + i, w - 1 - (i << 1), h - 1 - (i << 1));
    }
  }

  static void reset()
  {
    background = null;
  }
}
