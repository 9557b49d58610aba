package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeAlertListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.AlertInfo;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

/**
 *  The AlertManager manages both the creation of
 *  SNMP and SMTP messages, as well as delivery
 *  of the messages. This is accomplished by
 *  defining a SNMPNotifyThread to deliver SNMP
 *  messages to each destination and a SMTPNotifyThread
 *  to deliver a SMTP message to all required destinations.<P>
 *
 *  The AlertManager implements NodeAlertListener so that it
 *  can fire alerts in response to alert messages generated
 *  by some other part of the DMV. When an alert is received,
 *  the AlertManager iterates over all AlertSetting objects
 *  of the alerting node calling the getType method. As this
 *  value is received, the AlertManager filters the alert
 *  destinations into the SMTP destination Vector and the
 *  SNMP destination Vector for delivery. An SNMPMsgPackager
 *  object is created to format the binary representation of
 *  the SNMP message to be delivered to the SNMPNotifyThread,
 *  and a SMTPMsgPackager creates the content for the SMTP
 *  message.<P>
 *
 *  In the case that an empty destination vector
 *  for either SMTP or SNMP is detected, no thread will
 *  be created and no further outgoing message processing
 *  will be performed.<P>
 *
 *  The alert error code is formatted as a hexadecimal string.
 *
 */
public class AlertManager implements NodeAlertListener {
  private static final String         SMTP_SERVER_NAME = "SMTPServerKey";
  private static final String         SMTP_SENDER_ADDR = "SMTPSenderKey";
  private static final String         SEMI_COLON = ";";
  private static final String         PUBLIC_COMM = "public";
  private static final String SNMP_EVENT_START_THREAD_NAME =
                                                    "SNMPNotifyThread";
  private static final String SMTP_EVENT_START_THREAD_NAME =
                                                    "SMTPNotifyThread";
  private static final String LOOP_BACK_STR = "127.0.0.1";
  private static final byte[] LOOP_BACK = {(byte) 127, (byte) 0, (byte) 0, (byte) 1};
  private static final String USER_FILE_NAME = "userdata.txt";
  private static final int MILLISECOND_MULTIPLIER = 1000;

  static final int SMTP_MAIL_SERVER = 0;
  static final int LOCAL_MAIL_SERVER = 1;
  static final String    ISO_LATIN_STR = "ISO-8859-1";
  static final String    SPACE_CHAR = " ";
  static final String     TEST_COMMUNITY_KEY = "CommunityKey";
  static final String     TEST_NODENAME_KEY = "NodeNameKey";
  static final String     TEST_DATETIME_KEY = "DateTimeKey";
  static final String     TEST_MESSAGE_KEY = "MessageKey";
  static final int              SMTP_PORT = 25;
  static final int              SNMP_PORT = 162;
  static final int         SMTP_HANDSHAKE_HELO = 0;
  static final int         SMTP_HANDSHAKE_OTHER = 1;
  static final int         SMTP_RCPT = 2;
  static final int         SMTP_SENDCONTENT = 3;
  static final int         SMTP_QUIT_SENT = 4;
  static final int         SMTP_RSET_SENT = 5;
  static final int         POSITION_THREE = 3;
  static final int         START_ZERO = 0;
  static final int         RCPT_ERROR = 1;
  static final String      SMTP_HELO = "HELO ";
  static final String      SMTP_FROM = "MAIL FROM: ";
  static final String      SMTP_TO = "RCPT TO: ";
  static final String      SMTP_RSET = "RSET";
  static final String      SMTP_QUIT = "QUIT";
  static final String      SMTP_DATA = "DATA";
  static final String      SMTP_RC_220 = "220";
  static final String      SMTP_RC_221 = "221";
  static final String      SMTP_RC_222 = "222";
  static final String      SMTP_RC_250 = "250";
  static final String      SMTP_RC_354 = "354";
  static final String      SMTP_RC_451 = "451";
  static final String      SMTP_RC_500 = "500";
  static final String      SMTP_RC_550 = "550";
  static final String         MAIL_CRLF = "\r\n";
  static final String         MAIL_HYPHEN = "-";
  static final String         m_NewLine = System.getProperty("line.separator");

  /**
   * These fields are static, so all AlertManager instances share them. The most recently
   * constructed or configured instance decides the mail server, sender and local host address.
   */
  private static DataStore m_DataStore = null;
  private static String                m_MailServerName = null;
  private static String                m_LocalDMVHostIPStr = null;
  private static String   m_UserHome  = System.getProperty("user.home");

  //  Vector for log listeners.
  private static Vector   m_DMVLogListeners = new Vector();

  static AlertManager     m_AlertMgrInstance = null;
  static byte[]                m_LocalDMVHostIPBuf = null;
  static NodeProvider         m_NodeProvider = null;
  static InetAddress                  m_LocalDMVHostIP = null;
  static InetAddress                  m_MailServerIP = null;
  static String                m_MailSenderAddr  = null;
  static int                    m_MailServerType = SMTP_MAIL_SERVER;


