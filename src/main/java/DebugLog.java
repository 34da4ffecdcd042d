public final class DebugLog
{
  /**
   * Prints a numbered check point and the free memory at it.
   */
  static void log(int point)
  {
    System.out.println(new StringBuffer().append("debug point ").append(point).append(", free memory ")
      .append(Runtime.getRuntime().freeMemory()).toString());
  }
}
