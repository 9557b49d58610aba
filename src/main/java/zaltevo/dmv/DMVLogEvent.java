/*
 * Carries a numeric error code and an optional text description from the object given as source to
 * whoever receives the event. The source itself is kept by EventObject. toString turns each
 * defined code into its constant name through a switch, prints an unknown-code line for any other
 * value, and then adds the description or a placeholder when it is null.
 */
package zaltevo.dmv;

import java.util.EventObject;

/*
 *  Encapsulates an error event that occurred in DMV management classes.
 */
public class DMVLogEvent extends EventObject {
	/**
	 * The codes run from 0 to 20 in order, and each one has a matching case in toString, so a new
	 * code needs its own case there or it prints as unknown.
	 */
	public final static int MANAGEMENTCLASS_NOT_FOUND = 0;
	public final static int MANAGEMENTCLASS_CREATION_ERROR = 1;
	public final static int ALERT_STARTTHREAD_ERROR = 2;
	public final static int MAILSERVER_UNKNOWN_HOST = 3;
	public final static int SNMP_SOCKET_ERROR = 4;
	public final static int SNMP_IOERROR = 5;
	public final static int SMTP_TRANSPORT_ERROR = 6;
	public final static int DATA_STORE_ERROR = 7;
	public final static int SNMP_UNKNOWNHOST_ERROR = 8;
	public final static int ENCODE_ERROR = 9;
	public final static int SMTP_SOCKET_ERROR = 10;
	public final static int SMTP_IOERROR = 11;
	public final static int SMTP_NOSENDER_ERROR = 12;
	public final static int SMTP_TIMEOUT_ERROR = 13;
	public final static int SMTP_UNKNOWNCMD_ERROR = 14;
	public final static int STATUS_MONITOR_CREATION_ERROR = 15;
	public final static int AUTO_DISCOVERY_SOCKET_ERROR = 16;
	public final static int SMTP_INVALID_TO_ADDR = 17;
	public final static int SMTP_STREAM_ENCODE_ERROR = 18;
	public final static int INDEXING_DESCRIPTION_ERROR = 19;
	public final static int DATA_STORE_TIMESTAMP_IS_NEWER = 20;
	/**
	 * May stay null, in which case toString prints a placeholder instead of the text.
	 */
	private String m_ErrorDescription = null;
	/**
	 * Not checked against the constants above, so any int is accepted and stored as given.
	 */
	private int m_ErrorCode;

	/**
	 * EventObject's constructor throws IllegalArgumentException for a null source, so theSource
	 * must be non-null, while description may be null.
	 */
	public DMVLogEvent(Object theSource, String description, int errorCode) {
		super(theSource);
		m_ErrorDescription = description;
		m_ErrorCode = errorCode;
	}

	public String getDescription() {
		return m_ErrorDescription;
	}

	public int getErrorCode() {
		return m_ErrorCode;
	}

	/**
	 * Returns the protected field inherited from EventObject, which is the same object that was
	 * passed in as theSource.
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * Builds a multi-line report: the class name, then a tab-indented line with the code's
	 * constant name, then a tab-indented description line. For example, code 4 with a null
	 * description gives a line ending in SNMP_SOCKET_ERROR and a line ending in No description.
	 */
	public String toString() {
		StringBuffer retValue = new StringBuffer(this.getClass().getName());
		retValue.append("\n\tError Coder:");
		switch (m_ErrorCode) {
		case MANAGEMENTCLASS_NOT_FOUND:
			retValue.append("MANAGEMENTCLASS_NOT_FOUND\n");
			break;
		case MANAGEMENTCLASS_CREATION_ERROR:
			retValue.append("MANAGEMENTCLASS_CREATION_ERROR\n");
			break;
		case ALERT_STARTTHREAD_ERROR:
			retValue.append("ALERT_STARTTHREAD_ERROR\n");
			break;
		case MAILSERVER_UNKNOWN_HOST:
			retValue.append("MAILSERVER_UNKNOWN_HOST\n");
			break;
		case SNMP_SOCKET_ERROR:
			retValue.append("SNMP_SOCKET_ERROR\n");
			break;
		case SNMP_IOERROR:
			retValue.append("SNMP_IOERROR\n");
			break;
		case SMTP_TRANSPORT_ERROR:
			retValue.append("SMTP_TRANSPORT_ERROR\n");
			break;
		case DATA_STORE_ERROR:
			retValue.append("DATA_STORE_ERROR\n");
			break;
		case SNMP_UNKNOWNHOST_ERROR:
			retValue.append("SNMP_UNKNOWNHOST_ERROR\n");
			break;
		case ENCODE_ERROR:
			retValue.append("ENCODE_ERROR\n");
			break;
		case SMTP_SOCKET_ERROR:
			retValue.append("SMTP_SOCKET_ERROR\n");
			break;
		case SMTP_IOERROR:
			retValue.append("SMTP_IOERROR\n");
			break;
		case SMTP_NOSENDER_ERROR:
			retValue.append("SMTP_NOSENDER_ERROR\n");
			break;
		case SMTP_TIMEOUT_ERROR:
			retValue.append("SMTP_TIMEOUT_ERROR\n");
			break;
		case SMTP_UNKNOWNCMD_ERROR:
			retValue.append("SMTP_UNKNOWNCMD_ERROR\n");
			break;
		case STATUS_MONITOR_CREATION_ERROR:
			retValue.append("STATUS_MONITOR_CREATION_ERROR\n");
			break;
		case AUTO_DISCOVERY_SOCKET_ERROR:
			retValue.append("AUTO_DISCOVERY_SOCKET_ERROR\n");
			break;
		case SMTP_INVALID_TO_ADDR:
			retValue.append("SMTP_INVALID_TO_ADDR\n");
			break;
		case SMTP_STREAM_ENCODE_ERROR:
			retValue.append("SMTP_STREAM_ENCODE_ERROR\n");
			break;
		case INDEXING_DESCRIPTION_ERROR:
			retValue.append("INDEXING_DESCRIPTION_ERROR\n");
			break;
		case DATA_STORE_TIMESTAMP_IS_NEWER:
			retValue.append("DATA_STORE_TIMESTAMP_IS_NEWER\n");
			break;
		// Reached for any code outside 0 to 20, such as -1 or 21.
		default:
			retValue.append("Unknown error code\n");
		}

		retValue.append("\tError Description: ");
		if (m_ErrorDescription == null)
			retValue.append("No description\n");
		else
			retValue.append(m_ErrorDescription + "\n");

		return retValue.toString();
	}
}
