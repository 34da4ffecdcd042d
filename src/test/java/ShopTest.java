/*
 * Drives the shop screens through key presses against one MicroEmulator instance and checks
 * balances, party stats, saved records and screen text. startMidlet launches the MIDlet once, and
 * newGame builds a fresh GameMain canvas before each test. The helpers press, open and buy feed
 * keys and repaint after each one, while field, panelText and labels read private screen state by
 * reflection. Tests write static fields such as PlayerData balances and ShopMenuScreen levels to
 * set up the cases they check.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/**
 * Drives the shop as a user does. The MIDlet is started once in MicroEmulator's Headless mode; each
 * test makes the game's canvas anew from it, as the MIDlet does, presses keys and paints after each
 * one. That canvas is not shown, so the repaint thread never paints it while a test does.
 */
public class ShopTest
{
  /**
   * These are Canvas game actions, which press converts to key codes with getKeyCode.
   */
  static final int UP = Canvas.UP;
  static final int DOWN = Canvas.DOWN;
  static final int FIRE = Canvas.FIRE;
  /**
   * press forwards negative values unchanged as raw key codes, so these two reach keyPressed as
   * they are whenever they are negative.
   */
  static final int F1 = KeyCodes.confirm;
  static final int F2 = KeyCodes.back;
  private GameMain game;
  private ShopMenuScreen shop;

  @BeforeClass
  public static void startMidlet() throws Exception
  {
    System.setProperty("java.awt.headless", "true");
    // An in-memory record store keeps saves out of later runs. The system class loader lets the
    // test read the same static GameMain.instance the MIDlet sets.
    org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMidlet" });
    // The loop polls up to 200 times 50 ms, about 10 seconds, for the MIDlet to create its canvas.
    for (int i = 0; (GameMain.instance == null) && (i < 200); i++) {
      Thread.sleep(50);
    }
  }

  @Before
  public void newGame()
  {
    // Resets the emulated SMS connection to unpaid, so a test that sets it to paid does not carry
    // that into the next one.
    Connection.setPaid(false);
    game = new GameMain(GameMain.instance.midlet);
    shop = game.session.screen;
    // Paints once before any key, so each test starts from a drawn screen.
    press();
  }

  private void press(int... keys)
  {
    // An off-screen image the size of the canvas gives paint a Graphics to draw on.
    Image screen = Image.createImage(game.width, game.height);
    game.paint(screen.getGraphics());
    for (int key : keys) {
      game.keyPressed(key < 0 ? key : game.getKeyCode(key));
      game.paint(screen.getGraphics());
    }
  }

  /** Opens the entry at each row in turn, starting at the top of the list shown. */
  private void open(int... rows)
  {
    // Each number is a count of DOWN presses before FIRE. For example, open(0, 1) opens the first
    // row, then the second row of the list that appears.
    for (int row : rows) {
      for (int i = 0; i < row; i++) {
        press(DOWN);
      }
      press(FIRE);
    }
  }

