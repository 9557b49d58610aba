package zaltevo.shared;

/**
 * The system log the persistent monitor writes to.
 */
public interface SystemLogger
{
   /**
    * Logs a message at a syslog priority (3 error, 6 information).
    */
   public void log(String message, int priority);
}
