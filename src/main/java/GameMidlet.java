import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: it makes the game's one canvas and shows it.
 */
public final class GameMidlet extends MIDlet
{
  private GameMain game;

  protected void startApp()
  {
    if (this.game == null) {
      this.game = new GameMain(this);
    }
    Display.getDisplay(this).setCurrent(this.game);
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }
}
