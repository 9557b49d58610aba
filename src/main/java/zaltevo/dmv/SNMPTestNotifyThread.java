/*
 * Background task that sends one SNMP test trap. It resolves the destination address, reads
 * community, node name, date-time and message strings from the hashtable under fixed keys, and
 * converts each one to ISO-8859-1 bytes. These bytes and the local host IP go into an
 * SNMPMsgPackager, whose built message is sent as a single UDP datagram to port 162. Each failing
 * stage is traced and thrown as a TestNotifyException carrying a number, one number per kind of
 * failure, and all four conversion failures share the same one.
 */
package zaltevo.dmv;

import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Hashtable;

class SNMPTestNotifyThread extends BackgroundTask {

    private Hashtable m_TestHashTable;

    private String m_TestIPAddrStr;
    private DatagramSocket m_TestSocket = null;
    private AlertManager m_TheAlertManager = null;

    SNMPTestNotifyThread(String destAddrStr,
            Hashtable testContents,
            BackgroundTaskComplete caller,
            AlertManager am) {

        super(caller);
        m_TheAlertManager = am;
        m_TestIPAddrStr = destAddrStr;
        m_TestHashTable = testContents;
    }

    /**
     * Returns null if the encoding cannot be produced, and performOp treats that as a conversion
     * failure.
     */
    private byte[] getASCII(String unistring)
    {
        byte[] workBuf = null;
        String encodeErrStr = null;

        try {
            // Convert the string from Unicode to ISO-8859-1 bytes
            workBuf = unistring.getBytes("ISO-8859-1");
        }
        catch (UnsupportedEncodingException e) {
            workBuf = null;
        }

        return workBuf;

    } // end getASCII

    /**
     * Steps must run in this order. An address that cannot be resolved throws before any packaging
     * work, and the packager needs all four fields set before buildSNMPTestMsg.
     */
    public void performOp() throws Exception
    {
        SNMPMsgPackager snmpTestMsgPackager = new SNMPMsgPackager();
        DatagramPacket trapPacket = null;
        InetAddress testIPAddr = null;
        String testTrapStr = null;
        byte[] testBuffer = null;
        int testCommunityNameLength = 0;

		try {
            testIPAddr = InetAddress.getByName(m_TestIPAddrStr);
        } catch (UnknownHostException e) {
            Trace.println(43,
                "SNMP host address unknown by getByName in SNMPTestNotifyThread");
            throw new TestNotifyException(15);
        }

        snmpTestMsgPackager.setLocalHostIP(AlertManager.m_LocalDMVHostIPBuf);

        // If CommunityKey is absent, testBuffer is still null here, so the check below throws with
        // the conversion number.
        if((testTrapStr = (String)m_TestHashTable.get("CommunityKey")) != null)
        {
            testBuffer = getASCII(testTrapStr);
        }

        if (testBuffer == null) {
            Trace.println(43, "Encode conversion error: community name");
            throw new TestNotifyException(4);
        }

        snmpTestMsgPackager.setCommunityName(testBuffer);

        if((testTrapStr = (String)m_TestHashTable.get("NodeNameKey")) != null)
        {
            testBuffer = getASCII(testTrapStr);
        }

        if (testBuffer == null) {
            Trace.println(43, "Encode conversion error: node name");
            throw new TestNotifyException(4);
        }
        snmpTestMsgPackager.setNodeName(testBuffer);


        if((testTrapStr = (String)m_TestHashTable.get("DateTimeKey")) != null)
        {
            testBuffer = getASCII(testTrapStr);
        }

        if (testBuffer == null) {
            Trace.println(43, "Encode conversion error: date and time");
            throw new TestNotifyException(4);
        }
        snmpTestMsgPackager.setAlertTime(testBuffer);

        if((testTrapStr = (String)m_TestHashTable.get("MessageKey")) != null)
        {
            testBuffer = getASCII(testTrapStr);
        }

        if (testBuffer == null) {
            Trace.println(43, "Encode conversion error: error message");
            throw new TestNotifyException(4);
        }
        snmpTestMsgPackager.setAlertASCIIMsg(testBuffer);
        // testBuffer is reused to hold the finished trap bytes that are sent below.
        testBuffer = snmpTestMsgPackager.buildSNMPTestMsg();

        try {
            // If socket creation fails, no socket exists yet, so there is nothing to close before
            // throwing.
            m_TestSocket = new DatagramSocket();
        } catch (SocketException e) {
            Trace.println(43,
                "SNMP_SOCKET_ERROR in SNMPTestNotifyThread");
            throw new TestNotifyException(10);
        }

        // Traps go to the standard SNMP trap port 162.
        trapPacket = new DatagramPacket(testBuffer,
            testBuffer.length, testIPAddr, 162);

        try {
            // On a send failure, the socket is closed before throwing so it does not stay open. On
            // success it is closed below.
            m_TestSocket.send(trapPacket);
        } catch (IOException e) {
            Trace.println(43,
                "SNMP_SEND_IOERROR in SNMPTestNotifyThread");
            m_TestSocket.close();
            throw new TestNotifyException(11);
        }

        if (m_TestSocket != null) {
            m_TestSocket.close();
        }

        Trace.println(43, "SNMPTestNotifyThread successful");
    }

} // SNMPTestNotifyThread
