public final class PriceCalc
{
  /**
   * The experience at which a level starts: level 1 starts at 0, level 2 at 100, level 3 at 300.
   */
  static int expForLevel(int level)
  {
    return 50 * level * (level - 1);
  }
}
