/*
 * Shows a payment message in a paged TextPanel and, on confirm, sends one text SMS to the stored
 * number, reporting the outcome to a CommandHandler. setSize must run before setupPayment or
 * setupAltPayment, because setup sizes the panel from width and height. A setup call then stores
 * the number, the SMS text and the handler that handleKey and send use later. Back reports command
 * 1. Confirm or FIRE sends and reports 0 on success or 1 on failure. Other keys page the panel.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The payment dialog: it shows the message and, on confirm, sends one SMS with the payment codes.
 * The handler gets cmd 0 when the SMS went out and 1 when it failed or the dialog was cancelled.
 */
public final class ConfirmDialog
{
  private int width;
  private int height;
  private byte style;
  private String number;
  private String smsText;
  private TextPanel panel;
  private CommandHandler handler;

  void setSize(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  void setStyle(byte style)
  {
    this.style = style;
  }

  /**
   * The SMS text is the codes in this order with the fee last.
   */
  void setupPayment(int fee, String number, String payCode, String channelId, String gameId, String vendorId, String version, String firmType, String shopId, String serviceId, String message, CommandHandler handler)
  {
    // The fee goes last as decimal digits, e.g. fee 2 after the serviceId text.
    setup(number, new StringBuffer().append(payCode).append(channelId).append(gameId).append(vendorId).append(version)
      .append(firmType).append(shopId).append(serviceId).append(fee).toString(), message, handler);
  }

  void setupAltPayment(String number, String payCode, String channelId, String message, CommandHandler handler)
  {
    // Only the pay code and channel id make up this SMS.
    setup(number, new StringBuffer().append(payCode).append(channelId).toString(), message, handler);
  }

  private void setup(String number, String smsText, String message, CommandHandler handler)
  {
    this.number = number;
    this.smsText = smsText;
    this.handler = handler;
    this.panel = new TextPanel();
    // The panel starts below a title band one line plus 12 pixels tall.
    this.panel.setPosition(UiLayout.padding + 8, StringUtil.lineHeight + 12);
    // The panel loses its inset on both sides and a title band plus an equal bottom band, e.g.
    // height 320 and lineHeight 16 leave 320-32-24 = 264.
    this.panel.setSize(this.width - 2 * (UiLayout.padding + 8), this.height - 2 * StringUtil.lineHeight - 24);
    // Each newline starts a new paragraph, all in colour 0.
    this.panel.addText(message, "\n", 0);
    // layout must follow addText, or the panel has no wrapped lines to page or paint.
    this.panel.layout();
  }

  void handleKey(int key)
  {
    if (key == KeyCodes.back) {
      this.handler.handleKey(1, "返回");
    } else if ((key == KeyCodes.confirm) || (key == Canvas.FIRE)) {
      this.handler.handleKey(send() ? 0 : 1, "确定");
    } else {
      this.panel.handleKey(key);
    }
  }

  private boolean send()
  {
    try {
      // Connector.open can throw, and that exception also lands in the catch below, so a bad
      // number reports failure.
      MessageConnection connection = (MessageConnection)Connector.open(new StringBuffer().append("sms://").append(this.number).toString());
      try {
        TextMessage sms = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
        sms.setPayloadText(this.smsText);
        connection.send(sms);
      } finally {
        // Closing in finally releases the connection even when newMessage or send throws.
        connection.close();
      }
      return true;
    } catch (Exception e) {
      // Any exception, including a failed cast, yields false, so the handler gets command 1.
      System.out.println(new StringBuffer().append("sms failed: ").append(e).toString());
      return false;
    }
  }

  void paint(Graphics g)
  {
    Renderer.fillBackground(g, 0, 0, this.width, this.height, true, true, true, true, 16774352);
    g.setColor(255);
    // The title is centred on half the width, 6 pixels from the top.
    g.drawString("确认支付", this.width >> 1, 6, Graphics.HCENTER | Graphics.TOP);
    this.panel.paint(g);
    UiLayout.drawFrame(g, this.style, UiLayout.padding, this.height - UiLayout.padding, this.width - UiLayout.padding);
  }
}
