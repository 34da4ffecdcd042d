package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the SMS billing service, which the emulator opens for sms:// addresses. It keeps
 * what was sent and answers unpaid: a send fails unless a test's own call to setPaid allows it.
 */
public final class Connection implements ConnectionImplementation, MessageConnection
{
  private static boolean paid;
  private static String lastAddress;
  private static String lastText;
  private String address;

  public static void setPaid(boolean value)
  {
    paid = value;
  }

  /**
   * The address and text of the last SMS sent, paid or not.
   */
  public static String lastSent()
  {
    return new StringBuffer().append(lastAddress).append(" ").append(lastText).toString();
  }

  public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
  {
    this.address = name;
    return this;
  }

  public Message newMessage(String type)
  {
    return new TextMessage() {
      private String text;

      public void setPayloadText(String text)
      {
        this.text = text;
      }

      public String getPayloadText()
      {
        return this.text;
      }
    };
  }

  public void send(Message message) throws IOException
  {
    lastAddress = this.address;
    lastText = ((TextMessage)message).getPayloadText();
    if (!paid) {
      throw new IOException("not paid");
    }
  }

  public void close()
  {
  }
}
