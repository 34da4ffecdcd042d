/**
 * Build settings of the game.
 */
public final class GameConfig
{
  static boolean debug = false;
  static boolean debugDraw = false;
  static byte dialogStyle = 3;
  static String gameVersion = "100";
}
