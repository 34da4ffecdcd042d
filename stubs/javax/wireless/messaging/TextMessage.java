package javax.wireless.messaging;

/**
 * Stand-in for the messaging API's text message, which no served package has.
 */
public interface TextMessage extends Message
{
  void setPayloadText(String text);

  String getPayloadText();
}
