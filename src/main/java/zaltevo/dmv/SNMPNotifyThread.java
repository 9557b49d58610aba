package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * This is the actual thread that sends out SNMP traps, spawned from AlertManager.
 * Sends the packet/datagram and shuts down, one shot.
 *
 */
class SNMPNotifyThread extends Thread {

    /**
     * Trap bytes are built by the caller before this thread starts; this thread only sends them
     * once and then ends.
     */
    private AlertManager m_TheAlertManager;
    private InetAddress m_DestIPAddr;

    private DatagramSocket m_TrapSocket;
    private byte [] m_TrapPackage;


    /**
     * Stores the package created by the calling thread together with its destination.
     */
    SNMPNotifyThread(
            InetAddress trapDestIP,
            byte [] trapPackage,
            AlertManager am) {

        m_TheAlertManager = am;
        m_TrapPackage = trapPackage;
        m_DestIPAddr = trapDestIP;


    }

    /**
     * Null-checked because run() also calls this on the socket-creation failure path, when no
     * socket exists.
     */
    private void close() {
        if (m_TrapSocket != null) {
            m_TrapSocket.close();
        }
    }

    public void run() {

        DatagramPacket trapPacket = null;
        DMVLogEvent snmpLogEvent = null;
        String snmpErrStr = null;

        // A new socket per trap takes any free local port. Failures become log events instead of
        // exceptions, since run() cannot throw checked exceptions.
        try {
            m_TrapSocket = new DatagramSocket();
        } catch (SocketException e) {
            Trace.println(43,
                "SNMP DatagramSocket creation error in SNMPNotifyThread");
            snmpErrStr = SalsaResource.getString("SNMP_SOCKET_ERROR");
            snmpLogEvent = new DMVLogEvent(
                this,
                snmpErrStr,
                4);
            m_TheAlertManager.fireDMVLogEvent(snmpLogEvent);
            close();
            return;
        }

        //
        // Traps go to the standard SNMP trap port 162.
        //
        trapPacket = new DatagramPacket(m_TrapPackage,
            m_TrapPackage.length, m_DestIPAddr, 162);

        try {
            m_TrapSocket.send(trapPacket);
        } catch (IOException e) {
            Trace.println(43,
                "SNMP send error in SNMPNotifyThread");
            snmpErrStr = SalsaResource.getString("SNMP_SEND_IOERROR");
            snmpLogEvent = new DMVLogEvent(
                this,
                snmpErrStr,
                5);
            m_TheAlertManager.fireDMVLogEvent(snmpLogEvent);
        }
        // Reached after both a successful and a failed send, so the socket is released either way.
        close();
    } // run



} // SNMPNotifyThread