  /**
   *  Creates an instance of the AlertManager, registering it as
   *  a NodeAlertListener to handle output of an alert message.
   *  Sets the IP addresses of the local DMV host and the
   *  mail server.
   *  @param ds the DataStore containing the alert manager
   *            specific information.
   *  @param np the NodeProvider to use.
   *
   */
  public AlertManager (DataStore ds, NodeProvider np) {

    m_NodeProvider = np;
    m_DataStore = ds;
    m_MailServerName = (String)m_DataStore.get(SMTP_SERVER_NAME);
    m_MailSenderAddr = (String)m_DataStore.get(SMTP_SENDER_ADDR);
    try {
      m_LocalDMVHostIP = InetAddress.getLocalHost();
    }  catch (java.net.UnknownHostException uhex) {
      try {

        m_LocalDMVHostIP = InetAddress.getByName(LOOP_BACK_STR);
      }
      catch (java.net.UnknownHostException lhuhex) {
        // If neither lookup works, only the raw loopback bytes are kept and m_LocalDMVHostIP keeps
        // its earlier value, null for a first instance. A null server name then leaves
        // m_MailServerIP null, and mail alerts report MAIL_SERVER_LOCAL_ERROR.
        m_LocalDMVHostIPBuf = LOOP_BACK;
      }
    }

    // The field is static, so a buffer left by an earlier instance is kept rather than refreshed.
    if (m_LocalDMVHostIPBuf == null)
      m_LocalDMVHostIPBuf = m_LocalDMVHostIP.getAddress();

    if (m_MailServerName == null) {
      m_MailServerIP = m_LocalDMVHostIP;
      m_MailServerType = LOCAL_MAIL_SERVER;
    }
    else {
      try {
        // A lookup failure is only traced. m_MailServerIP keeps its earlier value, null for a
        // first instance, and mail alerts then report MAIL_SERVER_NOTFOUND.
        m_MailServerIP = InetAddress.getByName(m_MailServerName);
      }
      catch (UnknownHostException uhex) {
        Trace.println(43,
                      "Mail server cannot be found");
      }
      m_MailServerType = SMTP_MAIL_SERVER;
    }
    // Registered last so that no alert is handled before the host and mail fields are set.
    m_NodeProvider.addNodeAlertListener (this);
  }


  /**
   *  Adds a listener class to accept and relay
   *  logged messages from AlertManager.
   *  @param listener a log listener to be added
   *         to the master log listener Vector.
   *
   */
  public void addDMVLogListener(DMVLogListener listener) {
    // Duplicates by equals are ignored, so each listener receives an event once.
    if (m_DMVLogListeners.contains(listener) == false)
      m_DMVLogListeners.addElement(listener);
  }


  /**
   *  Offers a log event to every listener in the log
   *  listener Vector, simplifying processing by having
   *  a single channel for listeners.
   *  @param event a log event to be fired by the instance of
   *         AlertManager.
   *
   */
  public void fireDMVLogEvent(DMVLogEvent event) {
    Enumeration dmvLogListenerList = null;
    DMVLogListener thisLogListener = null;

    // Listeners run on the caller's thread in the order they were added. An exception from one
    // stops delivery to those after it.
    dmvLogListenerList = m_DMVLogListeners.elements();
    while(dmvLogListenerList.hasMoreElements()) {
      thisLogListener = (DMVLogListener) dmvLogListenerList.nextElement();
      thisLogListener.doDMVLog(event);
    }
  }


  /**
   *  Obtains the ASCII String representation of the string
   *  argument for use in either SNMP or SMTP messages.
   *  ISO_LATIN_STR is used so that 8-bit ASCII characters
   *  are represented in the byte array.
   *  @param unistring the Unicode string to convert.
   *  @return byte[] a byte array containing the
   *     ASCII representation of the string.
   *  @exception UnsupportedEncodingException passed
   *     by the String.getBytes() method.
   *
   */
  private byte[] getASCII(String unistring)
          throws UnsupportedEncodingException {

    // ISO-8859-1 maps each char to one byte, so "Fan" gives 3 bytes. Chars above U+00FF become
    // '?'. A null argument throws NullPointerException.
    byte[] workBuf = new byte[unistring.length()];

    try {
      workBuf = unistring.getBytes(ISO_LATIN_STR);
    }
    catch (UnsupportedEncodingException uex) {
       Trace.println(43,
                     "AlertManager encoding exception getASCII");
      throw uex;
    }
    Trace.println(43,
      new StringBuffer("AlertManager, getASCII, workBuf: ").append(workBuf).toString());
    return workBuf;
  }


