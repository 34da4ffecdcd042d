import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game's one canvas: it opens the shop, routes keys to what is on top, paints about ten times
 * a second, and ends the MIDlet once nothing is left open.
 */
public final class GameMain extends Canvas implements Runnable
{
  static GameMain instance;
  static Random random = new Random();
  int width;
  int height;
  /**
   * False: the screens draw their own soft-key bar.
   */
  boolean fullScreen;
  Session session;
  final MIDlet midlet;
  /**
   * The open message box's text, lines split at |, or null.
   */
  String message;
  private TextPanel messagePanel;
  private byte messageStyle;
  private int messageTicks;
  String notice;
  private boolean noticeCenter;
  private int noticeTicks;

  GameMain(MIDlet midlet)
  {
    this.midlet = midlet;
    instance = this;
    setFullScreenMode(true);
    this.width = getWidth();
    this.height = getHeight();
    ShopMenuScreen shop = new ShopMenuScreen();
    shop.loadConfig("/shop.txt");
    shop.title = "灵霄宝阁";
    this.session = new Session();
    this.session.screen = shop;
    new Thread(this).start();
  }

  /**
   * Runs while this is the game's canvas.
   */
  public void run()
  {
    while (instance == this) {
      if ((this.messageTicks > 0) && (--this.messageTicks == 0)) {
        this.message = null;
      }
      if (this.noticeTicks > 0) {
        this.noticeTicks--;
      }
      if ((this.session.screen == null) && (this.session.mapScreen.openId < 0) && (this.message == null)) {
        this.midlet.notifyDestroyed();
        return;
      }
      repaint();
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  protected void keyPressed(int keyCode)
  {
    int key = (keyCode == KeyCodes.confirm) || (keyCode == KeyCodes.back) ? keyCode : getGameAction(keyCode);
    if (this.message != null) {
      this.message = null;
    } else if (this.session.goods != null) {
      this.session.handleKey(key);
    } else if (this.session.screen != null) {
      this.session.screen.handleKey(key);
    }
    repaint();
  }

  protected void paint(Graphics g)
  {
    if (this.session.screen == null) {
      this.session.mapScreen.paint(g);
    } else {
      this.session.screen.paint(g);
    }
    if (this.session.goods != null) {
      this.session.paint(g);
    }
    TextPanel panel = this.messagePanel;
    if (this.message != null) {
      int boxHeight = Math.min(this.height - 40, (panel.lines.size() + 2) * StringUtil.lineHeight + 8);
      int boxTop = (this.height - boxHeight) >> 1;
      g.setColor(16774352);
      g.fillRect(10, boxTop, this.width - 20, boxHeight);
      Renderer.drawBorder(g, 10, boxTop, this.width - 20, boxHeight, true, 2);
      panel.setPosition(16, boxTop + 6);
      panel.paint(g);
      UiLayout.drawFrame(g, this.messageStyle, 12, boxTop + boxHeight - 2, this.width - 12);
    }
    if (this.noticeTicks > 0) {
      int noticeY = this.noticeCenter ? this.height >> 1 : this.height - 3 * StringUtil.lineHeight;
      StringUtil.drawText(g, this.notice, this.width >> 1, noticeY, 16776960, 0, Graphics.HCENTER | Graphics.TOP);
    }
  }

  /**
   * A box over everything, closed by any key, or by itself after ticks paints when ticks > 0.
   */
  void showMessage(String text, byte style, int ticks)
  {
    TextPanel panel = new TextPanel();
    panel.setSize(this.width - 32, this.height - 60);
    panel.addText(text, "|", 0);
    panel.layout();
    this.messagePanel = panel;
    this.messageStyle = style;
    this.messageTicks = ticks;
    this.message = text;
  }

  /**
   * One line shown for about two seconds, centred or low on the screen.
   */
  void showNotice(String text, boolean center)
  {
    this.notice = text;
    this.noticeCenter = center;
    this.noticeTicks = 20;
  }
}
