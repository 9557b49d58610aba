package zaltevo.logger.unix;

import zaltevo.logger.LoggerResource;
import zaltevo.shared.SystemLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.MessageFormat;

/**
 * This class acts as a wrapper class to aid in making syslog calls for the 
 * UNIX environment.  Note, we explicitly use the InetAddress class and only
 * internet addresses everywhere.
 */
public class UNIXSyslog implements SystemLogger
{
    /**
     * Every datagram goes to this port at the address given to the constructor; 514 is the
     * well-known syslog UDP port.
     */
    private final int DEFAULT_PORT = 514;
    
    /**
     * Facility codes from syslog.conf file
     */
    public static final int LOG_DAEMON = 3;
    
    /**
     * The system log name.
     */
    private String m_LogName;
    
    /**
     * When true, each line is also printed to stderr before it is sent.
     */
    private boolean m_LogToError;
    
    /** 
     * The system log facility level.
     */
    private int m_FacilityLevel;
    
    /** 
     * The Inet address to bind our UDP socket to.
     */
    private InetAddress m_BoundAddress;
    
    /**
     * The UDP socket our messages will be sent over.
     */
    private DatagramSocket m_Socket;
    
	/**
	 * <code>UNIXSyslog</code> constructor.  Initializes the Inet Address to bind our
	 * UDP socket to, log name, and the facility level for the messages being logged.
	 * @param theInetAddress The address binded to the UDP socket.
	 * @param theFacility The facility for these logged messages.
	 * @param theTag The tag placed at the front of each message.
	 * @param logErrFlag Whether each message is also echoed to stderr.
	 */
	public UNIXSyslog(InetAddress theInetAddress, int theFacility, String theTag, boolean logErrFlag) throws UNIXSyslogException
	{
	    String message = null;
	    Object [] argString = new Object[2];
	    
	    // A null address is rejected before the socket is opened, so a failed construction leaves
	    // no socket behind.
	    if (theInetAddress == null) {
	        message = LoggerResource.getString("NULL_INETADDRESS");
	        throw new UNIXSyslogException(message);
	    }
	    m_BoundAddress = theInetAddress;
        
        m_FacilityLevel = theFacility;	    
	    
	    try {
	        // The socket takes any free local port; m_BoundAddress is used only as each packet's
	        // destination.
	        m_Socket = new DatagramSocket();
	    }
	    catch(SocketException socketExcep) {
	        argString[0] = LoggerResource.getString("ERROR_UDP_SOCKET");
	        argString[1] = socketExcep.getMessage();
	        message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"), argString);
	        throw new UNIXSyslogException(message);
	    }
	    
	    // Assign the log name to passed in tag / thread name.
	    if(theTag == null || theTag.length() == 0)
	        m_LogName = Thread.currentThread().getName();
	    else
	        m_LogName = theTag;
        
	    m_LogToError = logErrFlag;
	}
	
	/**
	 * After this call, sends fail, and log() falls back to stdout.
	 */
	public void closeSyslog()
	{
		if (m_Socket != null) {
	     	m_Socket.close();
		}
	}
	
	/**
	 * Compute the syslog code for log(), from the facility and priority levels.
	 */
	private int computeCode(int facility, int priority)
	{
		// Priority must fit in the low three bits or it overlaps the facility. For example,
		// LOG_DAEMON 3 with priority 3 gives (3 << 3) | 3 = 27.
		return (facility << 3) | priority;
	}
	
