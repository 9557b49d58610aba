package zaltevo.shared;

/**
 * The management window of one device, as its coupler creates it.
 */
public interface ManagementApp
{
   /**
    * Shows the window at the given screen position.
    */
   public void start(int x, int y);
}
