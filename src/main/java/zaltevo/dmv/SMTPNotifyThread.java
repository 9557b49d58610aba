package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Sends an email alert to an SMTP server on its own thread.
 */
class SMTPNotifyThread extends Thread{

    /** IP address to indicate the loopback network interface. */
    static final String LOOP_BACK_STR = "127.0.0.1";

    /**  Indicates a non successfully attempt in the send process. */
    private final int NON_SUCCESSFUL_RET_CODE = -1;
    
    /**  Indicates a successful step in the send process. */
    private final int NO_ERROR = 0;
    
    /**  Sets the m_TheAlertManager object. */
    private AlertManager m_TheAlertManager;
    
    /** Utilized in the logging of SMTP activity. */
    private DMVLogEvent m_SMTPLogEvent;
    
    /** Used for the Socket connection. */
    private Socket m_SMTPSocket;
    
    /** Reads information that was streamed in. */
    private BufferedReader m_In;

    /** Writes information to be streamed out. */
    private DataOutputStream m_Out;
    
    /** Set the IP address of the SMTP Server. */
    private InetAddress m_SMTPServerIP;
    
    /** Contains the list of destination email addresses. */ 
    private Vector m_ToAddrV;
    
    /** The string destination email address for the "RCPT TO" command */
    private String m_ToAddrStr;
    
    /** The from email address */
    private String m_MailFromStr;
    
    /** Contains the content of the email message */
    private String m_MailContentStr;
    
    /** Scratch string. */
    private String m_WorkStr;
    
    /** Stores the error message text to log*/
    private String m_SMTPErrStr;
    
    /** Contains the SMTP HELO HostIP address*/
    private String m_SMTPHeloHostIPStr;
    
    /** Counts the bad addresses rc by the SMTP server.*/
    private int m_BadAddrCnt = 0;
    
    /**
     * Class constructor initializes alert to be sent as well as alert recipient
     * email addresses
     *
     * @param fromAddress - string representation of the from email address
     * @param toAddress - Vector of destination email addresses represented as
     *                    Strings
     * @param mailContent - String representation of the message to send
     * @param mailServerIP - IP address of the email server used to send out in 
     *                       email alerts
     * @param am - Instance of AlertManager needed to notify listeners of the event
     */
    SMTPNotifyThread(String fromAddress, Vector toAddress, String mailContent,
                     InetAddress mailServerIP, AlertManager am){

        // The recipient vector is stored, not copied. Its size drives the RCPT TO loop and the
        // bad-address check, so it must not change during the session.
        m_MailFromStr = fromAddress;
        m_ToAddrV = toAddress;
        m_MailContentStr = mailContent;
        m_SMTPServerIP = mailServerIP;
        m_TheAlertManager = am;
        // If the local DMV host is valid use it for the HELO host IP address, otherwise default to 127.0.0.1 
        if (AlertManager.m_LocalDMVHostIP != null)
            m_SMTPHeloHostIPStr = AlertManager.m_LocalDMVHostIP.getHostAddress();
        else
            m_SMTPHeloHostIPStr = LOOP_BACK_STR;
    }
    
    
    /**
     * Call the QUIT SMTP command
     */
    private void callQuit() { 

        StringBuffer writeOutStrBuff = new StringBuffer();
        byte[] smtpWorkBuff = null;

        // Send the QUIT command
        writeOutStrBuff.insert(0,"QUIT" + "\r\n");

        smtpWorkBuff = getASCII(writeOutStrBuff.toString());
        if (smtpWorkBuff != null)
            writeMsgElement( 4, smtpWorkBuff);
     }
    