	/**
	 * Mimics the syslog system call. 
	 * @param errMessage Log message to send to the local syslog daemon for insertion into the appropriate log.
	 * @param errPriority Priority level of this log message.
	 */
	public synchronized void log(String errMessage, int errPriority)
	{
	    String message = null;
	    String subMsgToSend = null;
	    String newLine = null;
	    Object [] argString = new Object[2];
	    boolean		moreSubMsg = true;
	    int 		start_Idx = 0;
	    int			end_Idx;
	    
	    newLine = LoggerResource.getString("MESSAGE_NEW_LINE");
	    
	    // Each non-empty line between separators goes out as its own datagram. A null message
	    // throws here.
	    while(moreSubMsg) {
		    if((end_Idx = errMessage.indexOf(newLine, start_Idx)) != -1) {
		        subMsgToSend = errMessage.substring(start_Idx, end_Idx);
		        start_Idx = end_Idx + newLine.length();
		    }
			else {
		        subMsgToSend = errMessage.substring(start_Idx);
		        moreSubMsg = false;
		    }
		    // Empty segments, from adjacent or trailing separators, are skipped.
		    if(subMsgToSend.length() > 0 ) {
				try {
				    logMsgToSyslog(m_BoundAddress, DEFAULT_PORT , m_FacilityLevel, errPriority, subMsgToSend);
				}
				catch(UNIXSyslogException syslogEx) {
				    argString[0] = m_LogName;
				    argString[1] = syslogEx.getMessage();
				    message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"), argString);
				    System.out.println(message);
				    //If we can't make a logger entry in the syslog we don't know what to do
				    // so we will log to stdout
				    argString[1] = errMessage;
				    message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"), argString);
				    System.out.println(message);
				    return;
				}
			}
	    }
	}
	
	/**
	 * Mimics the syslog system call. 
	 * @param addr Address of the syslog UDP port location.
	 * @param port UDP port number of the syslog daemon.
	 * @param fac Log facility, such as LOG_USER, LOG_LOCAL0, etc.
	 * @param pri Priority level of this log message.
	 * @param msg The error message to log.
	 */
	private void logMsgToSyslog(InetAddress addr, int port, int fac, int pri, String msg) throws UNIXSyslogException
	{
		String message = null;
		Object [] argString = new Object[2];
		byte[] data = null;
		byte[] sBytes = null;
		int		code = 0;
		int		dataLength = 0;
		int		idx = 0;
		StringBuffer	buffedStr = null;
		String priString = null;
		
		// Note we multiply some of our nums by two.  We need to take into account
		// the 16-bit unicode chars.  We could possible pass ISO-8859-1 compliant
		// information if we wanted to.  This requires research.  Messes up the buffer
		// sizes.
		code = computeCode(fac, pri);
		// log name, separator, message and the null terminator
		dataLength = ((m_LogName + LoggerResource.getString("DATA_SEPARATOR") + msg).getBytes().length + 1);
		// the priority digits plus the enclosing angle brackets
		dataLength += ((code > 99 ? 3 : code > 9 ? 2 : 1)) + 2;
		// This is the encoded byte count, doubled. For example, tag 4 +
		// separator 2 + message 10 + terminator 1 = 17, plus two digits for code 27 and two
		// brackets = 21, doubled to 42.
		dataLength *= 2;
		data = new byte[dataLength];
		
		data[idx++] = '<';

		priString = String.valueOf(code);
		sBytes = priString.getBytes();
		System.arraycopy(sBytes, 0, data, idx, sBytes.length);
		idx += sBytes.length;
		data[idx++] = '>';
		
		buffedStr = new StringBuffer(m_LogName);
		buffedStr.append(LoggerResource.getString("DATA_SEPARATOR"));
		buffedStr.append(msg);
		sBytes = buffedStr.toString().getBytes();
		System.arraycopy(sBytes, 0, data, idx, sBytes.length);
		idx += sBytes.length;
		// The zero terminator is sent too. The length is then reset to the bytes actually written,
		// so the unused tail of the buffer is not sent.
		data[idx] = 0;
		dataLength = idx + 1;
		
		DatagramPacket packet = new DatagramPacket(data, dataLength, addr, port);
		
		// The echo comes before the send, so it appears even when the send fails.
		if(m_LogToError) {
		    argString[0] = m_LogName;
		    argString[1] = msg;
		    message = MessageFormat.format(LoggerResource.getString("ERROR_MSG_FRAME"), argString);
		    System.err.println(message);
		}
		
		try {
		    m_Socket.send(packet);
		}
		catch(IOException ioExcep) {
			// This is wrapped so that log() can catch it and fall back to stdout.
			argString[0] = LoggerResource.getString("QUOTE_SEPARATOR");
			argString[1] = ioExcep.getMessage();
			message = MessageFormat.format(LoggerResource.getString("SOCKET_SEND_MSG_FRAME"), argString);
		    throw new UNIXSyslogException(message);
		}
	}
	
}
