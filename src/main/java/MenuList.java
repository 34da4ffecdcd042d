import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scrolling list of rows, each with its text, colour and an optional icon.
 */
public final class MenuList
{
  short selected;
  /**
   * The first row shown.
   */
  int scroll;
  private final Vector texts = new Vector();
  private final Vector icons = new Vector();
  private final Vector colors = new Vector();
  private int x;
  private int y;
  private int w;
  private int h;
  private int itemHeight = 1;

  /**
   * Of the arguments the list keeps the text, the icon (drawn when not null) and the colour.
   */
  void addItem(String text, Image icon, int iconX, int iconY, int frame, short id, int kind, int color, int value)
  {
    this.texts.addElement(text);
    this.icons.addElement(icon == null ? (Object)"" : icon);
    this.colors.addElement(new Integer(color));
  }

  void clear()
  {
    this.texts.removeAllElements();
    this.icons.removeAllElements();
    this.colors.removeAllElements();
  }

  int getCount()
  {
    return this.texts.size();
  }

  /**
   * Up and down move the selection, past either end when wrap is set, and scroll so
   * the selected row stays visible.
   */
  void handleKey(int key, boolean wrap)
  {
    int count = getCount();
    if (count == 0) {
      return;
    }
    int next = this.selected;
    if (key == Canvas.UP) {
      next--;
    } else if (key == Canvas.DOWN) {
      next++;
    }
    if (next < 0) {
      next = wrap ? count - 1 : 0;
    } else if (next >= count) {
      next = wrap ? 0 : count - 1;
    }
    this.selected = (short)next;
    int rows = Math.max(1, this.h / this.itemHeight);
    if (this.selected < this.scroll) {
      this.scroll = this.selected;
    } else if (this.selected >= this.scroll + rows) {
      this.scroll = this.selected - rows + 1;
    }
  }

  void setItemSize(int width, int height)
  {
    this.itemHeight = Math.max(1, height);
  }

  void setBounds(int x, int y, int w, int h)
  {
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
  }

  void paint(Graphics g)
  {
    int rowY = this.y;
    for (int i = this.scroll; (i < getCount()) && (rowY + this.itemHeight <= this.y + this.h); i++) {
      // Rows sit on a dark plate, and the selected one on a brighter plate with a frame.
      g.setColor(i == this.selected ? 11554848 : 7027216);
      g.fillRect(this.x, rowY + 1, this.w, this.itemHeight - 2);
      if (i == this.selected) {
        g.setColor(16776960);
        g.drawRect(this.x, rowY + 1, this.w - 1, this.itemHeight - 3);
      }
      int textX = this.x + 4;
      Object icon = this.icons.elementAt(i);
      if (icon instanceof Image) {
        g.drawImage((Image)icon, textX, rowY + (this.itemHeight >> 1), Graphics.LEFT | Graphics.VCENTER);
        textX += ((Image)icon).getWidth() + 2;
      }
      g.setColor(((Integer)this.colors.elementAt(i)).intValue());
      g.drawString((String)this.texts.elementAt(i), textX, rowY + (this.itemHeight >> 1) - (StringUtil.lineHeight >> 1), Graphics.LEFT | Graphics.TOP);
      rowY += this.itemHeight;
    }
  }
}
