public final class ItemHelper
{
  /**
   * Adds the line telling how many levels the member gained and the level it has now.
   */
  static void showLevelUp(Equipment member, byte levels, TextPanel panel, int color)
  {
    panel.addText(new StringBuffer().append("提升").append(levels).append("级，当前等级").append(member.stats[0]).toString(), null, color);
  }

  static void reset(AnimationPlayer sprite)
  {
    sprite.setAction(0);
    sprite.setFrame(0);
  }
}
