package zaltevo.shared;

/**
 * The details of one alert a device raised.
 */
public interface AlertInfo
{
   public String getASCIIDescription();

   public int getErrorCode();

   /**
    * Returns the time of the alert in milliseconds since 1970.
    */
   public long getTimeStamp();

   /**
    * Returns the device's configuration as text, sent along with the alert.
    */
   public String getProfile();
}
