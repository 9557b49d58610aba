/*
 * Runs a scripted SMTP exchange on a background task to check that a test mail can be sent.
 * performOp checks its inputs, connects through setUpTraffic, and then sends HELO, MAIL FROM, RCPT
 * TO, DATA, the message content and QUIT in that order. Each one goes through writeMsgElement,
 * which writes the bytes and has checkForRC read and judge the reply. Every failure code is thrown
 * as a TestNotifyException, and the socket and reader kept in fields are closed in a finally
 * block.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;

class SMTPTestNotifyThread extends BackgroundTask {
static final String LOOP_BACK_STR = "127.0.0.1";
private static final int UNKNOWN_ERROR = -1;
private static final int NO_ERROR = 0;
private Socket  m_SMTPSocket = null;
private AlertManager  m_TheAlertManager;
private DMVLogEvent   m_SMTPTestLogEvent;
private BufferedReader  m_In;
private DataOutputStream  m_Out;
private InputStreamReader  m_InReader;
private InetAddress  m_SMTPServerIP;
private String  m_SMTPHeloHostIPStr;
String    m_MailFromStr;
String    m_TestAddrStr;
String    m_MailContentStr;
String    m_WorkStr;
String    m_SMTPTestErrStr;
SMTPTestNotifyThread(String fromAddress
								   ,String toAddress
								   ,String mailContent
								   ,InetAddress mailServerIP
								   ,BackgroundTaskComplete caller
								   ,AlertManager am) {
	super(caller);
	m_TheAlertManager = am;
	m_MailFromStr = fromAddress;
	m_TestAddrStr = toAddress;
	m_MailContentStr = mailContent;
	m_SMTPServerIP = mailServerIP;
	if (AlertManager.m_LocalDMVHostIP != null)
		m_SMTPHeloHostIPStr = AlertManager.m_LocalDMVHostIP.getHostAddress();
	else
		m_SMTPHeloHostIPStr = LOOP_BACK_STR;
}
/**
 * Reply type 4 expects 221, but that result is dropped and NO_ERROR is always returned.
 */
private int callQuit() {
	StringBuffer  writeOutStrBuff = new StringBuffer();
	byte[] smtpWorkBuff = null;
	writeOutStrBuff.insert(0,"QUIT\r\n");
	smtpWorkBuff = getASCII(writeOutStrBuff.toString());
	if ( smtpWorkBuff != null ) {
		writeMsgElement(4, smtpWorkBuff);
	}
	return NO_ERROR;
}
/**
 * Reads one reply line and returns 5 for a read failure or end of stream, 6 for a line starting
 * 451, and 7 for one starting 500. Otherwise rcCheck picks the expected code (0 HELO, 1 MAIL FROM
 * or message body, 2 RCPT TO, 3 DATA, 4 QUIT, 5 RSET). Those first three results return without
 * the RSET and QUIT sent on other rejections.
 */
private int checkForRC(int rcCheck) {
	String readStr = null;
	try {
		readStr = m_In.readLine();
	} catch (IOException e) {
		return 5;
	}
	if  (  readStr == null )
		return 5;
	if  (  readStr.indexOf("451") == 0 )
		return 6;
	if  (  readStr.indexOf("500") == 0 )
		return 7;
	switch (rcCheck) {
		// The greeting is never read after connecting, so it arrives here ahead of the HELO reply.
		// Example: "220 ready" then "250 ok". The first line has no hyphen at index 3 and starts
		// with 220, so the next line is read, and "250 ok" returns NO_ERROR; any other code
		// returns 8.
		case 0:
			/* skip continuation lines, then the server greeting, before the reply */
			do   {
				if  (  readStr.indexOf("-")  !=  3  ) {
					do   {
						if  (  readStr.indexOf("220")  !=  0  ) {
							if  (  readStr.startsWith("250") )
								return NO_ERROR;
							doAReset();
							return 8;
						}
						try {
							readStr = m_In.readLine();
						} catch (IOException e) {
							doAReset();
							return 5;
						}
					} while (  readStr != null  );
					doAReset();
					return 5;
				}
				try {
					readStr = m_In.readLine();
				} catch (IOException e) {
					doAReset();
					return 5;
				}
			} while (  readStr != null  );
			doAReset();
			return 5;
		case 1:
			if  (  readStr.startsWith("250")  )
				return NO_ERROR;
			doAReset();
			return 8;
		case 2:
			if  (  readStr.startsWith("250")  )
				return NO_ERROR;
			doAReset();
			return 9;
		case 3:
			if  (  readStr.startsWith("354") ) {
				return NO_ERROR;
			} else {
				doAReset();
				return 8;
			}
		// A non-250 RSET reply falls through to the QUIT check. Neither case 4 nor case 5 calls
		// doAReset, so the RSET and QUIT that doAReset sends do not recurse; anything unmatched
		// gives UNKNOWN_ERROR.
		case 5:
			if  (  readStr.startsWith("250") )
				return NO_ERROR;
		case 4:
			if  (  readStr.startsWith("221") )
				return NO_ERROR;
			break;
		default:
			break;
	}
	return UNKNOWN_ERROR;
}
private int doAReset() {
	StringBuffer  writeRsetStrBuff = new StringBuffer();
	byte[]        rsetBuff         = null;
	writeRsetStrBuff.insert(0,"RSET\r\n");
	rsetBuff = getASCII(writeRsetStrBuff.toString());
	if ( rsetBuff != null ) {
		writeMsgElement(5, rsetBuff);
	}
	callQuit();
	return NO_ERROR;
}
/**
 * Every Java platform must support ISO-8859-1, so a null result is not expected; performOp still
 * reports it as code 4.
 */
