/*
 * Runs an in-game shop as a nested menu whose entries, prices, notes and counts come from a text
 * config read by loadConfig. Menu rows link to each other by an id in column 0 and a parent id in
 * column 1. handleKey and paint share a state byte: 0 browses the current category, 1 shows an
 * info panel for a chosen entry, 2 shows a purchase result panel, and 3 hands keys and drawing to
 * the session's dialog. A purchase either pays directly from silver coins or spirit stones after
 * the info panel, or goes through showPurchaseConfirm, whose dialog calls back handleKey(int,
 * String). completePurchase deducts the price, applies the effect chosen by the entry's type into
 * static fields that outlive the screen, saves slot 0 for every type but 0, then closes the screen
 * or shows the result panel.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Implements CommandHandler so that payment dialogs can report back through handleKey(int,
 * String), where cmd 0 means the payment went through.
 */
public final class ShopMenuScreen
  implements CommandHandler
{
  /**
   * Rows from the menu: section. Column 0 is the entry id, 1 its parent category, 2 the label
   * drawn in the list and 3 the type compared with itemTable; for types 1, 2 and 15, column 4 is
   * passed on to the session's purchase confirm.
   */
  private String[][] menuItems;
  /**
   * notes, buyCounts and buyPrices are indexed by currentIndex, the row position in menuItems, so
   * their rows must line up with menu rows.
   */
  private String[] notes;
  private short[] buyCounts;
  /**
   * Each row holds a price type in slot 0 and an amount in slot 1. Type 2 is paid in silver coins,
   * type 3 in spirit stones, and type 1 goes to the payment dialog.
   */
  private int[][] buyPrices;
  /**
   * Rows of menuItems whose parent equals categoryId, rebuilt on every category change; the list
   * refers to them by position.
   */
  private String[][] visibleItems;
  /**
   * Position in visibleItems and in the list; it is reset to 0 when a category is entered and
   * clamped by rebuildMenuList.
   */
  private short selectedIndex;
  /**
   * Parent id of the rows now shown; it starts at 0, so the first list holds the rows whose parent
   * column parses to 0.
   */
  private short categoryId;
  /**
   * Row index in menuItems of the selected entry, found by matching ids during paint in state 0.
   */
  private short currentIndex;
  private short margin;
  private short top;
  private short width;
  private short listHeight;
  private TextPanel infoPanel;
  private TextPanel resultPanel;
  /**
   * Static running sum of fee amount times fee count, added on each successful dialog payment and
   * compared with ShopConfig.spendLimit in showPurchaseConfirm.
   */
  private static int totalSpent = 0;

  /**
   * Slot 1 counts type 3 purchases, up to maxBattleLevel, and slot 2 holds the experience
   * multiplier they give.
   */
  static short[] battleExpLevels = { 0, 0, 1 };
  private byte maxBattleLevel = 3;
  /**
   * Slot 1 counts type 4 purchases, and slot 2 is a level capped at maxFeatureLevel.
   */
  static short[] featureLevels = { 0, 0, 1 };
  private byte maxFeatureLevel = 2;
  static boolean featureAUnlocked = true;
  static short[] levelCosts = { 30, 60, 100, 150 };
  static byte levelCount = 0;
  static boolean featureBUnlocked = true;
  /**
   * Each type 7 purchase raises slot 0 by one and slot 1 by 50.
   */
  static byte[] counters = { 0, 0 };
  static short counterTotal;
  static boolean featureCUnlocked = false;
  /**
   * Ids recorded by type 22 purchases; 0 is added only if not already present.
   */
  private static short[] ownedItems;
  static byte expansionLevel = 0;
  static byte defaultLevel = 1;
  static short spiritStones;
  private static boolean featureGUnlocked = false;
  static byte learnedCount;
  /**
   * Bonus amounts shown in the type 17 description, paired with Equipment.statNames entries 0, 1,
   * 2, 3 and 5.
   */
  static final short[] statBonusCaps = { 200, 200, 100, 100, 20 };
  static boolean flagD = false;
  static boolean flagE = false;
  static boolean flagF = false;

  /**
   * 0 list, 1 info panel, 2 result panel, 3 session dialog; handleKey and paint both branch on it.
   */
  byte state;
  /**
   * Set to 6 when a leaf entry is opened from the list. With 6, the screen stays open after a
   * purchase and shows the result panel; any other value closes the screen. It is also copied into
   * session.lastResult.
   */
  byte resultCode;
  byte pendingItemType;
  /**
   * Column 0 of each row equals the row's index, so comparing a type with itemTable[n][0] is the
   * same as comparing it with n. Column 1 becomes the two-digit firmType in showPurchaseConfirm.
   */
  static final byte[][] itemTable = {
    { 0, 2, 2, 1 }, { 1, 3, 3, 0 }, { 2, 4, 4, 0 }, { 3, 13, 13, 2 }, { 4, 14, 10, 5 }, { 5, 21, 17, 0 }, { 6, 22, 17, 2 }, 
    { 7, 23, 17, 5 }, { 8, 6, 6, 4 }, { 9, 24, 17, 5 }, { 10, 38, 3, 0 }, { 11, 25, 17, 0 }, { 12, 26, 17, 1 }, 
    { 13, 39, 17, 0 }, { 14, 27, 17, 0 }, { 15, 3, 3, 0 }, { 16, 25, 17, 5 }, { 17, 36, 17, 5 }, { 18, 11, 11, 5 }, 
    { 19, 15, 15, 2 }, { 20, 9, 9, 0 }, { 21, 28, 17, 0 }, { 22, 1, 1, 3 }, { 23, 1, 1, 0 }, { 24, 17, 17, 0 }, { 25, 10, 17, 5 }, 
    { 26, 18, 17, 5 }, { 27, 16, 17, 5 }, { 28, 17, 17, 5 }, { 29, 15, 17, 5 } };
  /**
   * Kind codes stored in rewardKinds for money, item and equipment draws.
   */
  private byte rewardMoney = 0;
  private byte rewardItem = 1;
  private byte rewardEquip = 2;
  /**
   * Roll thresholds for type 12 draws, added up in order: rolls below 70 give an item, below 93
   * money, and below 100 equipment.
   */
  private byte equipChance = 7;
  private byte itemChanceLimit = 70;
  private byte moneyChance = 23;
  /**
   * Kind and 1-based table index of each draw in the last type 12 purchase.
   */
  private byte[] rewardKinds;
  private byte[] rewardIndexes;
  /**
   * Reward id tables read from the config. Each must be non-empty when a draw of its kind happens,
   * because its length is used as a divisor.
   */
  private short[] moneyRewards;
  private short[] itemRewards;
  private short[] equipRewards;
  /**
   * Set from buyPrices during paint in state 0 and again in openBuyInfo; completePurchase deducts
   * using this pair.
   */
  int priceAmount;
  byte priceType;
  /**
   * Heading drawn in state 0. extraText, when non-empty, replaces the per-row note in openBuyInfo.
   */
  String title;
  String extraText;
  /**
   * Animation shown above the info text for type 17. tipFrames counts replays of the current
   * action, tipY holds its vertical position, and tipOffset is how far the text moves down to make
   * room.
   */
  private AnimationPlayer tipAnimation;
  private byte tipFrames = 3;
  private short tipY;
  private short tipOffset = 75;
  private byte titleY = 8;
  private MenuList menuList;
  javax.microedition.lcdui.Image cachedImage;

  /**
   * Lays out the list once from the screen size. The margin is 20, or 10 on screens 176 pixels
   * wide or less. top sits below the title with titleY above and below it (8 + lineHeight + 8).
   * width removes the margin on both sides, so a 240-wide screen gives 200. listHeight leaves room
   * for the bottom status line plus 3 pixels.
   */
  public ShopMenuScreen() {
    this.margin = 20;
    if (GameMain.instance.width <= 176) {
      this.margin = 10;
    }
    this.top = ((short)(this.titleY + StringUtil.lineHeight + this.titleY));
    this.width = ((short)(GameMain.instance.width - (this.margin << 1))); this.listHeight = 
      (short)(GameMain.instance.height - this.top - (UiLayout.padding + StringUtil.lineHeight) - 3);
  }

  /**
   * Reads the named text file and parses each section between its tag and "end", splitting on "=".
   * The results replace any earlier tables. It must run before the screen is painted, because
   * paint and handleKey index menuItems and visibleItems. After parsing it resets PlayerData and
   * builds the first list for the current categoryId.
   */
  public final void loadConfig(String fileName)
  {
    if (GameConfig.debug) {
      DebugLog.log(0);
    }

    String fileData = StringUtil.readText(fileName);

    this.menuItems = StringUtil.parseStringTable(fileData, "menu:", "end", "=");

    this.notes = StringUtil.parseNotes(fileData, "note:", "end", "=");

    this.buyCounts = StringUtil.parseShortList(fileData, "buyCount:", "end", "=");

    this.buyPrices = StringUtil.parseIntTable(fileData, "buyPrice:", "end", "=");
    // Dumps the price table to the console as a brace-wrapped list, one row per line with commas
    // between rows, followed by its length; a null row prints as {}.
    int[][] arr = this.buyPrices;
    if (arr == null)
    {
      System.out.println("buyPriceArr= is null!"); } else {
      System.out.println("buyPriceArr=={");
      for (int i = 0; i < arr.length; i++) {
        String row = "  {";
        int j = 0; for (; (arr[i] != null) && (j < arr[i].length); j++) {
          if (j < arr[i].length - 1) {
            row = new StringBuffer().append(row).append(arr[i][j]).append(",").toString();
          } else {
            row = new StringBuffer().append(row).append(arr[i][j]).toString();
          }
        }
        row = new StringBuffer().append(row).append("}").toString();
        if (i < arr.length - 1) {
          System.out.println(new StringBuffer().append(row).append(",").toString());
        } else {
          System.out.println(row);
        }
      }
      System.out.println("}");
      System.out.println(new StringBuffer().append("length=").append(arr.length).toString());
    }

    PlayerData.reset();
    // Reward id lists for type 12 draws, read by key rather than by section.
    this.moneyRewards = StringUtil.parseShortArray(fileData, "ErnieMoneyList");
    this.itemRewards = StringUtil.parseShortArray(fileData, "ErnieGetItemList");
    this.equipRewards = StringUtil.parseShortArray(fileData, "ErnieGetEquipList");

    rebuildVisibleItems();

    if (GameConfig.debug)
      DebugLog.log(0);
  }

  /**
   * Collects, in config order, the rows whose parent column equals categoryId, then rebuilds the
   * list from them. When no row matches, visibleItems keeps its previous rows.
   */
  private void rebuildVisibleItems()
  {
    Vector list = new Vector(1, 1);
    for (int i = 0; (this.menuItems != null) && (i < this.menuItems.length); i++)
    {
      if (StringUtil.parseShort(this.menuItems[i][1]) == this.categoryId) {
        list.addElement(this.menuItems[i]);
      }
    }
    if (list.size() > 0) {
      this.visibleItems = new String[list.size()][];
      list.copyInto(this.visibleItems);
    }

    rebuildMenuList();
  }

  /**
   * Refills the list from visibleItems, reusing the MenuList object. Each item's value is its row
   * position, and its colour depends on whether the row's type has already reached its limit.
   */
  private void rebuildMenuList()
  {
    if (this.menuList == null)
      this.menuList = new MenuList();
    else {
      this.menuList.clear();
    }
    // Scroll goes back to the top on every rebuild, whatever the selection.
    this.menuList.scroll = 0;

    if (this.visibleItems != null) {
      for (short i = 0; i < this.visibleItems.length; i++)
      {
        // Entries whose feature is already owned get a different colour
        int color = 11927548;
        // Rows with fewer than four columns have no type and keep the normal colour.
        if (this.visibleItems[i].length >= 4) {
          byte typeId = StringUtil.parseByte(this.visibleItems[i][3]);
          boolean isMaxed = false;
          // Each check mirrors the refusal in openBuyInfo for the same type, so a coloured row is
          // one that would only show an already-owned message.
          if (typeId == itemTable[3][0])
          {
            if (battleExpLevels[1] >= this.maxBattleLevel)
              isMaxed = true;
          }
          else if (typeId == itemTable[4][0])
          {
            if (featureLevels[2] >= this.maxFeatureLevel)
              isMaxed = true;
          }
          else if (typeId == itemTable[5][0])
          {
            if (featureAUnlocked)
              isMaxed = true;
          }
          else if (typeId == itemTable[6][0])
          {
            if (featureBUnlocked)
              isMaxed = true;
          }
          else if (typeId == itemTable[14][0])
          {
            if (featureCUnlocked)
              isMaxed = true;
          }
          else if (typeId == itemTable[17][0])
          {
            if (learnedCount > 0)
              isMaxed = true;
          }
          else if (typeId == itemTable[18][0])
          {
            if (expansionLevel > 0)
              isMaxed = true;
          }
          else if ((typeId == itemTable[20][0]) && 
            (featureGUnlocked)) {
            isMaxed = true;
          }

          if (isMaxed) {
            color = 16711935;
          }
        }

        this.menuList.addItem(this.visibleItems[i][2], null, 0, 0, 0, i, 1, color, -1);
      }
    }

    // selectedIndex is clamped to the last entry (3 entries and index 5 give 2), and the list
    // selection is then set to it. An empty list leaves both untouched.
    if (this.menuList.getCount() > 0) {
      this.menuList.selected = 0;
      if (this.selectedIndex >= this.menuList.getCount())
        this.selectedIndex = ((short)(this.menuList.getCount() - 1));
      else
        this.menuList.selected = this.selectedIndex;
      this.menuList.selected = this.selectedIndex;
    }
  }

  /**
   * Returns true when some row names category as its parent, meaning the entry with that id opens
   * a submenu instead of being bought. Returns false when menuItems is null.
   */
  private boolean hasItemOfCategory(int category)
  {
    for (short i = 0; (this.menuItems != null) && (i < this.menuItems.length); i++)
    {
      if (StringUtil.parseShort(this.menuItems[i][1]) == category) {
        return true;
      }
    }

    return false;
  }

  /**
   * Dispatches keys by state. In state 0, confirm hands types 1, 2 and 15 to the session's
   * purchase confirm, opens the info panel for a leaf entry, or descends into a submenu; back
   * climbs one level or closes the shop. State 1 pays or scrolls, state 2 returns to the list, and
   * state 3 forwards keys to the session dialog.
   */
  protected final void handleKey(int keyCode) {
    UiLayout.reset();
    if (this.state == 0) {
      if ((keyCode == Canvas.FIRE) || (keyCode == KeyCodes.confirm)) {
        // The type falls back to 0 when the selected row has fewer than four columns.
        this.pendingItemType = 0;
        if ((this.visibleItems != null) && (this.visibleItems[this.selectedIndex] != null) && (this.visibleItems[this.selectedIndex].length >= 4))
        {
          this.pendingItemType = StringUtil.parseByte(this.visibleItems[this.selectedIndex][3]);
        }
        // These types skip this screen's info panel: column 4 of the row is passed on as a byte,
        // and this screen stays in state 0.
        if ((this.pendingItemType == itemTable[1][0]) || 
          (this.pendingItemType == itemTable[2][0]) || 
          (this.pendingItemType == itemTable[15][0])) {
          String dialogTitle = this.pendingItemType == itemTable[1][0] ? "买道具" : "买装备";
          GameMain.instance.session.showPurchaseConfirm(dialogTitle, StringUtil.parseByte(this.visibleItems[this.selectedIndex][4]), 2, 0, 
            "随身店", (byte)6);
          return;
        }

        // An entry id with no child rows is a purchasable leaf. resultCode 6 marks that the
        // purchase started here, so completePurchase will show the result panel instead of
        // closing.
        short entryId = StringUtil.parseShort(this.visibleItems[this.selectedIndex][0]);
        if (!hasItemOfCategory(entryId)) {
          this.resultCode = 6;
          this.pendingItemType = StringUtil.parseByte(this.visibleItems[this.selectedIndex][3]);
          openBuyInfo(this.pendingItemType);
          return;
        }
        // Otherwise the entry is a category: its id becomes the new parent filter and the
        // selection restarts at the top.
        this.categoryId = entryId;
        this.selectedIndex = 0;

        rebuildVisibleItems();
      } else if (keyCode == KeyCodes.back) {
        // The selected row's parent tells which level is shown. A parent of 0 or less is the top
        // level, where back closes the shop and reports 1 as lastResult.
        short parentId = StringUtil.parseShort(this.visibleItems[this.selectedIndex][1]);
        if (parentId <= 0) {
          GameMain.instance.session.dialog = null;
          GameMain.instance.session.screen = null;
          GameMain.instance.session.lastResult = 1;
          if (GameConfig.debug) {
            Renderer.reset();
            DebugLog.log(0);
          }
          return;
        }
        // To go up, the code finds the row whose id is the parent and makes that row's own parent
        // the filter, so the list shows the parent entry among its siblings. The selection is not
        // reset here, only clamped by rebuildMenuList.
        for (int i = 0; (this.menuItems != null) && (i < this.menuItems.length); i++)
        {
          if (StringUtil.parseShort(this.menuItems[i][0]) == parentId) {
            this.categoryId = StringUtil.parseShort(this.menuItems[i][1]);

            rebuildVisibleItems();
          }
        }
      } else if ((keyCode == Canvas.UP) || (keyCode == Canvas.DOWN)) {
        // Up and down move the list, and selectedIndex is kept in step with it.
        this.menuList.handleKey(keyCode, true);
        this.selectedIndex = this.menuList.selected;
      }
    } else if (this.state == 1) {
      if (keyCode == KeyCodes.back) {
        // Back from the info panel reuses the dialog callback with the label 返回. With resultCode 6
        // this returns to the list, and the label keeps the failure notice from showing.
        handleKey(1, "返回");
        return;
      }if ((keyCode == Canvas.FIRE) || (keyCode == KeyCodes.confirm)) {
        if (this.infoPanel == null)
          return;
        // Confirm first pages through the text and only buys once the panel reports it has reached
        // the end.
        if (!this.infoPanel.isAtEnd())
        {
          this.infoPanel.handleKey(Canvas.DOWN);
          return;
        }
        // Price types 2 and 3 pay on the spot if the balance covers priceAmount. For example, 50
        // silver coins against a price of 80 only shows the shortage message.
        if (this.priceType == 2) {
          if (PlayerData.silverCoins < this.priceAmount)
          {
            GameMain.instance.showMessage("银两不够，请在“灵霄宝阁”中用灵石兑换银两", (byte)0, 0);
            return;
          }

          completePurchase();
        } else if (this.priceType == 3) {
          if (PlayerData.spiritStones < this.priceAmount)
          {
            GameMain.instance.showMessage("灵石不够", (byte)0, 0);
            return;
          }
          completePurchase();
        } else if (this.pendingItemType == itemTable[17][0])
        {
          // Any other price type arrives here; only type 17 continues on to the payment dialog,
          // with a description built from statBonusCaps.
          String confirmText = new StringBuffer().append("神奇变身仙术“金翅大鹏”，化身大鹏自由翱翔（穿越碰撞，同时不遇敌），并附赠超值属性（").append(Equipment.statNames[0]).append("最大值+").append(statBonusCaps[0]).append("，").append(Equipment.statNames[1])
            .append("最大值+")
            .append(statBonusCaps[1])
            .append("，")
            .append(Equipment.statNames[2])
            .append("+")
            .append(statBonusCaps[2])
            .append("，")
            .append(Equipment.statNames[3])
            .append("+")
            .append(statBonusCaps[3])
            .append("，")
            .append(Equipment.statNames[5])
            .append("+")
            .append(statBonusCaps[4])
            .append("）")
            .toString();
          showPurchaseConfirm(this.pendingItemType, confirmText, 0, this);
        }
        else
          return; 
      }
      else if (this.infoPanel != null)
        this.infoPanel.handleKey(keyCode);
    }
    else
    {
      if (this.state == 2) {
        if (keyCode == KeyCodes.back)
        {
          // Back from the result panel rebuilds the list so newly maxed entries get their colour,
          // then drops the panel.
          rebuildMenuList();
          this.state = 0;
          this.resultPanel = null;
          return;
        }if (this.resultPanel != null)
        {
          this.resultPanel.handleKey(keyCode);
          return;
        }

      }
      else if ((this.state == 3) && 
        (GameMain.instance.session.dialog != null))
        GameMain.instance.session.dialog.handleKey(keyCode);
    }
  }

  /**
   * Draws the background and border, then the view for the current state. In state 0 it also works
   * out currentIndex, priceType and priceAmount for the selected entry, which handleKey and
   * openBuyInfo rely on.
   */
  public final void paint(Graphics g)
  {
    Renderer.fillBackground(g, 0, 0, GameMain.instance.width, GameMain.instance.height, true, true, false, false, 15977296);

    Renderer.drawBorder(g, 0, 0, GameMain.instance.width, GameMain.instance.height, true, 2);
    String hint;
    if (this.state == 0) {
      if (!GameMain.instance.fullScreen) {
        UiLayout.drawFrame(g, (byte)3, UiLayout.padding, GameMain.instance.height - UiLayout.padding, GameMain.instance.width - UiLayout.padding);
      }

      StringUtil.drawText(g, this.title, GameMain.instance.width >> 1, this.titleY, 11867911, 16776944, Graphics.HCENTER | Graphics.TOP);

      if (this.menuList != null) {
        this.menuList.setItemSize(this.width, StringUtil.lineHeight + 8);
        this.menuList.setBounds(this.margin, this.top, this.width, this.listHeight);
        this.menuList.paint(g);
      }

      // Finds the first menu row whose id equals the selected entry's id; if none matches,
      // currentIndex keeps its old value.
      for (short i = 0; (this.menuItems != null) && (i < this.menuItems.length); i++)
      {
        if (StringUtil.parseShort(this.menuItems[i][0]) == StringUtil.parseShort(this.visibleItems[this.selectedIndex][0])) {
          this.currentIndex = i;
          break;
        }
      }
      hint = "";
      // The price hint appears only for leaf entries whose price row exists. For example, price
      // type 2 with amount 80 puts the silver cost 80 before the balance text; any other price
      // type leaves the hint empty.
      if (this.buyPrices != null) {
        if ((this.currentIndex < this.buyPrices.length) && 
          (!hasItemOfCategory(StringUtil.parseShort(this.visibleItems[this.selectedIndex][0]))))
          if (this.buyPrices[this.currentIndex] != null) {
            this.priceType = (byte)this.buyPrices[this.currentIndex][0];
            this.priceAmount = this.buyPrices[this.currentIndex][1];
            if (this.priceType == 2) {
              hint = new StringBuffer().append("需花费银两").append(this.priceAmount).append("，").toString();
            } else if (this.priceType == 3) {
              hint = new StringBuffer().append("需花费灵石").append(this.priceAmount).append("，").toString();
            }
          }
      }
      UiLayout.drawText(g, new StringBuffer().append(hint).append("当前有银两：").append(PlayerData.silverCoins).append("，灵石：").append(PlayerData.spiritStones).toString(), 
        UiLayout.inset + UiLayout.padding, GameMain.instance.height - UiLayout.padding - StringUtil.lineHeight, GameMain.instance.width - 
        2 * (UiLayout.inset + UiLayout.padding), StringUtil.lineHeight, 8, 3, 16711680);
    } else if (this.state == 1) {
      if (!GameMain.instance.fullScreen) {
        UiLayout.drawFrame(g, (byte)3, UiLayout.padding, GameMain.instance.height - UiLayout.padding, GameMain.instance.width - UiLayout.padding);
      }
      StringUtil.drawText(g, "说明提示", GameMain.instance.width / 2, this.titleY, 255, 16777215, Graphics.HCENTER | Graphics.TOP);

      int infoTop = this.top;
      // For type 17 the animation plays above the text and pushes the text down by tipOffset.
      if ((this.pendingItemType == itemTable[17][0]) && (this.tipAnimation != null))
      {
        this.tipAnimation.paint(g);

        // Each repaint advances one frame. At the last frame the action replays from frame 0 until
        // tipFrames runs down, so with tipFrames at 3 each action plays three times before the
        // action cycles 0, 1, 2, 3, 0.
        if (this.tipAnimation.getFrame() < this.tipAnimation.getFrameCount() - 1) {
          this.tipAnimation.nextFrame(false);
        }
        else if (this.tipFrames <= 1) {
          if (this.tipAnimation.getAction() < 3) {
            this.tipAnimation.setAction(this.tipAnimation.getAction() + 1);
          }
          else {
            this.tipAnimation.setAction(0);
          }
          // Every action places the animation 80 pixels below top, while openBuyInfo starts it at
          // 60.
          if (this.tipAnimation.getAction() == 0) {
            this.tipY = ((short)(this.top + 80));
          } else if (this.tipAnimation.getAction() == 1) {
            this.tipY = ((short)(this.top + 80));
          } else if (this.tipAnimation.getAction() == 2) {
            this.tipY = ((short)(this.top + 80));
          } else if (this.tipAnimation.getAction() == 3) {
            this.tipY = ((short)(this.top + 80));
          }
          this.tipAnimation.setPosition(GameMain.instance.width / 2, this.tipY);
          this.tipFrames = 3;
        }
        else {
          this.tipFrames--;
          this.tipAnimation.setFrame(0);
        }

        infoTop += this.tipOffset;

        if (GameConfig.debugDraw) {
          this.tipAnimation.paintBounds(g);
        }
      }

      // infoPanel must exist here; openBuyInfo creates it before setting state 1.
      this.infoPanel.setPosition(this.margin, infoTop);
      this.infoPanel.paint(g);

      UiLayout.drawText(g, new StringBuffer().append("当前有银两：").append(PlayerData.silverCoins).append("，灵石：").append(PlayerData.spiritStones).toString(), 
        UiLayout.inset + UiLayout.padding, GameMain.instance.height - UiLayout.padding - StringUtil.lineHeight, GameMain.instance.width - 
        2 * (UiLayout.inset + UiLayout.padding), StringUtil.lineHeight, 8, 3, 16711680);
    } else if (this.state == 2) {
      // State 2 draws the fixed heading and the panel filled by completePurchase.
      UiLayout.drawFrame(g, (byte)2, UiLayout.padding, GameMain.instance.height - UiLayout.padding, GameMain.instance.width - UiLayout.padding);
      g.setColor(255);
      g.drawString("购买成功", GameMain.instance.width / 2, this.titleY, Graphics.HCENTER | Graphics.TOP);
      this.resultPanel.paint(g);
    } else if ((this.state == 3) && 
      (GameMain.instance.session.dialog != null))
      GameMain.instance.session.dialog.paint(g);
  }

  /**
   * Routes the already-owned and bag-space notices through GameMain's message box.
   */
  private static void showMessage(String text)
  {
    GameMain.instance.showMessage(text, (byte)0, 0);
  }

  /**
   * Takes the price for price types 2 and 3, applies the effect chosen by pendingItemType, then
   * saves and reports. It runs after a direct payment from the info panel, after a dialog reports
   * cmd 0, or straight from showPurchaseConfirm once the spend limit is reached; other price types
   * deduct nothing here.
   */
  private void completePurchase()
  {
    if (this.priceType == 2)
      PlayerData.silverCoins -= this.priceAmount;
    else if (this.priceType == 3) {
      PlayerData.spiritStones -= this.priceAmount;
    }
    StringBuffer msg = new StringBuffer();
    msg.append("购买成功！");
    // Type 22 records id 0 in ownedItems, adds 2000 money and opens the map screen, which also
    // takes the place of the closing message box below.
    if (this.pendingItemType == itemTable[22][0])
    {
      if (!StringUtil.contains(ownedItems, 0)) {
        ownedItems = StringUtil.copyArray(ownedItems, 0);
      }

      PlayerData.addMoney(2000);
      GameMain.instance.session.mapScreen.open(0);
    }
    else if (this.pendingItemType == itemTable[24][0]) {
      // nothing beyond the common save and message below
    }
    else if (this.pendingItemType == itemTable[21][0])
    {
      // Type 21 adds 3 to this class's static spiritStones, a separate field from
      // PlayerData.spiritStones.
      spiritStones += 3;
    }
    else if (this.pendingItemType == itemTable[20][0])
    {
      featureGUnlocked = true;
    }
    else if (this.pendingItemType == itemTable[10][0])
    {
      // Type 10 acts on the hero under the battle state's cursor, and does nothing if the hero
      // list or that entry is null.
      if (PlayerData.heroes != null)
        if (PlayerData.heroes[GameMain.instance.session.battleState.cursor.index] != null) {
          PlayerData.heroes[GameMain.instance.session.battleState.cursor.index].unlocked = true;
          PlayerData.adjustStat(5, 1);
          GameMain.instance.session.battleState.refresh();
          GameMain.instance.session.battleState.detailView = null;
        }
    }
    else if (this.pendingItemType == itemTable[13][0])
    {
      EventCounter.count++;
    }
    else if (this.pendingItemType == itemTable[28][0])
    {
      PlayerData.equipCapacity = PlayerData.maxEquipCapacity;
      PlayerData.itemCapacity = PlayerData.maxItemCapacity;
      GameMain.instance.session.battleState.rebuild();
      GameMain.instance.session.battleState.updateLayout();
    }
    else if (this.pendingItemType == itemTable[0][0])
    {
      // Type 0 restores stats 3 and 5 of in-team members to their maximum and adds 1000 money. It
      // is also the only type not saved to slot 0 below.
      if (GameMain.instance.session.heroManager != null)
      {
        // members and PlayerData.party are walked with the same index, so party must be at least
        // as long as members and in the same order.
        for (byte j = 0; j < GameMain.instance.session.heroManager.members.length; j++) {
          if (PlayerData.party[j].inTeam) {
            GameMain.instance.session.heroManager.members[j].stats[3] = GameMain.instance.session.heroManager.members[j].maxHp();
            GameMain.instance.session.heroManager.members[j].stats[5] = GameMain.instance.session.heroManager.members[j].maxMp();
          }
        }

        PlayerData.addMoney(1000);
        GameMain.instance.session.heroManager.refresh();
      }
    }
    else if (this.pendingItemType == itemTable[27][0])
    {
      PlayerData.addMoney(1000);
      // Type 27 adds 1000 money, then for each unit zeroes info value 0, resets its sprite and
      // adjusts stat 8 by the unit's info value 9.
      for (byte j = 0; j < GameMain.instance.session.heroManager.units.length; j++) {
        GameMain.instance.session.heroManager.units[j].info.values[0] = 0;
        ItemHelper.reset(GameMain.instance.session.heroManager.units[j].sprite);
        PlayerData.adjustStat(8, GameMain.instance.session.heroManager.units[j].info.values[9]);
      }
    }
    else if (this.pendingItemType == itemTable[18][0])
    {
      // Type 18 raises expansionLevel, which also marks the entry as owned in rebuildMenuList and
      // openBuyInfo, then reloads the hero manager.
      expansionLevel++;
      GameMain.instance.session.heroManager.reload();
    }
    else if ((this.pendingItemType == itemTable[25][0]) || 
      (this.pendingItemType == itemTable[26][0])) {
      flagD = true;
      flagE = true;
    }
    else if (this.pendingItemType == itemTable[16][0])
    {
      // Type 16 sets flagF and reloads the inventory. Every stored entry whose item id is 0 but
      // whose goldEquipOf value is not 0 is equipped onto each in-team member, then the party is
      // refreshed.
      flagF = true;
      InventoryStore.load();
      for (byte i = 0; (InventoryStore.slots != null) && (i < InventoryStore.slots.length); i++) {
        short id = InventoryStore.ids[i];
        short itemId = InventoryStore.itemIdOf(id);
        byte goldEquip = InventoryStore.goldEquipOf(id);
        if ((itemId == 0) && (goldEquip != 0)) {
          for (byte k = 0; (PlayerData.party != null) && (k < PlayerData.party.length); k++) {
            if (PlayerData.party[k].inTeam)
              PlayerData.equipItem(PlayerData.party[k], id);
          }
        }
      }
      PlayerData.refreshParty(PlayerData.party);
    }
    else if (this.pendingItemType == itemTable[3][0])
    {
      // Type 3 steps the purchase count and sets the multiplier from it: a count of 1 gives 3, 2
      // gives 6 and 3 gives 10.
      battleExpLevels[1]++;
      if (battleExpLevels[1] == 1) {
        battleExpLevels[2] = 3;
      } else if (battleExpLevels[1] == 2) {
        battleExpLevels[2] = 6;
      } else if (battleExpLevels[1] == 3) {
        battleExpLevels[2] = 10;
      }
      msg.append("恭喜！您获得").append(battleExpLevels[2]).append("倍战斗经验");
    }
    else if (this.pendingItemType == itemTable[4][0])
    {
      // Type 4 counts the purchase, raises featureLevels[2] by one up to maxFeatureLevel, and also
      // sets featureBUnlocked and raises counterTotal.
      featureLevels[1]++;

      if (featureLevels[2] < this.maxFeatureLevel) {
        featureLevels[2]++;
      }
      featureBUnlocked = true;
      counterTotal++;
      msg.append("（现已开通此功能）");
    }
    else if (this.pendingItemType == itemTable[5][0]) {
      featureAUnlocked = true;
      msg.append("（现已开通此功能）");
    } else if (this.pendingItemType == itemTable[6][0]) {
      featureBUnlocked = true;
      msg.append("（现已开通此功能）");
    } else if (this.pendingItemType == itemTable[7][0])
    {
      // For type 7, each in-team member's stat 27 grows by 50 per point of stat 0, so 12 in stat 0
      // adds 600.
      counters[0]++;
      counters[1] += 50;

      for (byte j = 0; (PlayerData.party != null) && (j < PlayerData.party.length); j++) {
        if (PlayerData.party[j].inTeam)
        {
          PlayerData.party[j].stats[27] += PlayerData.party[j].stats[0] * 50;
        }
      }
      msg.append("（当前升级可获得").append(counters[1]).append("点额外").append(Equipment.statNames[11]).append("点）");
    }
    else if (this.pendingItemType == itemTable[12][0])
    {
      // Type 12 makes buyCounts[currentIndex] draws, narrowed to a byte. Each draw is recorded in
      // rewardKinds and rewardIndexes and added to the message.
      byte count = (byte)this.buyCounts[this.currentIndex];
      this.rewardKinds = new byte[count];
      this.rewardIndexes = new byte[count];
      msg.append("恭喜您获得");
      for (short i = 0; i < count; i++) {
        // Roll 1..100: item, then money, then equipment
        int roll = 100 - Math.abs(GameMain.random.nextInt() % 100);

        // Rolls 1 to 69 give an item, 70 to 92 money and 93 to 99 equipment. A roll of 100 matches
        // no branch, so that draw adds nothing and its kind slot keeps the default 0.
        if (roll < this.itemChanceLimit) {
          this.rewardKinds[i] = this.rewardItem;
          // The index is the length minus a remainder from 0 to length-1, giving 1 to length; 1 is
          // taken off when reading. With 5 item ids the draw lands on positions 0 to 4. An id that
          // PlayerData.findItemIndex does not find is skipped without a message.
          this.rewardIndexes[i] = ((byte)(this.itemRewards.length - Math.abs(GameMain.random.nextInt() % this.itemRewards.length)));
          short itemIndex;
          if ((itemIndex = PlayerData.findItemIndex(this.itemRewards[(this.rewardIndexes[i] - 1)])) >= 0)
          {
            msg.append("道具：").append(PlayerData.itemNames[itemIndex]).append("1个,");
            PlayerData.addItem(this.itemRewards[(this.rewardIndexes[i] - 1)], 1);
          }
        }
        else if (roll < this.itemChanceLimit + this.moneyChance) {
          this.rewardKinds[i] = this.rewardMoney;
          this.rewardIndexes[i] = ((byte)(this.moneyRewards.length - Math.abs(GameMain.random.nextInt() % this.moneyRewards.length)));
          msg.append("银两：").append(this.moneyRewards[(this.rewardIndexes[i] - 1)]).append(",");
          PlayerData.addMoney(this.moneyRewards[(this.rewardIndexes[i] - 1)]);
        }
        else if (roll < this.itemChanceLimit + this.moneyChance + this.equipChance) {
          this.rewardKinds[i] = this.rewardEquip;
          this.rewardIndexes[i] = ((byte)(this.equipRewards.length - Math.abs(GameMain.random.nextInt() % this.equipRewards.length)));

          short equipIndex;
          // Equipment ids unknown to EquipTable are skipped; known ones are added with -1 as the
          // second argument.
          if ((equipIndex = EquipTable.indexOf(this.equipRewards[(this.rewardIndexes[i] - 1)])) >= 0)
          {
            msg.append("装备：").append(EquipTable.names[equipIndex]).append("1件,");
            PlayerData.addEquip(this.equipRewards[(this.rewardIndexes[i] - 1)], -1);
          }
        }
      }
    } else if (this.pendingItemType == itemTable[14][0])
    {
      featureCUnlocked = true;
      msg.append("（现已开通此功能）");
    }
    else if (this.pendingItemType == itemTable[17][0]) {
      learnedCount++;
      msg.append("已习得“金翅大鹏”，点击9标志开启/关闭");
    } else if (this.pendingItemType == itemTable[19][0])
    {
      // Type 19 raises stat 0 of each in-team member by the row's buy count and sets stat 2 from
      // PriceCalc.expForLevel of the new value. The changes are listed in resultPanel ahead of the
      // purchase message.
      if (this.resultPanel == null) {
        this.resultPanel = new TextPanel();
        this.resultPanel.setPosition(this.margin, this.top);
        this.resultPanel.setSize(this.width, this.listHeight);
      }
      for (byte j = 0; (PlayerData.party != null) && (j < PlayerData.party.length); j++) {
        if (PlayerData.party[j].inTeam)
        {
          PlayerData.party[j].stats[0] += this.buyCounts[this.currentIndex];
          PlayerData.adjustStat(1, this.buyCounts[this.currentIndex]);
          PlayerData.party[j].stats[2] = 
            PriceCalc.expForLevel(PlayerData.party[j].stats[0]);
          this.resultPanel.addText(PlayerData.party[j].description, null, 255);

          ItemHelper.showLevelUp(PlayerData.party[j], 
            (byte)this.buyCounts[this.currentIndex], this.resultPanel, 0);
        }
      }
      PlayerData.refreshParty(PlayerData.party);
    } else if (this.pendingItemType == itemTable[20][0]) {
      featureGUnlocked = true;
    }
    else if (this.pendingItemType == itemTable[8][0]) {
      // Type 8 adds the row's buy count straight to silver coins.
      PlayerData.silverCoins += this.buyCounts[this.currentIndex];
      msg.append("已获得银两 ").append(this.buyCounts[this.currentIndex]);
    }

    // The save note is appended and slot 0 written after the effect has been applied, so the saved
    // data includes it.
    if (this.pendingItemType != itemTable[0][0]) {
      msg.append("|已保存到第1个记录，谢谢支持！");
      PlayerData.saveSlot(0);
    }

    // Unless resultCode is 6, the dialog and screen are closed and the result is reported in a
    // message box; type 22 skips the box because the map screen opened above. With 6, the message
    // is appended to resultPanel, after any lines type 19 added, and the screen moves to state 2.
    if (this.resultCode != 6) {
      GameMain.instance.session.dialog = null;
      GameMain.instance.session.screen = null;

      if (this.pendingItemType != itemTable[22][0])
        GameMain.instance.showMessage(msg.toString(), (byte)0, 0);
    }
    else {
      if (this.resultPanel == null) {
        this.resultPanel = new TextPanel();
        this.resultPanel.setPosition(this.margin, this.top);
        this.resultPanel.setSize(this.width, this.listHeight);
      }
      this.resultPanel.addText(msg.toString(), "|", 255);
      this.resultPanel.layout();
      this.state = 2;
    }
    GameMain.instance.session.lastResult = this.resultCode;
  }

  /**
   * Starts payment for itemType with handler as the callback. After the spend-limit shortcut, a
   * null payCodes counts as an immediate success through handleKey(0, null). Otherwise a
   * ConfirmDialog is set on the session for payMode 1 or 2, and the screen moves to state 3.
   * handler is cast to ShopMenuScreen, so it must be one.
   */
  private static void showPurchaseConfirm(byte itemType, String message, int entryIndex, CommandHandler handler)
  {
    if (handler == null) {
      return;
    }
    // Once the configured spend limit is reached the purchase completes without payment
    if (ShopConfig.spendLimit > 0) {
      if ((totalSpent >= ShopConfig.spendLimit) || (ShopConfig.spendLimit <= 0))
      {
        ((ShopMenuScreen)handler).completePurchase();
        return;
      }
    }

    if (ShopConfig.payCodes == null)
    {
      handler.handleKey(0, null);
      return;
    }

    GameMain.instance.session.dialog = new ConfirmDialog();
    GameMain.instance.session.dialog.setSize(GameMain.instance.width, GameMain.instance.height);
    if ((ShopConfig.payMode == 1) && (ShopConfig.smsNumbers != null) && (ShopConfig.payCodes != null))
    {
      String firmType = "";
      String shopId = "";
      // Both codes are two digits with a leading zero where needed. itemType 3 gives firmType 13
      // from itemTable[3][1] and shopId 03; itemType 0 gives 02 and 00.
      if (itemTable[itemType][1] < 10)
        firmType = new StringBuffer().append("0").append(itemTable[itemType][1]).toString();
      else {
        firmType = new StringBuffer().append(itemTable[itemType][1]).toString();
      }
      if (itemType < 10) {
        shopId = new StringBuffer().append("0").append(itemType).toString();
      }
      else {
        shopId = new StringBuffer().append(itemType).toString();
      }

      GameMain.instance.session.dialog.setStyle(GameConfig.dialogStyle);

      // The first configured SMS number and pay code are used, and the fee line is appended to the
      // message shown in the dialog.
      GameMain.instance.session.dialog.setupPayment(200, 
        ShopConfig.smsNumbers[0], ShopConfig.payCodes[0], ShopConfig.channelId, ShopConfig.gameId, ShopConfig.vendorId, GameConfig.gameVersion, firmType, shopId, 
        ShopConfig.serviceId, new StringBuffer().append(message).append("\n需支付信息费2元").toString(), handler);
    }
    else if ((ShopConfig.payMode == 2) && (ShopConfig.altNumbers != null) && (ShopConfig.payCodes != null))
      GameMain.instance.session.dialog.setupAltPayment(ShopConfig.altNumbers[0], ShopConfig.payCodes[0], ShopConfig.channelId, 
        new StringBuffer().append(message).append("\n需支付信息费2元").toString(), handler);
    ((ShopMenuScreen)handler).state = 3;
  }

  /**
   * Callback from payment dialogs and from the back key in state 1. cmd 0 is success: the
   * configured fee is added to totalSpent (fee 2 and count 1 add 2) and the purchase is completed.
   * Any other cmd ends without buying: resultCode 6 returns to the list, otherwise the shop
   * closes. A label other than 返回 shows the failure notice, and label must not be null on this
   * path.
   */
  public final void handleKey(int cmd, String label) {
    if (cmd == 0) {
      totalSpent += (ShopConfig.feeAmount * ShopConfig.feeCount);
      completePurchase();
      return;
    }if (this.resultCode != 6) {
      if (GameConfig.debug) {
        Renderer.reset();
      }
      // session.screen must be non-null here, because it is read before being cleared.
      if (GameMain.instance.session.screen.cachedImage != null) {
        GameMain.instance.session.screen.cachedImage = null;
        if (GameConfig.debug) DebugLog.log(0);
      }
      GameMain.instance.session.dialog = null;
      GameMain.instance.session.screen = null;
    } else {
      this.state = 0;
    }
    GameMain.instance.session.lastResult = this.resultCode;
    // These types run their follow-up even when the purchase failed or was cancelled: the map
    // opens for 22, the hero manager restores for 0 and reloads for 18.
    if (this.pendingItemType == itemTable[22][0])
      GameMain.instance.session.mapScreen.open(0);
    else if (this.pendingItemType == itemTable[0][0])
      GameMain.instance.session.heroManager.restore();
    else if (this.pendingItemType == itemTable[18][0]) {
      GameMain.instance.session.heroManager.reload();
    }
    if (!label.equals("返回"))
      GameMain.instance.showNotice("购买失败", true);
  }

  /**
   * Builds the description for itemType, then either refuses with a message, sends price type 1
   * straight to showPurchaseConfirm, or fills infoPanel and enters state 1. It relies on
   * currentIndex from the last state 0 paint.
   */
  public final void openBuyInfo(byte itemType)
  {
    this.pendingItemType = itemType;
    StringBuffer text = new StringBuffer();
    // extraText takes precedence over the row's note; an empty note adds nothing.
    if ((this.extraText != null) && (!this.extraText.equals("")))
      text.append(this.extraText);
    else if ((this.notes != null) && (this.currentIndex < this.notes.length) && (!"".equals(this.notes[this.currentIndex]))) {
      text.append(this.notes[this.currentIndex]);
    }if (itemType == itemTable[3][0]) {
      // For type 3, the current multiplier is shown once it is above 1, and purchase stops once
      // the count reaches maxBattleLevel.
      if (battleExpLevels[2] > 1) {
        text.append("当前拥有").append(battleExpLevels[2]).append("倍战斗经验");
      }
      if (battleExpLevels[1] >= this.maxBattleLevel) {
        showMessage(new StringBuffer().append("您当前有最高的").append(battleExpLevels[2]).append("倍战斗经验。").toString());
        return;
      }
    } else if (itemType == itemTable[4][0]) {
      if (featureLevels[2] >= this.maxFeatureLevel) {
        showMessage("您已开通此功能。");
        return;
      }
    } else if (itemType == itemTable[5][0]) {
      if (featureAUnlocked) {
        showMessage("您已开通此功能。");
        return;
      }
    } else if (itemType == itemTable[6][0]) {
      if (featureBUnlocked) {
        showMessage("您已开通此功能。");
        return;
      }
    } else if (itemType == itemTable[14][0]) {
      if (featureCUnlocked) {
        showMessage("您已开通此功能。");
        return;
      }
    } else if (itemType == itemTable[17][0]) {
      if (learnedCount > 0) {
        showMessage("您习得变身仙术“金翅大鹏”。");
        return;
      }
      // The full stat list is appended only when opened from the list; the dialog path in
      // handleKey builds its own text.
      if (this.resultCode == 6)
      {
        text.append("（").append(Equipment.statNames[0]).append("最大值+")
          .append(statBonusCaps[0])
          .append("，")
          .append(Equipment.statNames[1])
          .append("最大值+")
          .append(statBonusCaps[1])
          .append("，")
          .append(Equipment.statNames[2])
          .append("+")
          .append(statBonusCaps[2])
          .append("，")
          .append(Equipment.statNames[3])
          .append("+")
          .append(statBonusCaps[3])
          .append("，")
          .append(Equipment.statNames[5])
          .append("+")
          .append(statBonusCaps[4])
          .append("，按9键或点击9标识开启、关闭），是否学习此变身仙术？");
      }
      // A new animation is loaded each time the type 17 panel opens, starting at action 0 and 60
      // pixels below top.
      this.tipAnimation = new AnimationPlayer();
      this.tipAnimation.load("/av/feixing.av", "/av/pics", 0);
      this.tipOffset = 75;

      this.tipAnimation.setAction(0);
      this.tipY = ((short)(this.top + 60));
      this.tipAnimation.setPosition(GameMain.instance.width >> 1, this.tipY);
    } else if (itemType == itemTable[18][0]) {
      if (expansionLevel > 0) {
        showMessage("您已开通此功能。");
        return;
      }
    } else if (itemType == itemTable[20][0]) {
      if (featureGUnlocked) {
        showMessage("您已开通此功能。");
        return;
      }
    } else if ((itemType == itemTable[12][0]) && (PlayerData.usedSlots() + this.buyCounts[this.currentIndex] > PlayerData.equipCapacity)) {
      StringBuffer bagText = new StringBuffer();
      bagText.append("包裹中装备格子");
      if (PlayerData.equipCapacity - PlayerData.usedSlots() > 0)
        bagText.append("剩").append(PlayerData.equipCapacity - PlayerData.usedSlots()).append("格");
      else {
        bagText.append("已满");
      }
      bagText.append("，请清理出").append(this.buyCounts[this.currentIndex]).append("格子再来吧");
      showMessage(bagText.toString());
      return;
    }
    // Only when opened from the list is the price row read directly, and that row must not be
    // null; otherwise the values set during paint are kept.
    if ((this.resultCode == 6) && 
      (this.buyPrices != null)) {
      this.priceType = (byte)this.buyPrices[this.currentIndex][0];
      this.priceAmount = this.buyPrices[this.currentIndex][1];
    }
    int textHeight = this.listHeight;

    // Price type 1 goes to the payment dialog, except for type 17, which first shows its info
    // panel with the text area shortened by tipOffset to fit the animation; confirming there
    // reaches the dialog through handleKey.
    if (this.priceType == 1)
    {
      if (itemType != itemTable[17][0])
      {
        showPurchaseConfirm(itemType, text.toString(), 0, this);
        return;
      }
      if ((itemType == itemTable[17][0]) && (this.tipAnimation != null)) {
        textHeight -= this.tipOffset;
      }

    }

    System.out.println("isEnterBuyInfoState=true");
    // A fresh panel is made each time, so earlier text is dropped; price lines are added only for
    // price types 2 and 3.
    this.infoPanel = new TextPanel();
    this.infoPanel.setPosition(this.margin, this.top);
    this.infoPanel.setSize(this.width, textHeight);

    this.infoPanel.addText(text.toString(), "\n", 255);

    if (this.priceType == 2) {
      this.infoPanel.addText(new StringBuffer().append("需花费银两：").append(this.priceAmount).toString(), null, 0);
    }
    else if (this.priceType == 3) {
      this.infoPanel.addText(new StringBuffer().append("需花费灵石：").append(this.priceAmount).toString(), null, 0);
    }
    this.infoPanel.layout();
    this.state = 1;
  }
}
