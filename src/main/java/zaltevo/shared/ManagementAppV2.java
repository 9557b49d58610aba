package zaltevo.shared;

import java.util.Hashtable;

/**
 * A management window that can also be started from stored window preferences.
 */
public interface ManagementAppV2 extends ManagementApp
{
   /**
    * Shows the window with the preferences stored for the device.
    */
   public void start(Hashtable storedPreferences);
}