    /**
     * Read the SMTP server reply and check it against the expected reply.
     * Command types: 0 HELO, 1 MAIL FROM or mail data, 2 RCPT TO, 3 DATA,
     * 4 QUIT, 5 RSET.
     *
     * @param rcCheck - the command type whose reply is checked.
     */
    private int checkForRC(int rcCheck) {
        // Reads one reply line, or several for type 0. A reply starting with 451 or 500 fails for
        // any command type. Every failure fires a log event through the alert manager before
        // returning -1.
        String readStr = "";
        try  {
            readStr = m_In.readLine();
        }
        catch (IOException e) {
            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");  
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return NON_SUCCESSFUL_RET_CODE;
        }
        if (readStr == null)
        {
            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");  
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return NON_SUCCESSFUL_RET_CODE;
        }
        else {
            if (readStr.indexOf("451") == 0) {
                m_SMTPErrStr = SalsaResource.getString("SMTP_TIMEOUT_ERROR");  
                m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr,13);
                m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                return NON_SUCCESSFUL_RET_CODE;
            }
            else if (readStr.indexOf("500") == 0) {
                m_SMTPErrStr = SalsaResource.getString("SMTP_UNKNOWNCMD_ERROR");  
                m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr,14);
                m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                return NON_SUCCESSFUL_RET_CODE;	
            }
            switch (rcCheck) {
            // The greeting is not read in setUpTraffic, so the first read after HELO returns it.
            // Continuation lines, marked by a dash in the fourth position as in 220-text, are
            // skipped first. Then lines starting with 220 are skipped, and the next line must
            // start with 250.
            case 0:
                // Skip multi-line reply continuation lines
                while (readStr.indexOf("-") == 3) {
                    try  {
                        readStr = m_In.readLine();
                    }
                    catch (IOException e) {
                        m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");  
                        m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
                        m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                        return NON_SUCCESSFUL_RET_CODE;
                    }
                    if (readStr == null)
                    {
                        m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");  
                        m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
                        m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                        return NON_SUCCESSFUL_RET_CODE;
                    }
                }
                // Skip the server greeting lines
                while (readStr.indexOf("220") == 0) {
                    try {
                        readStr = m_In.readLine(); 
                    }
                    catch (IOException e) {
                        m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");  
                        m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
                        m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                        return NON_SUCCESSFUL_RET_CODE;
                    }
                    if (readStr == null)
                    {
                        m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");  
                        m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
                        m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                        return NON_SUCCESSFUL_RET_CODE;
                    }
                }
                while (!readStr.startsWith("250")) {
                    m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");  
                    m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                    m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                    return NON_SUCCESSFUL_RET_CODE;
                }
                return NO_ERROR;
                
            case 1:
                // Mail text shares this check with MAIL FROM. A reply other than 250 sends RSET
                // and QUIT before failing.
                while (!readStr.startsWith("250")) {
                    m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");  
                    m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                    m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                    doAReset();
                    return NON_SUCCESSFUL_RET_CODE;
                }
                return NO_ERROR;
                
            case 2:
                // A 550 reply rejects one recipient. The session goes on while any recipient
                // remains, and fails only when the count reaches the number of addresses, for
                // example at the third 550 for three addresses. Any other reply besides 250 fails
                // at once.
                while (!readStr.startsWith("250")) {
                    if (readStr.startsWith("550")) {
                        m_BadAddrCnt++;
                        if (m_BadAddrCnt == m_ToAddrV.size()) {
                            m_SMTPErrStr = SalsaResource.getString("SMTP_INVALID_TOADDRESS_ERROR");  
                            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 17);
                            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                            doAReset();
                            return NON_SUCCESSFUL_RET_CODE;
                        }
                        //dump the bad destination address and continue processing other destination address.
                        return NO_ERROR;
                    }
                    m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");  
                    m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                    m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                    doAReset();
                    return NON_SUCCESSFUL_RET_CODE;
                }
                return NO_ERROR;
                
