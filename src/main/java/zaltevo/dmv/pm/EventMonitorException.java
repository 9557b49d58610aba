package zaltevo.dmv.pm;

import java.io.File;
import java.text.MessageFormat;

/**
 * Exception thrown when there is a problem with the EventMonitor
 *
 */
public class EventMonitorException extends Exception implements PMConstants {

	private int m_ErrorCode;
	private File m_PropertiesFileName;
	
	/**
	 * Constructor.  Can pass in the error code, the properties file name
	 */
	EventMonitorException(int errCode, File propertiesFile)
	{
		super();
		// 20 gives the same message as the default case; errCode overwrites it just below.
		m_ErrorCode = 20;
		m_PropertiesFileName = null;
		
		m_ErrorCode = errCode;
		m_PropertiesFileName = propertiesFile;
	}
	
	/**
	 * Return the error code associated with this exception
	 * @return int the error code
	 */
	public int getErrorCode()
	{
		return m_ErrorCode;
	}

	/**
	 * Returns a message that maps to the error code and is formated for Log files
	 */
	public String getLogMsg()
	{
		String returnMsg = "";
		Object[] args = new Object[1];
		
		// Code 20 and any unlisted code give the same unknown-error text. Codes 22, 23 and 24 pass
		// the properties file as MessageFormat argument {0}; a null file prints as "null".
		switch (m_ErrorCode)
		{
			case 20:
				// Unknown error, log in the system log
				returnMsg = PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR");
				break;
				
			case 21:
				// The Monitor couldn't create the server socket.
				returnMsg = PMResource.getString("MONITOR_SERVER_SOCKET_ERROR");
				break;
				
			case 22:  
				// There was an error reading from the properties file
				args[0] = m_PropertiesFileName;
				returnMsg = MessageFormat.format(PMResource.getString("MONITOR_FILE_READ_ERROR"), args);
				break;
				
			case 23: 
				// There was an error writting to the properties file
				args[0] = m_PropertiesFileName;
				returnMsg = MessageFormat.format(PMResource.getString("MONITOR_FILE_WRITE_ERROR"), args);
				break;
			
			case 24:  // We don't have permission to read or write to the properties file
				args[0] = m_PropertiesFileName;
				returnMsg = MessageFormat.format(PMResource.getString("MESSAGE_GENERIC_PERMISSION_ERROR"), args);
				break;
				
			case 27:  // The directory is invalid
				returnMsg = PMResource.getString("MONITOR_INVALID_DIRECTORY_ERROR");
				break;
				
			default:
				returnMsg = PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR");
				break;
		}
		return returnMsg;	
	}
	
	/**
	 * Returns a String description of the specific error that occurred
	 */
	public String toString()
	{
		// The code-specific resource text is appended to the init-error prefix, so the prefix
		// always comes first.
		StringBuffer retValue = new StringBuffer(PMResource.getString("MONITOR_INIT_ERROR"));
		
		switch (m_ErrorCode)
		{
			case 20:
				// Unknown error, log in the system log
				retValue.append(PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR"));
				break;
				
			case 21:
				// The Monitor couldn't create the server socket.
				retValue.append(PMResource.getString("MONITOR_SERVER_SOCKET_ERROR"));
				break;
				
			case 22:  
				// There was an error reading from the properties file
				retValue.append(MessageFormat.format(PMResource.getString("MONITOR_FILE_READ_ERROR"), new Object[] {m_PropertiesFileName}));
				break;
				
			case 23: 
				// There was an error writing to the properties file
				retValue.append(MessageFormat.format(PMResource.getString("MONITOR_FILE_WRITE_ERROR"), new Object[] {m_PropertiesFileName}));
				break;
			
			case 24:  // We don't have permission to read or write to the properties file
				retValue.append(MessageFormat.format(PMResource.getString("MESSAGE_GENERIC_PERMISSION_ERROR"), new Object[] {m_PropertiesFileName}));
				break;
				
			case 27:
				retValue.append(PMResource.getString("MONITOR_INVALID_DIRECTORY_ERROR"));
				break;
				
			default:
				retValue.append(PMResource.getString("MONITOR_INIT_UNKNOWN_ERROR"));
				break;
		}
		return retValue.toString();
	}
}
