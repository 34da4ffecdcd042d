/**
 * Receives the result of a dialog: cmd 0 means done, any other value cancels, and label names the
 * key that closed it.
 */
public interface CommandHandler
{
  void handleKey(int cmd, String label);
}
