/**
 * Key codes of the phone's soft keys, as the canvas receives them.
 */
public final class KeyCodes
{
  static final int confirm = -6;
  static final int back = -7;
}
