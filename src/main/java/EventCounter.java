/**
 * How many extra events the player has bought.
 */
public final class EventCounter
{
  static int count;
}
