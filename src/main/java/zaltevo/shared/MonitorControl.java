package zaltevo.shared;

/**
 * Watches one device and reports its alerts and state changes to indication listeners.
 */
public interface MonitorControl
{
   public void addIndicationListener(IndicationListener listener);

   public boolean removeIndicationListener(IndicationListener listener);

   /**
    * Stops watching the device.
    */
   public void stop();
}
