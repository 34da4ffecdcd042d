/**
 * Payment settings: pay mode 1 sends an SMS to smsNumbers[0], pay mode 2 to altNumbers[0]. Each
 * paid purchase counts feeAmount * feeCount toward spendLimit.
 */
public final class ShopConfig
{
  static byte payMode = 1;
  static String[] smsNumbers = { "10660001" };
  static String[] altNumbers = { "10660002" };
  static String[] payCodes = { "SP01" };
  static String channelId = "0001";
  static String gameId = "0016";
  static String vendorId = "0008";
  static String serviceId = "0200";
  static int feeAmount = 2;
  static int feeCount = 1;
  static int spendLimit = 30;
}
