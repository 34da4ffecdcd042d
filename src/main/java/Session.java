import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * What the game has open: the shop screen, its payment dialog, the world parts, and the portable
 * shop's list of goods.
 */
public final class Session
{
  ConfirmDialog dialog;
  ShopMenuScreen screen;
  byte lastResult;
  MapScreen mapScreen = new MapScreen();
  HeroManager heroManager = new HeroManager();
  BattleState battleState = new BattleState();
  /**
   * The portable shop's list while it is open, else null.
   */
  MenuList goods;
  private short[] goodsIds;
  private String goodsTitle;
  private int goodsPriceType;
  private byte goodsResult;

  /**
   * Opens the portable shop with the items and equipment whose shop is shopId. Price type 2 pays
   * in silver and 3 in spirit stones; back closes it and sets lastResult to resultCode.
   */
  void showPurchaseConfirm(String title, byte shopId, int priceType, int selected, String shopName, byte resultCode)
  {
    this.goodsTitle = new StringBuffer().append(title).append("·").append(shopName).toString();
    this.goodsPriceType = priceType;
    this.goodsResult = resultCode;
    this.goodsIds = null;
    this.goods = new MenuList();
    for (int i = 0; i < PlayerData.itemIds.length; i++) {
      if (PlayerData.itemShops[i] == shopId) {
        addGoods(PlayerData.itemIds[i], PlayerData.itemNames[i], PlayerData.itemPrices[i]);
      }
    }
    for (int i = 0; i < EquipTable.ids.length; i++) {
      if (EquipTable.shops[i] == shopId) {
        addGoods(EquipTable.ids[i], EquipTable.names[i], EquipTable.prices[i]);
      }
    }
    this.goods.selected = (short)selected;
  }

  private void addGoods(short id, String name, int price)
  {
    this.goodsIds = StringUtil.copyArray(this.goodsIds, id);
    this.goods.addItem(new StringBuffer().append(name).append("  ").append(price).toString(), null, 0, 0, 0, id, 1, 0, -1);
  }

  void handleKey(int key)
  {
    if (key == KeyCodes.back) {
      this.goods = null;
      this.lastResult = this.goodsResult;
    } else if (((key == KeyCodes.confirm) || (key == Canvas.FIRE)) && (this.goodsIds != null)) {
      buy(this.goodsIds[this.goods.selected]);
    } else {
      this.goods.handleKey(key, true);
    }
  }

  /**
   * Buys one: nothing is charged when the balance is short or the bag is full.
   */
  private void buy(short id)
  {
    short item = PlayerData.findItemIndex(id);
    int price = item >= 0 ? PlayerData.itemPrices[item] : EquipTable.prices[EquipTable.indexOf(id)];
    if (this.goodsPriceType == 2 ? PlayerData.silverCoins < price : PlayerData.spiritStones < price) {
      GameMain.instance.showMessage(this.goodsPriceType == 2 ? "银两不够，请在“灵霄宝阁”中用灵石兑换银两" : "灵石不够", (byte)0, 0);
      return;
    }
    if (!(item >= 0 ? PlayerData.addItem(id, 1) : PlayerData.addEquip(id, -1))) {
      GameMain.instance.showMessage("包裹已满，请先清理包裹", (byte)0, 0);
      return;
    }
    if (this.goodsPriceType == 2) {
      PlayerData.silverCoins -= price;
    } else {
      PlayerData.spiritStones -= price;
    }
    GameMain.instance.showNotice("购买成功", true);
  }

  void paint(Graphics g)
  {
    int w = GameMain.instance.width;
    int h = GameMain.instance.height;
    Renderer.fillBackground(g, 0, 0, w, h, true, true, false, false, 15977296);
    StringUtil.drawText(g, this.goodsTitle, w >> 1, 8, 11867911, 16776944, Graphics.HCENTER | Graphics.TOP);
    this.goods.setItemSize(w - 20, StringUtil.lineHeight + 8);
    this.goods.setBounds(10, StringUtil.lineHeight + 16, w - 20, h - 2 * StringUtil.lineHeight - 24);
    this.goods.paint(g);
    UiLayout.drawFrame(g, (byte)3, UiLayout.padding, h - UiLayout.padding, w - UiLayout.padding);
    UiLayout.drawText(g, new StringBuffer().append("当前有银两：").append(PlayerData.silverCoins).append("，灵石：").append(PlayerData.spiritStones).toString(),
      UiLayout.inset + UiLayout.padding, h - UiLayout.padding - StringUtil.lineHeight, w - 2 * (UiLayout.inset + UiLayout.padding), StringUtil.lineHeight, 8, 3, 16711680);
  }
}
