/**
 * Stand-in for the game's heroes on the map, which are not part of the shop: the party members and
 * one unit for each, holding its values and its sprite.
 */
public final class HeroManager
{
  Equipment[] members;
  Unit[] units;

  HeroManager()
  {
    reload();
  }

  void refresh()
  {
    PlayerData.refreshParty(this.members);
  }

  void restore()
  {
    this.members = PlayerData.party;
    refresh();
  }

  /**
   * Takes the party anew, with a fresh unit for each member.
   */
  void reload()
  {
    this.members = PlayerData.party;
    this.units = new Unit[this.members.length];
    for (int i = 0; i < this.units.length; i++) {
      this.units[i] = new Unit();
    }
  }

  static final class Unit
  {
    final Info info = new Info();
    final AnimationPlayer sprite = new AnimationPlayer();
  }

  static final class Info
  {
    final int[] values = new int[10];
  }
}
