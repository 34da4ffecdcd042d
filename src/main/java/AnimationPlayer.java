import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Plays frame animations. The animation file has one line an action, listing the frame numbers of
 * that action split at commas; frame n is the picture n.png in the pictures folder.
 */
public final class AnimationPlayer
{
  private short[][] actions = new short[0][];
  private Image[] frames = new Image[0];
  private int action;
  private int frame;
  private int x;
  private int y;

  void load(String file, String pics, int action)
  {
    String[][] rows = StringUtil.parseStringTable("av:\n" + StringUtil.readText(file), "av:", "end", ",");
    this.actions = new short[rows.length][];
    int maxFrame = -1;
    for (int i = 0; i < rows.length; i++) {
      this.actions[i] = new short[rows[i].length];
      for (int j = 0; j < rows[i].length; j++) {
        this.actions[i][j] = StringUtil.parseShort(rows[i][j]);
        maxFrame = Math.max(maxFrame, this.actions[i][j]);
      }
    }
    this.frames = new Image[maxFrame + 1];
    for (int n = 0; n <= maxFrame; n++) {
      try {
        this.frames[n] = Image.createImage(new StringBuffer().append(pics).append("/").append(n).append(".png").toString());
      } catch (Exception e) {
        System.out.println(new StringBuffer().append("no picture ").append(n).append(" in ").append(pics).toString());
      }
    }
    setAction(action);
  }

  void setAction(int action)
  {
    this.action = action;
    this.frame = 0;
  }

  int getAction()
  {
    return this.action;
  }

  int getFrame()
  {
    return this.frame;
  }

  void setFrame(int frame)
  {
    this.frame = frame;
  }

  int getFrameCount()
  {
    return this.action < this.actions.length ? this.actions[this.action].length : 0;
  }

  /**
   * Moves to the next frame; past the last one it starts over when loop is set, else it stays.
   */
  void nextFrame(boolean loop)
  {
    if (++this.frame >= getFrameCount()) {
      this.frame = loop ? 0 : Math.max(0, getFrameCount() - 1);
    }
  }

  void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }

  private Image current()
  {
    return this.frame < getFrameCount() ? this.frames[this.actions[this.action][this.frame]] : null;
  }

  /**
   * Draws the current frame with its bottom centre at the position.
   */
  void paint(Graphics g)
  {
    if (current() != null) {
      g.drawImage(current(), this.x, this.y, Graphics.HCENTER | Graphics.BOTTOM);
    }
  }

  void paintBounds(Graphics g)
  {
    if (current() != null) {
      g.setColor(16711680);
      g.drawRect(this.x - (current().getWidth() >> 1), this.y - current().getHeight(), current().getWidth(), current().getHeight());
    }
  }
}
