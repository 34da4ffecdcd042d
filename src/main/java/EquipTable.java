/**
 * The equipment the shops sell: ids, names, prices and the shop that sells each.
 */
public final class EquipTable
{
  static final short[] ids = { 201, 202, 203, 204, 205, 206 };
  static final String[] names = { "青锋剑", "玄铁甲", "紫金冠", "追风靴", "金缕衣", "金龙冠" };
  static final int[] prices = { 800, 1000, 600, 700, 5000, 4000 };
  static final byte[] shops = { 3, 3, 4, 4, 0, 0 };

  /**
   * The index of the id, or -1.
   */
  static short indexOf(int id)
  {
    for (short i = 0; i < ids.length; i++) {
      if (ids[i] == id) {
        return i;
      }
    }
    return -1;
  }
}