private  byte[] getASCII(String unistring) {
	byte[] workBuf = null;
	try {
			 workBuf = unistring.getBytes("ISO-8859-1");
	} catch (UnsupportedEncodingException e) {
		workBuf = null;
	}
	return workBuf;
}

public void performOp()  throws  Exception  {
	StringBuffer  writeOutStrBuff = new StringBuffer();
	byte[]        smtpWorkBuff    = null;
	int           retCode         = 0;
	if ( m_MailFromStr == null )
		throw new TestNotifyException(17);
	if (  m_SMTPServerIP == null  ) {
		// The code depends on the mail server type: 13 for type 0, 14 for type 1, otherwise 0.
		switch (  AlertManager.m_MailServerType  ) {
			case 0:
				throw new TestNotifyException(13);
			case 1:
				throw new TestNotifyException(14);
			default:
				throw new TestNotifyException(0);
		}
	}
	// Once connected, every exit, including each thrown TestNotifyException, passes through the
	// finally block.
	try {
	retCode = setUpTraffic();
	switch (retCode) {
		case 1:
				throw new TestNotifyException(1);
		case 2:
				throw new TestNotifyException(2);
		case 14:
				throw new TestNotifyException(14);
		case 16:
				throw new TestNotifyException(16);
		case NO_ERROR:
				break;
		default:
			Trace.println(43, "UNKNOWN_ERROR from setUpTraffic");
			throw new TestNotifyException(0);
	}
	Trace.println(43,
								new StringBuffer("SMTPNotifyThread -- HeloHost: ")
								.append(m_SMTPHeloHostIPStr).toString());
	writeOutStrBuff.insert(0,new StringBuffer("HELO ")
								.append(m_SMTPHeloHostIPStr).append("\r\n").toString());
	smtpWorkBuff = getASCII(writeOutStrBuff.toString());
	if ( smtpWorkBuff != null ) {
		// Each command is built by inserting at index 0, so without this clear the next command
		// would be placed in front of the previous text and both would be sent.
		writeOutStrBuff.setLength(0);
		retCode = writeMsgElement(0, smtpWorkBuff);
		switch (retCode) {
			case NO_ERROR:
				break;
			case 3:
				throw new TestNotifyException(3);
			case 5:
				throw new TestNotifyException(5);
			case 6:
				throw new TestNotifyException(6);
			case 7:
				throw new TestNotifyException(7);
			case 8:
				throw new TestNotifyException(8);
			default:
				throw new TestNotifyException(0);
		}
	} else {
		throw new TestNotifyException(4);
	}
	writeOutStrBuff.insert(0,new StringBuffer("MAIL FROM: ").append(m_MailFromStr)
																												.append("\r\n").toString());
	smtpWorkBuff = getASCII(writeOutStrBuff.toString());
	if ( smtpWorkBuff != null ) {
		writeOutStrBuff.setLength(0);
		retCode = writeMsgElement(1, smtpWorkBuff);
		switch (retCode) {
			case NO_ERROR:
				break;
			case 3:
				throw new TestNotifyException(3);
			case 5:
				throw new TestNotifyException(5);
			case 6:
				throw new TestNotifyException(6);
			case 7:
				throw new TestNotifyException(7);
			case 8:
				throw new TestNotifyException(8);
			default:
				throw new TestNotifyException(0);
		}
	} else {
		throw new TestNotifyException(4);
	}
	writeOutStrBuff.insert(0,new StringBuffer("RCPT TO: ").append(m_TestAddrStr)
																												.append("\r\n").toString());
	smtpWorkBuff = getASCII(writeOutStrBuff.toString());
	if ( smtpWorkBuff != null ) {
		writeOutStrBuff.setLength(0);
		retCode = writeMsgElement(2, smtpWorkBuff);
		switch (retCode) {
			case NO_ERROR:
				break;
			case 3:
				throw new TestNotifyException(3);
			case 5:
				throw new TestNotifyException(5);
			case 6:
				throw new TestNotifyException(6);
			case 7:
				throw new TestNotifyException(7);
			case 8:
				throw new TestNotifyException(8);
			case 9:
				throw new TestNotifyException(9);
			default:
				throw new TestNotifyException(0);
		}
	} else {
		throw new TestNotifyException(4);
	}
	writeOutStrBuff.insert(0,"DATA\r\n");    /* request data phase */
	smtpWorkBuff = getASCII(writeOutStrBuff.toString());
	if ( smtpWorkBuff != null ) {
		writeOutStrBuff.setLength(0);
		retCode = writeMsgElement(3, smtpWorkBuff);
		switch (retCode) {
			case NO_ERROR:
				break;
			case 3:
				throw new TestNotifyException(3);
			case 5:
				throw new TestNotifyException(5);
			case 6:
				throw new TestNotifyException(6);
			case 7:
				throw new TestNotifyException(7);
			case 8:
				throw new TestNotifyException(8);
			default:
				throw new TestNotifyException(0);
		}
	} else {
		throw new TestNotifyException(4);
	}
	// No end-of-data line is added, so the content must already end with SMTP's lone-dot line
	// before the server will reply.
	writeOutStrBuff.insert(0,m_MailContentStr);
	smtpWorkBuff = getASCII(writeOutStrBuff.toString());
	if ( smtpWorkBuff != null ) {
		writeOutStrBuff.setLength(0);
		// Reply type 1 needs 250 to accept the message; a 500 reply (7) has no case here and is
		// reported as code 0.
		retCode = writeMsgElement(1, smtpWorkBuff);
		switch (retCode) {
			case NO_ERROR:
				break;
			case 3:
				throw new TestNotifyException(3);
			case 5:
				throw new TestNotifyException(5);
			case 6:
				throw new TestNotifyException(6);
			case 8:
				throw new TestNotifyException(8);
			default:
				throw new TestNotifyException(0);
		}
	} else {
		throw new TestNotifyException(4);
	}
	callQuit();
	} finally {
	// Each step swallows its own IOException, so one failure neither skips the rest nor replaces
	// an exception thrown from the try block.
	if (  m_SMTPSocket != null  ) {
		try {
			m_SMTPSocket.close();
		} catch (IOException e) {
		}
	}
	if (  m_In != null  ) {
		try {
			m_In.close ();
		} catch (IOException e) {
		}
	}
	if  (  m_Out != null  ) {
		try {
			m_Out.flush();
		} catch (IOException e) {
		}
	}
	}
	return;
}
/**
 * Connects to port 25, the standard SMTP port, and decodes replies as ISO-8859-1 to match
 * getASCII. A failed connect returns 1, 14 or UNKNOWN_ERROR by mail server type, and failed stream
 * setup returns 2 or 16.
 */
private  int setUpTraffic() {
	try {
		m_SMTPSocket = new Socket( m_SMTPServerIP, 25);
	} catch (IOException e) {
		switch (  AlertManager.m_MailServerType  ) {
			case 0:
				return 1;
			case 1:
				return 14;
			default:
				return UNKNOWN_ERROR;
		}
	}
	try {
		m_Out = new DataOutputStream(m_SMTPSocket.getOutputStream());
		m_InReader = new InputStreamReader(m_SMTPSocket.getInputStream()
																													,"ISO-8859-1");
		m_In = new BufferedReader(m_InReader);
	} catch (UnsupportedEncodingException e) {
		return 2;
	} catch (IOException e) {
		return 16;
	}
	return 0;
}
/**
 * cmdType is never sent; it only tells checkForRC which reply to expect. A failed write returns 3
 * with no reply read.
 */
private  int writeMsgElement(int cmdType, byte[] writeBuff) {
	try {
		m_Out.write(writeBuff, 0, writeBuff.length);
	} catch (IOException e) {
		return 3;
	}
	return checkForRC(cmdType);
}
} // class SMTPTestNotifyThread
