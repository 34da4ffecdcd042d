/**
 * A party member or hero: its name, whether it is in the team or unlocked, its stats and the
 * equipment it wears.
 */
public final class Equipment
{
  static String[] statNames = { "生命", "法力", "攻击", "防御", "速度", "命中", "闪避", "暴击", "幸运", "灵力", "抗性", "属性" };
  String description;
  boolean inTeam;
  boolean unlocked;
  /**
   * 0 level, 2 experience, 3 HP, 4 max HP, 5 MP, 6 max MP, 27 bonus points.
   */
  int[] stats = new int[28];
  short[] equipped;

  Equipment(String description, boolean inTeam, boolean unlocked)
  {
    this.description = description;
    this.inTeam = inTeam;
    this.unlocked = unlocked;
    this.stats[0] = 1;
    this.stats[3] = maxHp();
    this.stats[5] = maxMp();
  }

  int maxHp()
  {
    return 80 + 20 * this.stats[0];
  }

  int maxMp()
  {
    return 40 + 10 * this.stats[0];
  }
}