  private static Object field(Object owner, String name) throws Exception
  {
    // getDeclaredField finds only fields declared on the object's own class.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  private String panelText(String panel) throws Exception
  {
    Vector lines = ((TextPanel)field(shop, panel)).lines;
    // Joining the wrapped lines without separators lets contains match text that the panel split
    // across lines.
    StringBuilder text = new StringBuilder();
    for (Object line : lines) {
      text.append(line);
    }
    return text.toString();
  }

  private String labels() throws Exception
  {
    StringBuilder text = new StringBuilder();
    for (String[] row : (String[][])field(shop, "visibleItems")) {
      // Column 2 of each visible row is its label, and the labels are joined with commas.
      text.append(text.length() > 0 ? "," : "").append(row[2]);
    }
    return text.toString();
  }

  @Test
  public void browsesTheCategoriesAndClosesAtTheRoot() throws Exception
  {
    String root = "修炼与队伍,开通功能,随身商店,福利礼包,仙术秘宝";
    assertEquals(root, labels());
    open(1);
    assertEquals("功能扩展,自动寻路,随时存档,高级功能", labels());
    open(3);
    assertEquals("神行符,扩充包裹,解锁伙伴,双倍掉落,队伍扩充", labels());
    // Down, down, up from the top leaves the selection on index 1.
    press(DOWN, DOWN, UP);
    assertEquals(1, ((Number)field(shop, "selectedIndex")).intValue());
    // Each F2 climbs one level, and at the root it closes the screen with result 1.
    press(F2);
    assertEquals("功能扩展,自动寻路,随时存档,高级功能", labels());
    press(F2);
    assertEquals(root, labels());
    press(F2);
    assertNull(game.session.screen);
    assertEquals(1, game.session.lastResult);
  }

  @Test
  public void buysWithSilverShowsTheResultAndSaves() throws Exception
  {
    open(0, 1);
    assertEquals(1, shop.state);
    // The info panel names a 500-silver price, and buying it takes 3000 down to 2500.
    assertTrue(panelText("infoPanel").contains("点额外属性点。需花费银两：500"));
    press(F1);
    assertEquals(2500, PlayerData.silverCoins);
    assertEquals(50, PlayerData.party[0].stats[27]);
    assertEquals(0, PlayerData.party[2].stats[27]);
    assertEquals(2, shop.state);
    assertTrue(panelText("resultPanel").contains("已保存到第1个记录"));
    // The record reads back with the silver balance as its first int, showing the purchase was
    // saved.
    RecordStore store = RecordStore.openRecordStore("save0", false);
    DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
    store.closeRecordStore();
    assertEquals(2500, saved.readInt());
    assertEquals(100, saved.readInt());
    press(F2);
    assertEquals(0, shop.state);
  }

  @Test
  public void aShortBalanceBuysNothing() throws Exception
  {
    // One silver short of the 500 price.
    PlayerData.silverCoins = 499;
    open(0, 1);
    press(F1);
    assertTrue(game.message.startsWith("银两不够"));
    assertEquals(499, PlayerData.silverCoins);
    assertEquals(0, PlayerData.party[0].stats[27]);
    PlayerData.spiritStones = 9;
    // Leaves the refused entry, opens the next one and confirms it with only 9 spirit stones.
    press(FIRE, F2, DOWN, FIRE, F1);
    assertEquals("灵石不够", game.message);
    assertEquals(1, PlayerData.party[0].stats[0]);
    assertEquals(9, PlayerData.spiritStones);
  }

  @Test
  public void anOwnedEntryShowsAMessageInsteadOfItsInfo()
  {
    open(1, 1);
    assertEquals("您已开通此功能。", game.message);
    assertEquals(0, shop.state);
    // buy starts a new game, so the level reset here is the one that purchase raises to 1.
    ShopMenuScreen.expansionLevel = 0;
    buy(1, 3, 4);
    assertEquals(1, ShopMenuScreen.expansionLevel);
    game.message = null;
    // After leaving the result page, FIRE on the same entry now reports it as owned.
    press(F2, FIRE);
    assertEquals("您已开通此功能。", game.message);
  }

  @Test
  public void battleExperienceStepsTo3And6And10AndStops() throws Exception
  {
    ShopMenuScreen.battleExpLevels = new short[] { 0, 0, 1 };
    open(0);
    int[] steps = { 3, 6, 10 };
    for (int i = 0; i < steps.length; i++) {
      // Each purchase steps the level at index 2 from 1 to 3, 6 and then 10.
      press(FIRE, F1);
      assertEquals(steps[i], ShopMenuScreen.battleExpLevels[2]);
      assertTrue(panelText("resultPanel").contains("您获得" + steps[i] + "倍战斗经验"));
      press(F2);
    }
    assertEquals(40, PlayerData.spiritStones);
    press(FIRE);
    assertEquals("您当前有最高的10倍战斗经验。", game.message);
    assertEquals(0, shop.state);
  }

  @Test
  public void theLotteryGrantsWhatItsTextNames() throws Exception
  {
    // Only 2 free equipment slots, so the lottery refuses and asks for 3.
    PlayerData.equipCapacity = 2;
    open(3, 2);
    assertEquals("包裹中装备格子剩2格，请清理出3格子再来吧", game.message);
    PlayerData.equipCapacity = 20;
    press(F2, FIRE, F1);
    String text = panelText("resultPanel");
    for (int i = 0; i < PlayerData.itemIds.length; i++) {
      // Splitting with limit -1 keeps trailing parts, so the part count minus one is the number of
      // times each item is named.
      assertEquals(text, text.split("道具：" + PlayerData.itemNames[i] + "1个", -1).length - 1, PlayerData.itemCounts[i]);
    }
    // 2700 is the balance the test expects after the lottery's price. Each "银两：" followed by
    // digits and a comma adds that amount.
    int silver = 2700;
    for (String part : text.split("银两：")) {
      silver += part.matches("\\d+,.*") ? Integer.parseInt(part.substring(0, part.indexOf(','))) : 0;
    }
    assertEquals(text, silver, PlayerData.silverCoins);
    // Each "装备：" in the text should fill one bag slot.
    assertEquals(text, text.split("装备：", -1).length - 1, PlayerData.usedSlots());
  }

  @Test
  public void boughtLevelsRaiseTheTeamWithTheirExperience() throws Exception
  {
    open(0, 2);
    press(F1);
    assertEquals(3, PlayerData.party[1].stats[0]);
    assertEquals(PriceCalc.expForLevel(3), PlayerData.party[1].stats[2]);
    assertEquals(140, PlayerData.party[1].stats[4]);
    assertEquals(1, PlayerData.party[2].stats[0]);
    assertTrue(panelText("resultPanel").startsWith("云飞提升2级，当前等级3青鸾提升2级，当前等级3购买成功！"));
  }

  private void buy(int... rows)
  {
    // Each purchase starts from a fresh canvas and shop.
    newGame();
    open(rows);
    press(F1);
  }

  @Test
  public void eachPurchaseAppliesItsEffect()
  {
    buy(3, 0);
    assertEquals(5000, PlayerData.silverCoins);
    buy(1, 3, 2);
    assertTrue(PlayerData.heroes[0].unlocked);
    assertEquals(1, PlayerData.statistics[5]);
    int events = EventCounter.count;
    buy(3, 3);
    assertEquals(events + 1, EventCounter.count);
    buy(4, 1);
    assertArrayEquals(new short[] { 205, 206 }, PlayerData.party[1].equipped);
    assertNull(PlayerData.party[2].equipped);
    buy(3, 4);
    assertEquals(0, game.session.mapScreen.openId);
    assertEquals(5000, PlayerData.silverCoins);
    buy(0, 4);
    assertEquals(3900, PlayerData.silverCoins);
    buy(1, 3, 1);
    assertEquals(PlayerData.maxEquipCapacity, PlayerData.equipCapacity);
    assertEquals(PlayerData.maxItemCapacity, PlayerData.itemCapacity);
    ShopMenuScreen.featureCUnlocked = false;
    buy(1, 3, 0);
    assertTrue(ShopMenuScreen.featureCUnlocked);
    newGame();
    PlayerData.party[0].stats[3] = 1;
    PlayerData.party[2].stats[3] = 1;
    open(0, 3);
    press(F1);
    assertEquals(PlayerData.party[0].maxHp(), PlayerData.party[0].stats[3]);
    assertEquals(1, PlayerData.party[2].stats[3]);
    assertEquals(3800, PlayerData.silverCoins);
  }

  @Test
  public void aDirectPurchaseClosesTheShopAndLeavesItsMessage() throws Exception
  {
    // Fields set directly stand in for a caller that opens a single purchase without the menus.
    shop.resultCode = 0;
    shop.extraText = "活动次数";
    shop.priceType = 2;
    shop.priceAmount = 100;
    shop.openBuyInfo((byte)13);
    assertTrue(panelText("infoPanel").startsWith("活动次数需花费银两：100"));
    press(F1);
    assertNull(game.session.screen);
    assertTrue(game.message.startsWith("购买成功！"));
    // 3000 less the 100-silver price.
    assertEquals(2900, PlayerData.silverCoins);
    newGame();
    shop.resultCode = 0;
    shop.priceType = 3;
    shop.openBuyInfo((byte)22);
    press(F2);
    assertNull(game.session.screen);
    // Cancelling leaves openId at 0 and posts no notice.
    assertEquals(0, game.session.mapScreen.openId);
    assertNull(game.notice);
  }

  @Test
  public void anUnpaidSmsFailsAndBackCancelsQuietly()
  {
    ShopMenuScreen.featureLevels = new short[] { 0, 0, 1 };
    open(1, 0);
    // State 3 is the SMS confirmation shown for this entry.
    assertEquals(3, shop.state);
    press(F1);
    assertEquals("sms://10660001 SP0100010016000810014040200200", Connection.lastSent());
    assertEquals("购买失败", game.notice);
    assertEquals(0, shop.state);
    assertEquals(0, ShopMenuScreen.featureLevels[1]);
    // An empty notice lets the next assertion show that cancelling sets none.
    game.notice = "";
    press(FIRE, F2);
    assertEquals(0, shop.state);
    assertEquals("", game.notice);
  }

  @Test
  public void aPaidSmsCompletesThePurchaseAndCountsTowardTheCap() throws Exception
  {
    ShopMenuScreen.learnedCount = 0;
    Connection.setPaid(true);
    open(4, 0);
    assertNotNull(field(shop, "tipAnimation"));
    // Presses F1 at most five times to page through the info text until the SMS dialog, state 3,
    // appears.
    for (int i = 0; (shop.state == 1) && (i < 5); i++) {
      press(F1);
    }
    assertEquals(3, shop.state);
    press(F1);
    assertEquals(1, ShopMenuScreen.learnedCount);
    assertEquals(2, shop.state);
    int cap = ShopConfig.spendLimit;
    // Sets the cap to one fee times its count, so the next SMS purchase exceeds it. The finally
    // block restores the static field for the other tests.
    ShopConfig.spendLimit = ShopConfig.feeAmount * ShopConfig.feeCount;
    Connection.setPaid(false);
    try {
      press(F2, F2);
      open(3, 1);
      // The shop stays on state 2 instead of reaching the SMS dialog's state 3.
      assertEquals(2, shop.state);
    } finally {
      ShopConfig.spendLimit = cap;
    }
  }

  @Test
  public void thePortableShopSellsAnItemForSilver()
  {
    open(2, 0);
    // The portable shop lists 3 goods for this shop id.
    assertEquals(3, game.session.goods.getCount());
    press(DOWN, F1);
    // The second good costs 80 silver, taking 3000 down to 2920.
    assertEquals(2920, PlayerData.silverCoins);
    assertEquals(1, PlayerData.itemCounts[1]);
    press(F2);
    assertNull(game.session.goods);
    // Back clears the goods list and reports the result code that opened it.
    assertEquals(6, game.session.lastResult);
  }

  @Test
  public void thePortableShopPutsEquipmentInTheBag()
  {
    open(2, 2);
    press(F1);
    assertArrayEquals(new short[] { 201 }, PlayerData.equipBag);
    assertEquals(2200, PlayerData.silverCoins);
  }

  @Test
  public void thePortableShopChargesNothingWhenShortOrFull()
  {
    PlayerData.silverCoins = 40;
    open(2, 0);
    press(F1);
    assertTrue(game.message.startsWith("银两不够"));
    PlayerData.silverCoins = 3000;
    // With no item capacity, addItem fails, so no silver is taken.
    PlayerData.itemCapacity = 0;
    press(FIRE, F1);
    assertEquals("包裹已满，请先清理包裹", game.message);
    assertEquals(3000, PlayerData.silverCoins);
    assertEquals(0, PlayerData.itemCounts[0]);
  }
}
