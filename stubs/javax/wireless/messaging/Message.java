package javax.wireless.messaging;

/**
 * Stand-in for the messaging API's message, which no served package has.
 */
public interface Message
{
}
