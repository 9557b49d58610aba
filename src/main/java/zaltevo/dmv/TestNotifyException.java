/*
 * Carries a numeric notification error code from 0 to 17, set once by the package-private
 * constructor and read through getErrorCode. toString builds the user-facing text: it starts with
 * the ALERT_VALIDATION_ERROR resource string and appends the string for the code's own resource
 * key. The message therefore depends entirely on SalsaResource contents. The constructor passes
 * nothing to the superclass, so getMessage returns null.
 */
package zaltevo.dmv;

public class TestNotifyException extends Exception 
{


	/**
	 * The codes are plain ints, and the resource key toString reads for a code does not always
	 * share the constant's name. Code 2 reads UNSUPPORTED_ENCODE_ERROR, code 13 reads
	 * MAIL_SERVER_NOTFOUND and code 17 reads SMTP_NOSENDER_ERROR.
	 */
	public final static int UNKNOWN_ERROR = 0;
	public final static int SMTP_SOCKET_ERROR = 1;
	public final static int SMTP_STREAM_ENCODE_ERROR = 2;
	public final static int SMTP_OUTPUT_STREAM_ERROR = 3;
	public final static int CONVERSION_ENCODE_ERROR = 4;
	public final static int SMTP_INPUT_STREAM_ERROR = 5;
	public final static int SMTP_TIMEOUT_ERROR = 6;
	public final static int SMTP_UNKNOWNCMD_ERROR = 7;
	public final static int SMTP_TRANSPORT_ERROR = 8;
	public final static int SMTP_INVALID_TOADDRESS_ERROR = 9;
	public final static int SNMP_SOCKET_ERROR = 10;
	public final static int SNMP_SEND_IOERROR = 11;
	/**
	 * toString has no case for ALERT_CANCEL, so code 12 takes the default branch and shows the
	 * same text as UNKNOWN_ERROR.
	 */
	public final static int ALERT_CANCEL = 12;
	public final static int MAIL_SERVER_NOTFOUND_ERROR = 13;
	public final static int MAIL_SERVER_LOCAL_ERROR = 14;
	public final static int SNMP_UNKNOWNHOST_ERROR = 15;
	public final static int SMTP_OUTPUT_STREAM_ERROR_FATAL = 16;
	public final static int SMTP_NOSENDER_CONFIGURED_ERROR = 17;

	private int m_ErrorCode = UNKNOWN_ERROR;

	/**
	 * Any int is accepted. A value outside 0 to 17, such as 42, is stored as given and renders as
	 * the unknown-error text.
	 */
	TestNotifyException(int errCode) {
		m_ErrorCode = errCode;
	}


	/**
	 * Gets the errorcode attribute of the TestNotifyException object
	 * 
	 * @return The errorcode value
	 */
	public int getErrorCode() {
		return m_ErrorCode;
	}


	public String toString() 
	{
		// For example, code 6 yields the ALERT_VALIDATION_ERROR text immediately followed by the
		// SMTP_TIMEOUT_ERROR text; no separator is added here.
		StringBuffer retValue = new StringBuffer(SalsaResource.getString("ALERT_VALIDATION_ERROR"));
		switch (m_ErrorCode) 
		{

		    case UNKNOWN_ERROR:
			{
			    retValue.append(SalsaResource.getString("ALERT_VALIDATION_UNKNOWN_ERROR"));
			    break;
			}

		    case SMTP_SOCKET_ERROR:
			{
				retValue.append(SalsaResource.getString("SMTP_SOCKET_ERROR"));

			    break;
			}

		    case SMTP_STREAM_ENCODE_ERROR:
			{
				retValue.append(SalsaResource.getString("UNSUPPORTED_ENCODE_ERROR"));
			    
				break;
			}

		    case SMTP_OUTPUT_STREAM_ERROR:
			{
				retValue.append(SalsaResource.getString("SMTP_OUTPUT_STREAM_ERROR"));
			    break;
			}

		    case CONVERSION_ENCODE_ERROR:
			{
			    retValue.append(SalsaResource.getString("CONVERSION_ENCODE_ERROR"));
			    break;
			}

		    case SMTP_INPUT_STREAM_ERROR:
			{
			    retValue.append(SalsaResource.getString("SMTP_INPUT_STREAM_ERROR"));
			    break;
			}

		    case SMTP_TIMEOUT_ERROR:
			{
			    retValue.append(SalsaResource.getString("SMTP_TIMEOUT_ERROR"));
			    break;
			}

		    case SMTP_UNKNOWNCMD_ERROR:
			{
			    retValue.append(SalsaResource.getString("SMTP_UNKNOWNCMD_ERROR"));
			    break;
			}

		    case SMTP_TRANSPORT_ERROR:
			{
			    retValue.append(SalsaResource.getString("SMTP_TRANSPORT_ERROR"));
			    break;
			}

		    case SMTP_INVALID_TOADDRESS_ERROR:
			{
			    retValue.append(SalsaResource.getString("SMTP_INVALID_TOADDRESS_ERROR"));
			}
			// This break sits outside the block but still ends case 9 before case 10 is reached.
			break;

		    case SNMP_SOCKET_ERROR:
			{
			    retValue.append(SalsaResource.getString("SNMP_SOCKET_ERROR"));
			    break;
			}

		    case SNMP_SEND_IOERROR:
			{
			    retValue.append(SalsaResource.getString("SNMP_SEND_IOERROR"));
			    break;
			}

		    case MAIL_SERVER_NOTFOUND_ERROR:
			{
				retValue.append(SalsaResource.getString("MAIL_SERVER_NOTFOUND"));
			    break;
			}

		    case MAIL_SERVER_LOCAL_ERROR:
			{
			    retValue.append(SalsaResource.getString("MAIL_SERVER_LOCAL_ERROR"));
			    break;
			}

		    case SNMP_UNKNOWNHOST_ERROR:
			{
				retValue.append(SalsaResource.getString("SNMP_UNKNOWNHOST_ERROR"));
			    break;
			}

		    case SMTP_OUTPUT_STREAM_ERROR_FATAL:
			{
				retValue.append(SalsaResource.getString("SMTP_OUTPUT_STREAM_ERROR_FATAL"));
			    break;
			}

		    case SMTP_NOSENDER_CONFIGURED_ERROR:
			{
			    retValue.append(SalsaResource.getString("SMTP_NOSENDER_ERROR"));
			    break;
			}

		    // Catches both undefined codes and ALERT_CANCEL.
		    default:
			{
			    retValue.append(SalsaResource.getString("ALERT_VALIDATION_UNKNOWN_ERROR"));
			    break;
			}

		}
		return retValue.toString();
	}

}
