package zaltevo.logger.unix;

/**
 * This exception is mainly used to fit in with the NetWareSyslog Wrapper API.
 * An IOException could have been used, but creating a new exception allows for
 * an extended hierachy later on if we are not so lucky with the socket I/O.
 */
public class UNIXSyslogException extends Exception
{
	/**
	 * <code>UNIXSyslogException</code> constructor.  This method creates a new network addressing
	 * syslog error with a message detail.
	 * @param msg is the error detail message.
	 */
	public UNIXSyslogException(String msg)
	{
		// Only the message text is kept. The underlying cause is not chained.
		super(msg);
	}
}
