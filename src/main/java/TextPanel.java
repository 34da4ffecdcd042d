import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Paragraphs of coloured text wrapped to the panel's width and shown a page at a time.
 */
public final class TextPanel
{
  private int x;
  private int y;
  private int w;
  private int h;
  private final Vector paragraphs = new Vector();
  private final Vector paragraphColors = new Vector();
  /**
   * The wrapped lines, filled by layout.
   */
  final Vector lines = new Vector();
  private final Vector lineColors = new Vector();
  private int firstLine;

  void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  void setSize(int w, int h)
  {
    this.w = w;
    this.h = h;
  }

  /**
   * Adds the text as one paragraph, or as several split at sep when sep is not null.
   */
  void addText(String text, String sep, int color)
  {
    int p = 0;
    int q;
    while ((sep != null) && ((q = text.indexOf(sep, p)) >= 0)) {
      addText(text.substring(p, q), null, color);
      p = q + sep.length();
    }
    this.paragraphs.addElement(text.substring(p));
    this.paragraphColors.addElement(new Integer(color));
  }

  /**
   * Wraps every paragraph to the width and goes back to the first page.
   */
  void layout()
  {
    Font font = Font.getDefaultFont();
    this.lines.removeAllElements();
    this.lineColors.removeAllElements();
    for (int i = 0; i < this.paragraphs.size(); i++) {
      String text = (String)this.paragraphs.elementAt(i);
      int start = 0;
      do {
        int end = start + 1;
        while ((end < text.length()) && (font.substringWidth(text, start, end + 1 - start) <= this.w)) {
          end++;
        }
        this.lines.addElement(text.substring(start, Math.min(end, text.length())));
        this.lineColors.addElement(this.paragraphColors.elementAt(i));
        start = end;
      } while (start < text.length());
    }
    this.firstLine = 0;
  }

  private int pageLines()
  {
    return Math.max(1, this.h / StringUtil.lineHeight);
  }

  /**
   * Up shows the page before, down the page after.
   */
  void handleKey(int key)
  {
    if ((key == Canvas.UP) && (this.firstLine > 0)) {
      this.firstLine = Math.max(0, this.firstLine - pageLines());
    } else if ((key == Canvas.DOWN) && !isAtEnd()) {
      this.firstLine += pageLines();
    }
  }

  /**
   * True when the last line is on the page shown.
   */
  boolean isAtEnd()
  {
    return this.firstLine + pageLines() >= this.lines.size();
  }

  void paint(Graphics g)
  {
    int last = Math.min(this.lines.size(), this.firstLine + pageLines());
    for (int i = this.firstLine; i < last; i++) {
      g.setColor(((Integer)this.lineColors.elementAt(i)).intValue());
      g.drawString((String)this.lines.elementAt(i), this.x, this.y + (i - this.firstLine) * StringUtil.lineHeight, Graphics.LEFT | Graphics.TOP);
    }
  }
}
