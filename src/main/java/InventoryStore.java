/**
 * The store list of /store.txt, rows id=itemId=gold: an item id of 0 marks equipment, and a gold
 * value other than 0 marks gold equipment.
 */
public final class InventoryStore
{
  static String[][] slots;
  static short[] ids;

  static void load()
  {
    slots = StringUtil.parseStringTable(StringUtil.readText("/store.txt"), "store:", "end", "=");
    ids = new short[slots == null ? 0 : slots.length];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = StringUtil.parseShort(slots[i][0]);
    }
  }

  private static short valueOf(int id, int column)
  {
    for (int i = 0; i < ids.length; i++) {
      if (ids[i] == id) {
        return StringUtil.parseShort(slots[i][column]);
      }
    }
    return 0;
  }

  static short itemIdOf(int id)
  {
    return valueOf(id, 1);
  }

  static byte goldEquipOf(int id)
  {
    return (byte)valueOf(id, 2);
  }
}
