package zaltevo.dmv.pm;

import java.io.Serializable;

/**
 * <code>PMEMWMsg</code> is used to contain a message to be sent from the client to the server of the DMV App within the same VM
 * The PMEMWMsg uses the same key values from PMConstants
 */
public class PMEMWMsg implements Serializable, PMConstants
{
	/**
	 * Client and server must agree on this value, and this is the only class the PMClient input
	 * filter admits.
	 */
	private static final long serialVersionUID = -5839651542550546813L;

	/**
	 * Holds a single int code from PMConstants and no other state.
	 */
	private int m_Message;

	/**
	 * Constructor using an integer from the PMConstants to form the message to send over
	 *
	 * @param message the message code from the PMConstants interface.
	 * @see PMConstants
	 */
	public PMEMWMsg(int message)
	{						   
		m_Message = 0;
		
		m_Message = message;
	}

	/**
	 * Returns the int value of the message
	 * @return int the int that represents the message
	 */
	public int getMessage()
	{								   
		return m_Message;
	}
}
