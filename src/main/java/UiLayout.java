import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The soft-key bar and the one line of text that scrolls inside it.
 */
public final class UiLayout
{
  static int padding = 2;
  /**
   * Room for a soft-key label, so text drawn between the labels leaves them free.
   */
  static int inset = Font.getDefaultFont().stringWidth("确定") + 4;
  private static int scrollOffset;
  private static int scrollTicks;

  /**
   * Style bit 1 puts 确定 at the left end of the bar, bit 2 puts 返回 at the right end.
   */
  static void drawFrame(Graphics g, byte style, int left, int bottom, int right)
  {
    int barHeight = StringUtil.lineHeight + 2;
    g.setColor(16774352);
    g.fillRect(left, bottom - barHeight, right - left, barHeight);
    g.setColor(6303248);
    g.drawLine(left, bottom - barHeight, right, bottom - barHeight);
    if ((style & 1) != 0) {
      g.drawString("确定", left + 2, bottom, Graphics.LEFT | Graphics.BOTTOM);
    }
    if ((style & 2) != 0) {
      g.drawString("返回", right - 2, bottom, Graphics.RIGHT | Graphics.BOTTOM);
    }
  }

  /**
   * Draws text clipped to the box. Text wider than the box waits delay paints, then moves step
   * pixels a paint, and starts over once it has gone by.
   */
  static void drawText(Graphics g, String text, int x, int y, int w, int h, int step, int delay, int color)
  {
    int textWidth = g.getFont().stringWidth(text);
    if (textWidth > w) {
      if (++scrollTicks > delay) {
        scrollOffset += step;
      }
      if (scrollOffset > textWidth) {
        reset();
      }
    }
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.clipRect(x, y, w, h);
    g.setColor(color);
    g.drawString(text, x - (textWidth > w ? scrollOffset : 0), y, Graphics.LEFT | Graphics.TOP);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  static void reset()
  {
    scrollOffset = 0;
    scrollTicks = 0;
  }
}