            case 3:
                // DATA expects 354, the go-ahead for the message text.
                while (!readStr.startsWith("354")) {
                    m_SMTPErrStr = SalsaResource.getString("SMTP_TRANSPORT_ERROR");  
                    m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 6);
                    m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
                    doAReset();
                    return NON_SUCCESSFUL_RET_CODE;
                }
                return NO_ERROR;
                
            case 4:
                // Only 221 counts as a successful QUIT; any other reply falls through to failure.
                if (readStr.startsWith("221"))
                    return NO_ERROR;
                break;
                
            case 5:
                // The RSET reply line is read but its code is not checked.
                return NO_ERROR;
                
            default:
                break;
            }
        }
        return NON_SUCCESSFUL_RET_CODE;
    }
    
    
    /**
     * Try to close the sockets and streams
     */
    private void close() { 
        // Each step ignores its own IOException, so the remaining steps still run.
        if (m_SMTPSocket != null) {
            try {
                m_SMTPSocket.close();
            }
            catch (IOException e) { }
        }
        
        if (m_In != null) {
            try {
                m_In.close();
            }
            catch (IOException e) { }
        }
        
        if (m_Out != null) {
            try {
                m_Out.flush();
            }
            catch(IOException e) { } 
        }
    }
    
    
    /**
     * Issue an SMTP RSET
     */
    private void doAReset() {
        // RSET is always followed by QUIT, so the session is over after a reset. The caller then
        // gets -1 and closes the connection.
        StringBuffer writeRsetStrBuff = new StringBuffer();
        byte[] rsetBuff = null;

        writeRsetStrBuff.insert(0,"RSET" + "\r\n");
        rsetBuff = getASCII(writeRsetStrBuff.toString());
        if (rsetBuff != null)
            writeMsgElement( 5, rsetBuff);
        callQuit();
    }
    
    
    /** 
     * Method for converting from Unicode string to ASCII string */
    private byte[] getASCII(String unistring) { 
        byte[] workBuf = null;
        try {
            // ISO-8859-1 is a charset every Java platform supports, so the null return is not
            // expected. Characters outside it are sent as '?'.
            workBuf = unistring.getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            m_SMTPErrStr = SalsaResource.getString("CONVERSION_ENCODE_ERROR");  
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 9);
            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
        }
        return workBuf;
    }
    
    
    /**
     * Begin execution of this thread.
     */
    public void run() { 
    
        StringBuffer writeOutStrBuff = new StringBuffer();
        byte[] smtpWorkBuff = null;
        int aIndex = 0;
        int retCode = NO_ERROR;
        
        // Commands go out in SMTP order: HELO, MAIL FROM, one RCPT TO per address, DATA, the
        // message text, QUIT. A failure stops the sequence and closes the connection; checkForRC
        // may already have sent RSET and QUIT.
        retCode = setUpTraffic();
        if (retCode == NON_SUCCESSFUL_RET_CODE) {
            close();
            return;
        }
        Trace.println(43, "SMTPNotifyThread -- HeloHost: " + m_SMTPHeloHostIPStr);
        
        // The buffer is emptied after each use, so inserting at 0 writes just the new command.
        writeOutStrBuff.insert(0,"HELO " + m_SMTPHeloHostIPStr + "\r\n");
        smtpWorkBuff = getASCII(writeOutStrBuff.toString());
        if (smtpWorkBuff == null) {
            close();
            return;
        }
        writeOutStrBuff.setLength(0);
        retCode = writeMsgElement(0, smtpWorkBuff);

        if (retCode == NON_SUCCESSFUL_RET_CODE) {
            close();
            return;
        }
        writeOutStrBuff.insert(0,"MAIL FROM: " + m_MailFromStr + "\r\n");
        smtpWorkBuff = getASCII(writeOutStrBuff.toString());
        if (smtpWorkBuff == null) {
            close();
            return;
        }
        writeOutStrBuff.setLength(0);
        retCode = writeMsgElement(1, smtpWorkBuff);

        if (retCode == NON_SUCCESSFUL_RET_CODE) {
            close();
            return;
        }
        
        // The enumeration and the index walk the vector in step. An empty vector sends no RCPT TO
        // and goes straight to DATA.
        Enumeration smtpAddrList = m_ToAddrV.elements();

        for (aIndex = 0; aIndex < m_ToAddrV.size(); aIndex++) {
            writeOutStrBuff.insert(0,"RCPT TO: ");
            // Elements must be Strings; any other type throws ClassCastException.
            writeOutStrBuff.append((String)smtpAddrList.nextElement());
            writeOutStrBuff.append("\r\n");
            smtpWorkBuff = getASCII(writeOutStrBuff.toString());
            if (smtpWorkBuff == null) {
                close();
                return;
            }
            writeOutStrBuff.setLength(0);
            retCode = writeMsgElement( 2, smtpWorkBuff);
            if (retCode == NON_SUCCESSFUL_RET_CODE) {
                close();
                return;
            }
        }
        writeOutStrBuff.insert(0,"DATA" + "\r\n");
        smtpWorkBuff = getASCII(writeOutStrBuff.toString());
        if (smtpWorkBuff == null) {
            close();
            return;
        }
        writeOutStrBuff.setLength(0);
        retCode = writeMsgElement(3, smtpWorkBuff);
        if (retCode == NON_SUCCESSFUL_RET_CODE) {
            close();
            return;
        }
        writeOutStrBuff.insert(0, m_MailContentStr);
        smtpWorkBuff = getASCII(writeOutStrBuff.toString());
        if (smtpWorkBuff == null) {
            close();
            return;
        }
        writeOutStrBuff.setLength(0);
        // The reply to the mail content is checked like the MAIL FROM reply
        retCode = writeMsgElement( 1, smtpWorkBuff);
        // QUIT is sent only when the reply to the message text was accepted.
        if (retCode == NON_SUCCESSFUL_RET_CODE) {
            close();
            return;
        }
        callQuit();
        close();
    }
    
    
    /**
     * Try to establish a socket connection with the specified host and port.
     */
    private int setUpTraffic() { 

        String encString = null; 
        try {
            // Port 25 is the standard SMTP port. This thread blocks while the connection is made.
            m_SMTPSocket = new Socket(m_SMTPServerIP,25);
        }
        catch (IOException e) {
            m_SMTPErrStr = SalsaResource.getString("SMTP_SOCKET_ERROR");  
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 10);
            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return NON_SUCCESSFUL_RET_CODE;
        }
        try {
            m_Out = new DataOutputStream(m_SMTPSocket.getOutputStream());
            // Replies are decoded as ISO-8859-1, the same charset getASCII uses for outgoing
            // bytes.
            InputStreamReader inReader = new InputStreamReader(m_SMTPSocket.getInputStream(), "ISO-8859-1");
            m_In = new BufferedReader(inReader);
        }
        catch (UnsupportedEncodingException e) {
            m_SMTPErrStr = SalsaResource.getString("UNSUPPORTED_ENCODE_ERROR");  
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 18);
            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return NON_SUCCESSFUL_RET_CODE;
        }
        catch (IOException e) {
            m_SMTPErrStr = SalsaResource.getString("SMTP_STREAM_ERROR");  
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return NON_SUCCESSFUL_RET_CODE;
        }
        return NO_ERROR;
    }
    
    
    /**
     * Write the required strings to the output stream.
     */
    private int writeMsgElement(int cmdType, byte[] writeBuff) {

        try{
            // Each write is followed by reading its reply, so a command is sent only after the
            // previous reply has been checked.
            m_Out.write(writeBuff,0,writeBuff.length);
        }
        catch (IOException e) {
            m_SMTPErrStr = SalsaResource.getString("SMTP_SEND_IOERROR");  
            m_SMTPLogEvent = new DMVLogEvent(this, m_SMTPErrStr, 11);
            m_TheAlertManager.fireDMVLogEvent(m_SMTPLogEvent);
            return NON_SUCCESSFUL_RET_CODE;
        }
        return checkForRC(cmdType);
    }
}
