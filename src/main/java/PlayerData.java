import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The player's money, party, items and equipment bag, and the save.
 */
public final class PlayerData
{
  static int silverCoins;
  static int spiritStones;
  static Equipment[] party;
  static Equipment[] heroes;
  static final short[] itemIds = { 101, 102, 103, 104, 105, 106 };
  static final String[] itemNames = { "金疮药", "回神丹", "续命散", "聚灵丹", "还魂香", "清心露" };
  static final int[] itemPrices = { 50, 80, 300, 120, 500, 60 };
  /**
   * The shop that sells each item.
   */
  static final byte[] itemShops = { 1, 1, 1, 2, 2, 2 };
  static int[] itemCounts;
  static short[] equipBag;
  static int equipCapacity;
  static int maxEquipCapacity = 40;
  /**
   * How many kinds of item the bag holds.
   */
  static int itemCapacity;
  static int maxItemCapacity = 30;
  static int[] statistics;

  /**
   * The data of a new game.
   */
  static void reset()
  {
    silverCoins = 3000;
    spiritStones = 100;
    party = new Equipment[] { new Equipment("云飞", true, true), new Equipment("青鸾", true, true), new Equipment("石磊", false, true) };
    heroes = new Equipment[] { new Equipment("白芷", false, false), new Equipment("玄冥", false, false) };
    itemCounts = new int[itemIds.length];
    equipBag = null;
    equipCapacity = 20;
    itemCapacity = 10;
    statistics = new int[10];
  }

  /**
   * The index of the item id, or -1.
   */
  static short findItemIndex(int id)
  {
    for (short i = 0; i < itemIds.length; i++) {
      if (itemIds[i] == id) {
        return i;
      }
    }
    return -1;
  }

  /**
   * False when the id is unknown, or when it is a new kind and the bag holds itemCapacity kinds.
   */
  static boolean addItem(int id, int count)
  {
    int index = findItemIndex(id);
    int kinds = 0;
    for (int i = 0; i < itemCounts.length; i++) {
      if (itemCounts[i] > 0) {
        kinds++;
      }
    }
    if ((index < 0) || ((itemCounts[index] == 0) && (kinds >= itemCapacity))) {
      return false;
    }
    itemCounts[index] += count;
    return true;
  }

  /**
   * Slot -1 is the equipment bag, the only place the shop puts equipment; false when it is full.
   */
  static boolean addEquip(int id, int slot)
  {
    if (usedSlots() >= equipCapacity) {
      return false;
    }
    equipBag = StringUtil.copyArray(equipBag, id);
    return true;
  }

  static void addMoney(int amount)
  {
    silverCoins += amount;
  }

  /**
   * Equipment slots in use in the bag.
   */
  static int usedSlots()
  {
    return equipBag == null ? 0 : equipBag.length;
  }

  static void adjustStat(int index, int delta)
  {
    statistics[index] += delta;
  }

  static void equipItem(Equipment member, int id)
  {
    if (!StringUtil.contains(member.equipped, id)) {
      member.equipped = StringUtil.copyArray(member.equipped, id);
    }
  }

  /**
   * Max HP and MP follow the level, and HP and MP stay within them.
   */
  static void refreshParty(Equipment[] members)
  {
    for (int i = 0; (members != null) && (i < members.length); i++) {
      members[i].stats[4] = members[i].maxHp();
      members[i].stats[6] = members[i].maxMp();
      members[i].stats[3] = Math.min(members[i].stats[3], members[i].stats[4]);
      members[i].stats[5] = Math.min(members[i].stats[5], members[i].stats[6]);
    }
  }

  /**
   * Writes silver, spirit stones, the item counts, the equipment bag and each party member's team
   * flag, stats and equipment as one record of the store "save" + slot.
   */
  static void saveSlot(int slot)
  {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(silverCoins);
      out.writeInt(spiritStones);
      writeValues(out, null, itemCounts);
      writeValues(out, equipBag, null);
      out.writeByte(party.length);
      for (int i = 0; i < party.length; i++) {
        out.writeBoolean(party[i].inTeam);
        writeValues(out, null, party[i].stats);
        writeValues(out, party[i].equipped, null);
      }
      byte[] data = bytes.toByteArray();
      RecordStore store = RecordStore.openRecordStore(new StringBuffer().append("save").append(slot).toString(), true);
      if (store.getNumRecords() == 0) {
        store.addRecord(data, 0, data.length);
      } else {
        store.setRecord(1, data, 0, data.length);
      }
      store.closeRecordStore();
    } catch (Exception e) {
      System.out.println(new StringBuffer().append("save failed: ").append(e).toString());
    }
  }

  /**
   * The length, then each value: of the short array when it is given, else of the int array.
   */
  private static void writeValues(DataOutputStream out, short[] shorts, int[] ints) throws java.io.IOException
  {
    int length = shorts != null ? shorts.length : ints != null ? ints.length : 0;
    out.writeShort(length);
    for (int i = 0; i < length; i++) {
      out.writeInt(shorts != null ? shorts[i] : ints[i]);
    }
  }
}