  /**
   *  Gets a timestamp of the attempted sending of an
   *  alert message.
   *  @return a timestamp string for use in alert messages.
   *
   */
  private String getAlertSentTime() {

    Date dateTime = null;
    TimeZone timeZone = null;
    DateFormat dateTimeFormat = null;
    String dateTimeStr = null;

    dateTime = new Date();
    timeZone = TimeZone.getDefault();
    // Uses the default locale's date-time style in the JVM default zone, so the text varies with
    // host settings.
    dateTimeFormat = DateFormat.getDateTimeInstance();
    dateTimeFormat.setTimeZone(timeZone);
    dateTimeStr = dateTimeFormat.format(dateTime);

    return dateTimeStr;
  }


  public String getMailSenderAddr() {
    return m_MailSenderAddr;
  }


  public String getMailServerName() {
    return m_MailServerName;
  }


  /**
   *  Creates a String representation of a timestamp.
   *  @param alertDateTime the time stamp in seconds received
   *    with the NodeAlertEvent.
   *  @return a timestamp string formatted for use in
   *     alert messages.
   *
   */
  private String getTimeOfEvent(long alertDateTime) {
    Date eventDateTime = null;
    TimeZone timeZone = null;
    DateFormat dateTimeFormat = null;
    String dateTimeStr = null;
    long dateTime = 0;

    // The timestamp arrives in seconds; 1,000,000,000 s becomes 1,000,000,000,000 ms for Date.
    dateTime = alertDateTime*MILLISECOND_MULTIPLIER;
    eventDateTime = new Date(dateTime);
    timeZone = TimeZone.getDefault();
    dateTimeFormat = DateFormat.getDateTimeInstance();
    dateTimeFormat.setTimeZone(timeZone);
    dateTimeStr = dateTimeFormat.format(eventDateTime);

    return dateTimeStr;
  }


