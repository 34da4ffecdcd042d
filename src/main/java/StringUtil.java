import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text helpers: reading resources, parsing the sections of a config file, and drawing outlined
 * text. A section is every line after the line holding its tag, up to the line that reads end.
 */
public final class StringUtil
{
  static int lineHeight = Font.getDefaultFont().getHeight();

  /**
   * A resource read as UTF-8, or null when it is missing.
   */
  static String readText(String name)
  {
    try {
      InputStream in = StringUtil.class.getResourceAsStream(name);
      if (in == null) {
        return null;
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      int n;
      while ((n = in.read(buffer)) > 0) {
        out.write(buffer, 0, n);
      }
      in.close();
      return new String(out.toByteArray(), "UTF-8");
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * The lines of a section, or null when the tag is missing.
   */
  private static Vector sectionLines(String data, String tag, String end)
  {
    int start = data == null ? -1 : data.indexOf(tag);
    if (start < 0) {
      return null;
    }
    Vector lines = new Vector();
    int p = data.indexOf('\n', start) + 1;
    while ((p > 0) && (p < data.length())) {
      int q = data.indexOf('\n', p);
      if (q < 0) {
        q = data.length();
      }
      String line = data.substring(p, q);
      if (line.endsWith("\r")) {
        line = line.substring(0, line.length() - 1);
      }
      if (line.trim().equals(end)) {
        break;
      }
      lines.addElement(line);
      p = q + 1;
    }
    return lines;
  }

  private static String[] split(String text, String sep)
  {
    Vector parts = new Vector();
    int p = 0;
    int q;
    while ((q = text.indexOf(sep, p)) >= 0) {
      parts.addElement(text.substring(p, q));
      p = q + sep.length();
    }
    parts.addElement(text.substring(p));
    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  static String[][] parseStringTable(String data, String tag, String end, String sep)
  {
    Vector lines = sectionLines(data, tag, end);
    if (lines == null) {
      return null;
    }
    String[][] rows = new String[lines.size()][];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = split((String)lines.elementAt(i), sep);
    }
    return rows;
  }

  static int[][] parseIntTable(String data, String tag, String end, String sep)
  {
    String[][] rows = parseStringTable(data, tag, end, sep);
    if (rows == null) {
      return null;
    }
    int[][] result = new int[rows.length][];
    for (int i = 0; i < rows.length; i++) {
      result[i] = new int[rows[i].length];
      for (int j = 0; j < rows[i].length; j++) {
        result[i][j] = parseInt(rows[i][j]);
      }
    }
    return result;
  }

  /**
   * Every value of the section, row after row.
   */
  static String[] parseNotes(String data, String tag, String end, String sep)
  {
    String[][] rows = parseStringTable(data, tag, end, sep);
    if (rows == null) {
      return null;
    }
    Vector values = new Vector();
    for (int i = 0; i < rows.length; i++) {
      for (int j = 0; j < rows[i].length; j++) {
        values.addElement(rows[i][j]);
      }
    }
    String[] result = new String[values.size()];
    values.copyInto(result);
    return result;
  }

  static short[] parseShortList(String data, String tag, String end, String sep)
  {
    return parseShorts(parseNotes(data, tag, end, sep));
  }

  /**
   * The values of the line name=v1,v2,..., or null when there is no such line.
   */
  static short[] parseShortArray(String data, String name)
  {
    int p = data == null ? -1 : data.indexOf("\n" + name + "=");
    if (p < 0) {
      return null;
    }
    p += name.length() + 2;
    int q = data.indexOf('\n', p);
    return parseShorts(split(data.substring(p, q < 0 ? data.length() : q).trim(), ","));
  }

  private static short[] parseShorts(String[] values)
  {
    if (values == null) {
      return null;
    }
    short[] result = new short[values.length];
    for (int i = 0; i < values.length; i++) {
      result[i] = parseShort(values[i]);
    }
    return result;
  }

  /**
   * An empty value reads as 0.
   */
  private static int parseInt(String value)
  {
    value = value.trim();
    return value.length() == 0 ? 0 : Integer.parseInt(value);
  }

  static short parseShort(String value)
  {
    return (short)parseInt(value);
  }

  static byte parseByte(String value)
  {
    return (byte)parseInt(value);
  }

  static boolean contains(short[] array, int value)
  {
    for (int i = 0; (array != null) && (i < array.length); i++) {
      if (array[i] == value) {
        return true;
      }
    }
    return false;
  }

  /**
   * A copy of the array with the value added at its end.
   */
  static short[] copyArray(short[] array, int value)
  {
    int length = array == null ? 0 : array.length;
    short[] result = new short[length + 1];
    if (length > 0) {
      System.arraycopy(array, 0, result, 0, length);
    }
    result[length] = (short)value;
    return result;
  }

  /**
   * Text with a one-pixel outline in the outline colour.
   */
  static void drawText(Graphics g, String text, int x, int y, int color, int outline, int anchor)
  {
    g.setColor(outline);
    g.drawString(text, x - 1, y, anchor);
    g.drawString(text, x + 1, y, anchor);
    g.drawString(text, x, y - 1, anchor);
    g.drawString(text, x, y + 1, anchor);
    g.setColor(color);
    g.drawString(text, x, y, anchor);
  }
}
