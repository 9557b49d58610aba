package zaltevo.dmv;

/**
 * This class is used to create outgoing email messages
 */
class SMTPMsgPackager
{
    /** SMTP Protocol End of Mail String  */
    private static final String END_OF_MAIL = ".\r\n";
    /** SMTP Protocol Carriage Return Line Feed String */
    private static final String CR_LF = "\r\n";
    /** SMTP Protocol Mail From String */
    private static final String SMTP_FROM = "MAIL FROM: ";
    /** SMTP Protocol Mail To String */
    private static final String SMTP_TO = "RCPT TO: ";
    /** Mail Date header */
    private static final String MAIL_DATE = "Date: ";
    /** Mail From header */
    private static final String MAIL_FROM = "From: ";
    /** Mail To header */
    private static final String MAIL_TO = "To: ";
    /** Mail Subject header */
    private static final String MAIL_SUBJECT = "Subject: Critical Alert Message For ";
    /** Mail MIME version */
    private static final String MAIL_MIME_VERSION = "MIME-Version: 1.0\r\n";
     /** Mail Content Type */
    private static final String MAIL_CONTENT_TYPE = "Content-Type: text/plain;charset=us-ascii\r\n";
    /** Mail Content Encoding */
    private static final String MAIL_CONTENT_ENCODING = "Content-Transfer-Encoding: 7bit\r\n";
    /** Failing host ID IP address */
    private static final String FAILING_HOST_IP = "Host IP Address: ";
    /** Failing DMV host ID */
    private static final String FAILING_HOST_NAME = "Host ID: ";
    /** Failing node ID */
    private static final String FAILING_NODE_NAME = "Node ID: ";
    /** DMV Alert Error Code */
    private static final String ALERT_ERR_CODE = "Event Error Code: ";
    /** Alert Time */
    private static final String ALERT_TIME = "Event occurred: ";
    /** Alert Message */
    private static final String ALERT_MSG = "Event Message: ";
    /** User-supplied data header */
    private static final String ALERT_USER_DATA = "User-Supplied Information"; 
    /** Summary header following the user-supplied data */
    private static final String ALERT_SUMMARY = "Summary"; 

    /** Build the email. */
    private StringBuffer m_EmailBuff = new StringBuffer(MAIL_MIME_VERSION+MAIL_CONTENT_TYPE+MAIL_CONTENT_ENCODING);
    
    /**
     * Produces the DATA text of an alert mail. The buffer starts with the MIME headers and is
     * never reset, so each message needs a fresh instance; a second call would return both
     * messages.
     */
    public String buildSMTPMsg(String thisDate, String thisFromAddr, String thisToAddr, String thisNodeName, String thisFailingIP,
    	                       String thisFailingHost, String thisAlertErrCode, String thisAlertTime, String thisAlertAsciiMsg, String userData
    	                       , String profileData){
    	
    	 // Append the mail headers and body to the message buffer
        m_EmailBuff.append(MAIL_FROM + thisFromAddr + CR_LF);
        m_EmailBuff.append(MAIL_DATE + thisDate + CR_LF);
        m_EmailBuff.append(MAIL_TO + thisToAddr + CR_LF);
        // The empty line after Subject ends the header section. For node N1 the header reads
        // "Subject: Critical Alert Message For N1".
        m_EmailBuff.append(MAIL_SUBJECT + thisNodeName + CR_LF + CR_LF);
        // The user-data block is added only for non-null, non-empty text. A Summary heading
        // follows it, before the fixed fields.
        if (userData != null && !userData.equals(""))
        	m_EmailBuff.append(ALERT_USER_DATA + CR_LF + dotStuff(userData) + CR_LF + ALERT_SUMMARY + CR_LF);
        m_EmailBuff.append(FAILING_NODE_NAME + thisNodeName + CR_LF);
        m_EmailBuff.append(FAILING_HOST_IP + thisFailingIP + CR_LF);
        m_EmailBuff.append(FAILING_HOST_NAME + thisFailingHost + CR_LF);
        m_EmailBuff.append(ALERT_ERR_CODE + thisAlertErrCode + CR_LF);
        m_EmailBuff.append(ALERT_TIME + thisAlertTime + CR_LF);
        m_EmailBuff.append(dotStuff(ALERT_MSG + thisAlertAsciiMsg) + CR_LF);
        // Profile data is added only when non-null and non-empty, set off by a blank line.
        if (profileData != null && !profileData.equals(""))
        	m_EmailBuff.append(CR_LF + dotStuff(profileData) +  CR_LF);
        // Every earlier append ends in CRLF, so the text ends "...Event Message: X\r\n.\r\n". A
        // lone dot on a line is the SMTP end-of-data marker.
        m_EmailBuff.append(END_OF_MAIL);
        return m_EmailBuff.toString();
    }

    /** Doubles a leading dot on each line so body text cannot end the DATA section. */
    private static String dotStuff(String text)
    {
        if (text == null)
            return null;
        return text.replaceAll("(?m)^\\.", "..");
    }
    
    
    /**
     * Uses the same headers, but Date comes before From, and the body holds only the node, time
     * and message fields.
     */
    public String buildSMTPTestMsg(String thisDate, String thisFromAddr, String thisToAddr, String thisNodeName,
	                           String thisAlertTime, String thisAlertAsciiMsg){
	
	 // Append the mail headers and body to the message buffer
	    m_EmailBuff.append(MAIL_DATE + thisDate + CR_LF);
	    m_EmailBuff.append(MAIL_FROM + thisFromAddr + CR_LF);
	    m_EmailBuff.append(MAIL_TO + thisToAddr + CR_LF);
	    m_EmailBuff.append(MAIL_SUBJECT + thisNodeName + CR_LF + CR_LF);
	    m_EmailBuff.append(FAILING_NODE_NAME + thisNodeName + CR_LF);
	    m_EmailBuff.append(ALERT_TIME + thisAlertTime + CR_LF);
	    m_EmailBuff.append(ALERT_MSG + thisAlertAsciiMsg + CR_LF);

	    m_EmailBuff.append(END_OF_MAIL);
	
	return m_EmailBuff.toString();
}
}