  /**
   *  Creates an alert message and passes the messages to
   *  the appropriate SNMPNotifyThread and SMTPNotifyThread
   *  objects to be sent. This is the direct implementation of
   *  the NodeAlertListener interface method. Note that a
   *  Vector is used to collect all SMTP addresses for
   *  simplified transmission in the SMTPMsgPackager.<P>
   *
   *  All Strings are converted to byte arrays with no
   *  bidi handling, as that is not relevant to this module.<P>
   *
   *  The ASCII alert description is expected to contain the
   *  error description, followed by a component type field
   *  and a component location field.
   *
   *  @param e the NodeAlertEvent structure
   *    containing alert information in common with DMV
   *    alert messages.
   */
  public void nodeAlerted (NodeAlertEvent e) {

    DomainNode thisNode = null;
    AlertInfo thisAlertInfo = null;
    SNMPDestination snmpDestSettings = null;
    SMTPMsgPackager smtpMsgPackager = null;
    SNMPMsgPackager snmpMsgPackager = null;
    SNMPNotifyThread snmpNotifyThread = null;
    SMTPNotifyThread smtpNotifyThread = null;
    AlertSetting[] alertSettings = null;
    DMVLogEvent logEvent = null;
    Vector smtpDestV = new Vector();
    Vector snmpDestV = new Vector();
    InetAddress failingIP = null;
    InetAddress trapDestIP = null;
    Object newSMTPObject = null;
    Object newSNMPObject = null;
    StringBuffer toAddrStrBuff = new StringBuffer();
    String toAddrStr = null;
    String allToAddrStr = null;
    String nodeNameStr = null;
    String failingHostStr = null;
    String failingHostIPStr = null;
    String alertTimeStr = null;
    String alertErrCodeStr = null;
    String alertSentStr = null;
    String alertASCIIStr = null;
    String communityStr = null;
    String newCommunityStr = null;
    String componentTypeStr = null;
    String componentLocationStr = null;
    String errStr = null;
    String mailContentStr = null;
    String trapDestStr = null;
    String goodStr = null;
    String userEmailHeader = "";
    String profileString = null;
    String alertErrorStr = null;
    String alertComponentTypeStr = null;
    String alertComponentLocationStr = null;
    long alertTime = 0;
    byte[] alertBuffer = null;
    byte[] communityBuf = null;
    byte[] trapPackage = null;
    int addrLength = 0;
    int numOfAddr = 0;
    int alertErrCodeInt = 0;
    int thisAlertType = 0;
    int aIndex;
    int sIndex = 0;
    int stringIndex = 0;
    int stringIndexEnd = 0;
    int compLength = 0;
    Enumeration snmpDestVList = null;
    Enumeration smtpDestVList = null;

    //  Access the node which generated the
    //  alert by using the source of the NodeAlertEvent.
    thisNode = (DomainNode) e.getSource();

    //  Extract the alert information from the alert message
    //  using the AlertInfo object.
    thisAlertInfo = e.getAlertInfo();

    //  Get the node name, trapping null objects with a
    //  single empty space (i.e. common default behavior).
    nodeNameStr = thisNode.getName();
    if (nodeNameStr == null)
      nodeNameStr = " ";

    //  Get the host information for the current failing
    //  controller, if it is known.
    failingIP = ((SADeviceNode) thisNode).getServerHostIp();
    // A null host IP marks a network-attached controller. The IP text becomes a single space, and
    // no failing host IP is given to the SNMP packager.
    if (failingIP == null) {
      failingHostStr = SalsaResource.getString(
                           "NETWORKED_ATTACHED");
      failingHostIPStr = " ";
    }
    else {
      failingHostStr = failingIP.getHostName();
      // getHostName may trigger a reverse lookup. getHostAddress gives the literal address text.
      failingHostIPStr = failingIP.getHostAddress();
    }

    //  Obtain a list of the current alert destinations
    //  from the node.
    alertSettings = thisNode.getAllAlertSettings();

    Trace.println(43,
      new StringBuffer("AlertManager, alertSettings: ")
                   .append(alertSettings).toString());


    //  If the controller has no alert destinations defined,
    //  do not continue processing the alerts.
    if ((alertSettings == null) || (alertSettings.length == 0))
      return;

    //  Obtain the alert information from the AlertInfo
    //  object, using default values in the case that the
    //  alert field was unpopulated.
    alertErrCodeInt = thisAlertInfo.getErrorCode();
    // Zero counts as no error code. Other codes become lowercase hex without leading zeros: 6699
    // gives "1a2b". Negative codes give eight digits, with -1 giving "ffffffff".
    if (alertErrCodeInt != 0)
      alertErrCodeStr = Integer.toHexString(alertErrCodeInt);
    else
      alertErrCodeStr = " ";

    alertTime = thisAlertInfo.getTimeStamp();
    // A zero timestamp counts as absent and is sent as a single space.
    if (alertTime != 0)
      alertTimeStr = getTimeOfEvent(alertTime);
    else
      alertTimeStr = " ";


    alertASCIIStr = thisAlertInfo.getASCIIDescription();

    Trace.println(43,
                  new StringBuffer("AlertManager, alertASCIIStr: ")
                   .append(alertASCIIStr).toString());
    //  Populate LOCAL type strings by extracting the
    //  expected fields from the description.
    //
    //  The _LOCAL_ type of fallback will handle an
    //  unexpected format by placing the entire description
    //  in the alertErrorStr (receiver will
    //  need to parse the ASCII description).
    //
    if ((alertASCIIStr != null) && (alertASCIIStr.length() != 0)) {

      //  Create a String from the Locale for "Component Type"
      alertComponentTypeStr = SalsaResource.getString(
                           "COMPONENT_TYPE");

      //  Get the index of the element which starts the expected
      //  component type string.
      stringIndex = alertASCIIStr.indexOf(alertComponentTypeStr);

      Trace.println(43,
        new StringBuffer("AlertManager, 1st parsing, alertComponentTypeStr: ").append(
                            alertComponentTypeStr).toString());
      Trace.println(43,
        new StringBuffer("AlertManager, 1st parsing, stringIndex: ").append(
                            stringIndex).toString());

      //  Test for a message without a component type or location field.
      if (stringIndex == -1 || alertASCIIStr.indexOf(SalsaResource.getString("COMPONENT_LOCATION")) == -1) {

        // Without a type or location label, the whole description becomes the error text.
        alertErrorStr = alertASCIIStr;

        Trace.println(43,
                      new StringBuffer("AlertManager, alertError if no componenttype: ").append(
                            alertErrorStr).toString());

        //  Areas that were not found are so marked as constant values.
        alertComponentTypeStr = " ";
        alertComponentLocationStr = " ";
      }
      else {

        //  Catch to handle any cases in which the expected
        //  index is unavailable or incorrect.
        try {
          // The character just before the type label is treated as a separator and dropped. With
          // the label at index 10, characters 0 to 8 become the error text. A label at index 0
          // gives an end of -1, which throws and abandons the whole alert.
          alertErrorStr =
                    alertASCIIStr.substring(START_ZERO, stringIndex - 1);

          Trace.println(43,
                        new StringBuffer("AlertManager, alertError if componenttype: ").append(
                              alertErrorStr).toString());
        }
        catch (StringIndexOutOfBoundsException siobex) {
          // Any parse failure logs code 19 and returns before the destinations are sorted, so
          // neither traps nor mail go out for this alert.
          Trace.println(43,
                        "AlertManager out of bounds exception indexing error description");
          errStr = SalsaResource.getString(
                       "INDEXING_DESCRIPTION_ERROR");
          logEvent = new DMVLogEvent(this,
                                     errStr,
                                     19);
          fireDMVLogEvent(logEvent);
          return;
        }

        //  Get the index of the next field, and extract
        //  the component type field.
        compLength = alertComponentTypeStr.length();
        // The type text starts one separator past its label. A label of length 5 found at index 10
        // puts the start at 16.
        stringIndex = stringIndex + compLength + 1;
        alertComponentLocationStr =
                    SalsaResource.getString("COMPONENT_LOCATION");
        // indexOf returns the first occurrence, so a label word that appears inside the error text
        // shifts all three fields. A location label that comes before the type label gives an end
        // before the start below, which throws.
        stringIndexEnd =
                    alertASCIIStr.indexOf(alertComponentLocationStr);

        //  Catch to handle any cases in which the expected
        //  index is unavailable or incorrect.
        try {
          // Ends one character before the location label, again dropping one separator.
          alertComponentTypeStr =
                    alertASCIIStr.substring(stringIndex,stringIndexEnd-1);
          Trace.println(43,
                        new StringBuffer("AlertManager, alertComponentTypeStr: ").append(
                              alertComponentTypeStr).toString());
          Trace.println(43,
                        new StringBuffer("AlertManager, stringIndexEnd: ").append(
                              stringIndexEnd).toString());

          //  Handle null and empty strings from this method call
          if ((alertComponentTypeStr == null) ||
              (alertComponentTypeStr.length() == 0))
            alertComponentTypeStr = " ";
        }
        catch (java.lang.StringIndexOutOfBoundsException siobex) {
          Trace.println(43,
                        "AlertManager out of bounds exception indexing for component type");
          errStr = SalsaResource.getString(
                       "INDEXING_DESCRIPTION_ERROR");
          logEvent = new DMVLogEvent(this,
                                     errStr,
                                     19);
          fireDMVLogEvent(logEvent);
          return;
        }

        //  Extract the component location field from starting
        //  index location, which is the end of the component type field.
        stringIndex = stringIndexEnd;

        //  Extract the component location field.
        compLength = alertComponentLocationStr.length();
        // The location starts one separator past its label and runs to the end. When that start
        // equals the description length, the substring is empty and becomes a single space; only a
        // start beyond the length throws.
        stringIndex = stringIndex + compLength + 1;

        // Handle index overflow
        try {
          alertComponentLocationStr =
               alertASCIIStr.substring(stringIndex);

          Trace.println(43,
                        new StringBuffer("AlertManager, alertComponentLocationStr: ").append(
                              alertComponentLocationStr).toString());
          Trace.println(43,
                        new StringBuffer("AlertManager, stringIndex: ").append(
                              stringIndex).toString());

          //  Handle null and empty strings from this method call
          if ((alertComponentLocationStr == null) ||
              (alertComponentLocationStr.length() == 0))
            alertComponentLocationStr = " ";
        }
        catch (java.lang.StringIndexOutOfBoundsException siobex) {
          Trace.println(43,
                        "AlertManager out of bounds exception indexing for component location");
          errStr = SalsaResource.getString(
                       "INDEXING_DESCRIPTION_ERROR");
          logEvent = new DMVLogEvent(this,
                                     errStr,
                                     19);
          fireDMVLogEvent(logEvent);
          return;
        }
      }
    }
    else {
      // Every text field falls back to a single space, never null or empty, before the byte
      // conversions below.
      alertASCIIStr = " ";
      alertErrorStr = " ";
      alertComponentTypeStr = " ";
      alertComponentLocationStr = " ";
    }

    //  Iterate over all the alert destinations for this controller,
    //  and switch based on the type of destination.
    //  Consolidate and filter the alert destinations.
    for(aIndex = 0; aIndex < alertSettings.length; aIndex++) {
      thisAlertType = alertSettings[aIndex].getType();

      Trace.println(43,
        new StringBuffer("AlertManager, alerttype: ").append(thisAlertType).toString());

      switch (thisAlertType) {

        //  Destination is SMTP. Extract the String and filter
        //  out empty and duplicate addresses.
        case 0: {
          newSMTPObject = alertSettings[aIndex].getDestination();
          // An SMTP destination must be a non-null String, or the call or cast throws. Empty
          // addresses and exact, case-sensitive duplicates are dropped.
          goodStr = newSMTPObject.toString();
          if ((goodStr.length() != 0)
              && (!smtpDestV.contains(goodStr)))
            smtpDestV.addElement((String) newSMTPObject);
          break;
        }

        //  Destination is SNMP. Extract the SNMPDestination
        //  and filter out duplicates.
        case 1: {
          newSNMPObject = alertSettings[aIndex].getDestination();
          // Duplicates are judged by equals through Vector.contains.
          if (!snmpDestV.contains((SNMPDestination) newSNMPObject))
            snmpDestV.addElement((SNMPDestination) newSNMPObject);
          break;
        }

        //  Default label for an erroneous type in the
        //  AlertSettings object.
        default: {
          // Unknown types are only traced and skipped.
          Trace.println(43,
                        "AlertSetting object contained incorrect type info" );
          break;
        }
      }
    }

    Trace.println(43,
      new StringBuffer("AlertManager, snmpDestV: ").append(snmpDestV).toString());
    Trace.println(43,
      new StringBuffer("AlertManager, smtpDestV: ").append(smtpDestV).toString());

    //  If the vector for the SNMP destinations is
    //  empty, do not process the SNMP alerts.
    if (!snmpDestV.isEmpty()) {
      Trace.println(43,
                    "AlertManager, creating SNMPMsgPackager");

      //  Create a formatter for SNMP alerts to send and populate
      //  it with the byte[] representations of the SNMP field
      //  information.
      snmpMsgPackager = new SNMPMsgPackager();

      if (failingIP != null) {
        alertBuffer = failingIP.getAddress();
        snmpMsgPackager.setFailingHostIP(alertBuffer);
      }

      //  Convert the failing host name to byte array.
      //  This is a getBytes method with the ISO-LATIN
      //  encoding to capture all 8 bit characters.
      try {
        // SMTP handling comes after this block. An encoding failure in any SNMP conversion returns
        // from the method, so no mail is sent for the alert either.
        alertBuffer = getASCII(failingHostStr);
      }
      catch (UnsupportedEncodingException uex) {
         Trace.println(43,
                       "AlertManager encoding exception failingHostStr");
        errStr = SalsaResource.getString(
                   "CONVERSION_ENCODE_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   9);
        fireDMVLogEvent(logEvent);
        return;
      }
      snmpMsgPackager.setFailingHostName(alertBuffer);

      //  Convert the node name to byte array. This is a getBytes method
      //  with the ISO-LATIN encoding to capture all 8 bit characters.
      try {
        alertBuffer = getASCII(nodeNameStr);
      }
      catch (UnsupportedEncodingException uex) {
         Trace.println(43,
                       "AlertManager encoding exception nodeNameStr");
        errStr = SalsaResource.getString(
                   "CONVERSION_ENCODE_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   9);
        fireDMVLogEvent(logEvent);
        return;
      }
      snmpMsgPackager.setNodeName(alertBuffer);

      //  Convert the alert error code value to byte array. This
      //  is a getBytes method with the ISO-LATIN encoding to
      //  capture all 8 bit characters.
      try {
        alertBuffer = getASCII(alertErrCodeStr);
      } catch (UnsupportedEncodingException uex) {
         Trace.println(43,
                       "AlertManager encoding exception alertErrCodeStr");
        errStr = SalsaResource.getString(
                   "CONVERSION_ENCODE_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   9);
        fireDMVLogEvent(logEvent);
        return;
      }
      snmpMsgPackager.setAlertErrCode(alertBuffer);

      //  Convert the alert time value to byte array. This is
      //  a getBytes method with the ISO-LATIN encoding to capture
      //  all 8 bit characters.
      try {
        alertBuffer = getASCII(alertTimeStr);
      } catch (UnsupportedEncodingException uex) {
         Trace.println(43,
                       "AlertManager encoding exception alertTimeStr");
        errStr = SalsaResource.getString(
                   "CONVERSION_ENCODE_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   9);
        fireDMVLogEvent(logEvent);
        return;
      }
      snmpMsgPackager.setAlertTime(alertBuffer);

      // The parsed alertErrorStr, without component type and
      // location, is sent instead of the whole alertASCIIStr.

      // Convert the alert ASCII description value (alertError)
      // to byte array. This is a getBytes method with the
      // ISO-LATIN encoding to capture all 8 bit characters.
      try {
        Trace.println(43,
                      new StringBuffer("getASCII(alertErrorStr), alertErrorStr: ").append(
                        alertErrorStr).toString());
        alertBuffer = getASCII(alertErrorStr);

      } catch (UnsupportedEncodingException uex) {
         Trace.println(43,
                       "AlertManager encoding exception alertASCIIStr");
        errStr = SalsaResource.getString(
                   "CONVERSION_ENCODE_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   9);
        fireDMVLogEvent(logEvent);
        return;
      }
      snmpMsgPackager.setAlertASCIIMsg(alertBuffer);


      // Convert the alertComponentType String to byte array
      // to be sent to the snmpMsgPackager for formatting in the message.
      Trace.println(43,
          new StringBuffer("getASCII(alertComponentTypeStr), alertComponentTypeStr: ").append(
                              alertComponentTypeStr).toString());
      try{
        alertBuffer = getASCII(alertComponentTypeStr);
      } catch (UnsupportedEncodingException uex) {
         Trace.println(43,
                       "AlertManager encoding exception alertComponentTypeStr");
        errStr = SalsaResource.getString(
                   "CONVERSION_ENCODE_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   9);
        fireDMVLogEvent(logEvent);
        return;
      }

      Trace.println(43,
                    "AlertManager, sending ComponentType to snmppackager");
      snmpMsgPackager.setFailingComponentType(alertBuffer);

      // Convert the alertComponentLocation String to byte array
      // to be sent to the snmpMsgPackager for formatting in the message.
      try {
        Trace.println(43,
                      new StringBuffer("getASCII(alertComponentLocationStr), alertComponentLocationStr: ").append(
                        alertComponentLocationStr).toString());
        alertBuffer = getASCII(alertComponentLocationStr);
      } catch (UnsupportedEncodingException uex) {
         Trace.println(43,
                       "AlertManager encoding exception alertComponentLocationStr");
        errStr = SalsaResource.getString(
                   "CONVERSION_ENCODE_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   9);
        fireDMVLogEvent(logEvent);
        return;
      }

      Trace.println(43,
                    "AlertManager, sending ComponentLocation to snmppackager");
      snmpMsgPackager.setFailingComponentLocation(alertBuffer);

      //  Give the packager the local host IP address information.
      snmpMsgPackager.setLocalHostIP(m_LocalDMVHostIPBuf);

      snmpDestVList = snmpDestV.elements();

      //  Build and send an SNMP message for each SNMP destination.
      while (snmpDestVList.hasMoreElements()) {
        snmpDestSettings = (SNMPDestination) snmpDestVList.nextElement();
        trapDestStr = snmpDestSettings.getTrapDestination();
        try {
          trapDestIP = InetAddress.getByName(trapDestStr);
        }
        catch (UnknownHostException uhex) {
           Trace.println(43,
                         "AlertManager UnknownHostException getByName"
                         + trapDestStr );
           errStr = SalsaResource.getString(
                         "SNMP_UNKNOWNHOST_ERROR");
           logEvent = new DMVLogEvent(this,
                                      errStr,
                                      8);
           fireDMVLogEvent(logEvent);
           // An unresolvable trap host skips only that destination and logs code 8; the remaining
           // destinations still get traps.
           continue;
        }

        //  Get the community name for this destination, and
        //  match with the last destination to reduce processing.
        communityStr = snmpDestSettings.getCommunity();
        // This cache works only because alertBuffer still holds the previous community's bytes.
        // The first pass always converts, since newCommunityStr starts null, and only a community
        // equal to the one just before it is reused. Any other write to alertBuffer inside this
        // loop would send a wrong community. A null community throws NullPointerException here.
        if (!communityStr.equals(newCommunityStr)) {
          newCommunityStr = communityStr;

          //  Convert the community string to byte array for the snmp packager.
          try {
            alertBuffer = getASCII(communityStr);
          }
          catch (UnsupportedEncodingException uex) {
            errStr = SalsaResource.getString(
                       "CONVERSION_ENCODE_ERROR");
            logEvent = new DMVLogEvent(this,
                                       errStr,
                                       9);
            fireDMVLogEvent(logEvent);
            // Returning here abandons the remaining SNMP destinations and all SMTP delivery.
            // Threads already started keep running.
            return;
          }
        }
        snmpMsgPackager.setCommunityName(alertBuffer);

        //  Create the individual SNMP packet for this
        //  particular destination.
        trapPackage = snmpMsgPackager.buildSNMPMsg();

        //  Create a new thread to send the packet
        //  to this destination.
        snmpNotifyThread = new SNMPNotifyThread(trapDestIP,
                           trapPackage,this);
          snmpNotifyThread.start();
      }
    }

    //  If the vector for the SMTP destinations is
    //  empty, do not process the SMTP alerts.
    if (!smtpDestV.isEmpty()) {

      if (m_MailServerIP == null) {

        // The message depends on how the server was chosen: a named server that did not resolve,
        // or a local host that could not be resolved.
        switch(m_MailServerType) {
          case SMTP_MAIL_SERVER: {
            errStr = SalsaResource.getString(
                       "MAIL_SERVER_NOTFOUND");
            break;
          }
          case LOCAL_MAIL_SERVER: {
            errStr = SalsaResource.getString(
                       "MAIL_SERVER_LOCAL_ERROR");
            break;
          }
        }
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   3);
        fireDMVLogEvent(logEvent);
        return;
      }

      //  A mail sender address is required.
      if (m_MailSenderAddr == null) {
        errStr = SalsaResource.getString(
                   "SMTP_NOSENDER_ERROR");
        logEvent = new DMVLogEvent(this,
                                   errStr,
                                   12);
        fireDMVLogEvent(logEvent);
        return;
      }

      //  Create an SMTPMsgPackager to create the content
      //  for the SMTP message.
      smtpMsgPackager = new SMTPMsgPackager();

      //  Copy all the SMTP destinations into a single String
      //  separated by a semi-colon.
      numOfAddr = smtpDestV.size();
      smtpDestVList = smtpDestV.elements();

      // Inserting at the current length is the same as appending. Two addresses a@x and b@y give
      // "a@x;b@y;", with a trailing semicolon.
      for(sIndex = 0; sIndex < numOfAddr; sIndex++) {
        toAddrStr = (String) smtpDestVList.nextElement();
        toAddrStrBuff.insert(addrLength, toAddrStr + SEMI_COLON);
        addrLength = toAddrStrBuff.length();
      }
      allToAddrStr = toAddrStrBuff.toString();

      //  Get the time at which the alert is sent.
      alertSentStr = getAlertSentTime();

      //  Append any user supplied data from the user's home
      //  directory to the mail header.
      File userDataFile = new File(m_UserHome,USER_FILE_NAME);
      
      // The profile is fetched only when the file exists; otherwise null is passed to the
      // packager.
      if(userDataFile.exists()) {
        profileString = thisAlertInfo.getProfile();
      }
      
      // canRead is false for a missing file. Each line is followed by the platform line separator,
      // and on a read error the lines already read are kept.
      if(userDataFile.canRead()) {
        BufferedReader br = null;
        try {
          br = new BufferedReader(new FileReader(userDataFile));
          String data = br.readLine();
          while (data != null) {
            userEmailHeader += data;
            userEmailHeader += m_NewLine;
            data = br.readLine();
          }
          br.close();
        } catch (Exception p) {
          Trace.println(43,
          "Exception trying to get user supplied data.");
          Trace.printStackTrace(43, p);
        } finally {
          if (br != null) {
            try {
              br.close();
            } catch (java.io.IOException cex) {
            }
          }
        }
      }

      // The mail receives the full description, while the SNMP trap carries only the parsed error
      // text.
      mailContentStr = smtpMsgPackager.buildSMTPMsg(alertSentStr,
                                                       m_MailSenderAddr,
                                                       allToAddrStr,
                                                       nodeNameStr,
                                                       failingHostIPStr,
                                                       failingHostStr,
                                                       alertErrCodeStr,
                                                       alertTimeStr,
                                                       alertASCIIStr,
                                                       userEmailHeader,
                                                       profileString);

      //  Create a new thread to send the SMTP message.
      smtpNotifyThread = new SMTPNotifyThread(m_MailSenderAddr,
                                                 smtpDestV,mailContentStr,
                                                 m_MailServerIP,this);
      // All recipients share one thread and one message.
      smtpNotifyThread.start();
    }
  }


  /**
   *  Removes a log listener from the AlertManager, closing
   *  a channel for its reception of log events.
   *  @return true if the element is successfully removed from
   *     the Vector, otherwise false.
   *
   */
  public boolean removeDMVLogListener(DMVLogListener listener) {
    return m_DMVLogListeners.removeElement(listener);
  }


  /**
   *  Writes AlertManager global information, such as send
   *  address and mail server to persistent storage for
   *  retrieval.
   *  @exception DataStoreException in the event that the
   *     write to persistent storage fails.
   *
   */
  public void setAlertGlobals() throws DataStoreException {
    // A null value removes the key, so a later AlertManager reads null and uses the local host as
    // mail server.
    if(m_MailServerName != null) {
      m_DataStore.put(SMTP_SERVER_NAME, m_MailServerName);
    } else {
      m_DataStore.remove(SMTP_SERVER_NAME);
    }
    if(m_MailSenderAddr != null) {
      m_DataStore.put(SMTP_SENDER_ADDR, m_MailSenderAddr);
    } else {
      m_DataStore.remove(SMTP_SENDER_ADDR);
    }
    m_DataStore.flush();
  }


  /**
   *  Sets the SMTP sender address.
   *  @param mailSenderAddr the from address.
   *
   */
  public void setMailSenderAddr(String mailSenderAddr) {
    // Kept in memory only until setAlertGlobals writes it to the DataStore.
    m_MailSenderAddr = mailSenderAddr;
  }


  /**
   *  Sets the SMTP mail server. A null name selects
   *  the local host as mail server.
   *  @param mailServerName the mail server name.
   *  @exception UnknownHostException when the server name
   *     cannot be resolved.
   *
   */
  public void setMailServerName(String mailServerName) throws UnknownHostException  {

    // The name is stored before resolving. On UnknownHostException the new name stays, while
    // m_MailServerIP and m_MailServerType keep their earlier values.
    m_MailServerName = mailServerName;

    if (m_MailServerName == null) {
      m_MailServerIP = m_LocalDMVHostIP;
      m_MailServerType = LOCAL_MAIL_SERVER;
    }
    else {
      m_MailServerIP = InetAddress.getByName(m_MailServerName);
      m_MailServerType = SMTP_MAIL_SERVER;
    }
  }


  /** Stops the alert manager, removing all log listeners. */
  public synchronized void stop() {

    // The listener list is static, so this clears the listeners of every instance.
    if (m_DMVLogListeners.isEmpty() == false)
      m_DMVLogListeners.removeAllElements();

    // No further nodeAlerted calls arrive after this, but notify threads already started are not
    // stopped.
    m_NodeProvider.removeNodeAlertListener(this);
  }


}
