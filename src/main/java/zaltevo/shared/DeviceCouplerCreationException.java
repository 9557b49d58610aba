package zaltevo.shared;

/**
 * Thrown when a device coupler cannot connect to its device; the message tells why.
 */
public class DeviceCouplerCreationException extends Exception
{
   public DeviceCouplerCreationException(String message)
   {
      super(message);
   }
}
