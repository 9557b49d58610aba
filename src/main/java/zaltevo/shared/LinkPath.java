package zaltevo.shared;

/**
 * One path from the management station to a device.
 */
public interface LinkPath
{
   /**
    * Returns 0 while the path is up, 1 while it is down.
    */
   public int getLinkPathStatus();

   public void setLinkPathStatus(int status);
}
