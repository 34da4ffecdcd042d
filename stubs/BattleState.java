/**
 * Stand-in for the game's battle screen, which is not part of the shop: the cursor over the heroes
 * and the detail view of the hero under it.
 */
public final class BattleState
{
  final Cursor cursor = new Cursor();
  Equipment detailView;

  void refresh()
  {
    this.detailView = PlayerData.heroes[this.cursor.index];
  }

  /**
   * Keeps the cursor on a hero.
   */
  void rebuild()
  {
    this.cursor.index = Math.min(this.cursor.index, PlayerData.heroes.length - 1);
  }

  void updateLayout()
  {
    refresh();
  }

  static final class Cursor
  {
    int index;
  }
}
