/*
 * Drives the main window against three local listeners that are started before it: an SMTP
 * responder on port 25 of RECEIVER, a UDP trap socket on port 162 of RECEIVER, and an
 * object-stream monitor on a free port whose number is saved into the data folder. The test sets
 * dialog fields by name through Ui.field on the event thread, presses the buttons, then checks
 * what each listener received. trapValues and the nested Ber reader parse an SNMP v1 trap, and
 * ScriptTest reuses them. The listener threads write into m_Mail and m_Syncs while the test thread
 * polls both, and close releases the sockets after each test.
 */
package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DefaultListModel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import zaltevo.dmv.pm.PMEMWMsg;
import zaltevo.testsupport.StandIn;

/**
 * Mail server and sender; per-array alert destinations (mail and SNMP trap) with their test
 * messages, received by small listeners on a loopback address; the monitor told after each
 * write of the data store (a stand-in monitor on the port of PMServer.properties).
 */
public class AlertsTest
{
    /** The loopback address of the mail server and trap receiver. */
    private static final String RECEIVER = StandIn.PREFIX + ".40";

    /**
     * Takes a single SMTP connection; the thread started in startSmtp reads from it.
     */
    private ServerSocket m_Smtp;
    private DatagramSocket m_Traps;
    private ServerSocket m_Monitor;
    /**
     * Holds every line the SMTP client sent, one per line; it is a StringBuffer because the
     * test-smtp thread appends to it while the test thread searches it.
     */
    private final StringBuffer m_Mail = new StringBuffer();
    /**
     * Counts monitor requests with message code 8; it is atomic because the test-monitor thread
     * increments it while waitFor reads it from the test thread.
     */
    private final AtomicInteger m_Syncs = new AtomicInteger();

    /**
     * Runs even after a failed test, so ports 25 and 162 on RECEIVER are free for the next test.
     * Closing m_Monitor makes its accept throw, which ends its loop, and closing m_Smtp ends a
     * thread still blocked in accept.
     */
    @After
    public void close() throws Exception
    {
        if (m_Smtp != null)
            m_Smtp.close();
        if (m_Traps != null)
            m_Traps.close();
        if (m_Monitor != null)
            m_Monitor.close();
    }

    @Test
    public void alertDestinationsTestMessagesAndMonitorSync() throws Exception
    {
        File dir = Ui.tempDir();
        // Must run before the window starts on dir, so the saved port is already in the data
        // folder when the window looks for its monitor.
        startMonitor(dir);
        startSmtp();
        // Port 162 is the standard SNMP trap port, and the window sends its test trap there on
        // RECEIVER.
        m_Traps = new DatagramSocket(162, InetAddress.getByName(RECEIVER));
        // Bounds the blocking receive further down: with no trap, SocketTimeoutException fails the
        // test instead of the receive hanging.
        m_Traps.setSoTimeout((int) Ui.TIMEOUT);

        Frame frame = ManageTest.startWithArray(dir);
        Ui.waitFor("monitor told of the added array", () -> m_Syncs.get() > 0);

        // Mail server and sender.
        Ui.menu(frame, "Mail Server...");
        AlertUIGlobal global = Ui.window(AlertUIGlobal.class, "Mail Server");
        // Using RECEIVER as the mail server makes the sender connect to the listener from
        // startSmtp.
        Ui.edt(() -> {
            ((JTextField) Ui.field(global, "m_MailServerTextField")).setText(RECEIVER);
            ((JTextField) Ui.field(global, "m_MailSenderTextField")).setText("sender@example.com");
        });
        Ui.click(global, "OK");
        Ui.gone(global);

        // Mail destination of array 0 and its test message.
        Ui.menu(frame, "Configure Alerts...");
        AlertUIDialog alerts = Ui.window(AlertUIDialog.class, "Configure Alerts");
        Ui.edt(() -> ((JTextField) Ui.field(alerts, "m_EmailAddressTextField")).setText("ops@example.com"));
        // The confirming box is answered before the mail is awaited, because the mail reaches the
        // listener thread independently of the dialog.
        press(alerts, "m_EmailValidateButton");
        Ui.click(Ui.messageBox("was sent to the mail server"), "OK");
        Ui.waitFor("test mail", () -> m_Mail.indexOf("This is a test message") >= 0);
        // The space after the colon is the exact form the sender writes; each recorded line is
        // kept as it was read.
        assertTrue(m_Mail.toString(), m_Mail.indexOf("RCPT TO: ops@example.com") >= 0);
        assertTrue(m_Mail.toString(), m_Mail.indexOf("MAIL FROM: sender@example.com") >= 0);
        press(alerts, "m_EmailAddButton");

        // SNMP destination and its test trap.
        Ui.edt(() -> ((JTabbedPane) Ui.field(alerts, "m_TabbedPane")).setSelectedIndex(1));
        Ui.edt(() -> {
            ((JTextField) Ui.field(alerts, "m_SNMPCommunityTextField")).setText("secret");
            ((JTextField) Ui.field(alerts, "m_SNMPDestinationTextField")).setText(RECEIVER);
        });
        press(alerts, "m_SNMPValidateButton");
        // A 4096-byte buffer holds the whole trap. receive blocks until the trap arrives or the
        // timeout passes, and only then is the confirming box clicked.
        DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
        m_Traps.receive(packet);
        Ui.click(Ui.messageBox("test trap was sent"), "OK");
        // This destination's test trap must carry community secret and specific trap 2.
        checkTestTrap(packet);
        press(alerts, "m_SNMPAddButton");

        // The count is taken just before OK, so the wait below passes only on a request caused by
        // closing the dialog, not on earlier ones.
        int syncs = m_Syncs.get();
        Ui.click(alerts, "OK");
        Ui.gone(alerts);
        Ui.waitFor("monitor told of the alert settings", () -> m_Syncs.get() > syncs);

        // The destinations were kept.
        Ui.menu(frame, "Configure Alerts...");
        AlertUIDialog again = Ui.window(AlertUIDialog.class, "Configure Alerts");
        // Reopening the dialog reads the destinations back; row 0, column 1 of the SNMP table is
        // the destination added above.
        assertTrue(Ui.edt(() -> ((DefaultListModel) Ui.field(again, "m_EmailListModel")).contains("ops@example.com")));
        SNMPTableModel traps = (SNMPTableModel) Ui.field(again, "m_SNMPTableModel");
        assertEquals(RECEIVER, Ui.edt(() -> traps.getValueAt(0, 1)));
        Ui.click(again, "Cancel");
        Ui.exit(frame);
    }

    @Test
    public void aLineOfOneDotInTheAlertTextDoesNotEndTheMail()
    {
        // The event text is ".first", a line of one dot, then "last". The lone dot line is doubled
        // to "..", and the dot of ".first" is kept because "Event Message: " precedes it on its
        // line. The message ends with CRLF, dot, CRLF.
        String mail = new SMTPMsgPackager().buildSMTPMsg("date", "sender@example.com", "ops@example.com", "Array", " ",
                                                         "host", "1", "time", ".first\r\n.\r\nlast", null, null);
        assertTrue(mail, mail.endsWith("Event Message: .first\r\n..\r\nlast\r\n.\r\n"));
    }

    /** Enables a button of the dialog and presses it. */
    private static void press(AlertUIDialog dialog, String field)
    {
        // The button is forced enabled on the event thread before the click, whatever state the
        // dialog left it in.
        javax.swing.JButton button = (javax.swing.JButton) Ui.field(dialog, field);
        Ui.edt(() -> button.setEnabled(true));
        Ui.click(button);
    }

    /**
     * The test trap: specific trap 2, the array's name and the test text among its variables.
     */
    private static void checkTestTrap(DatagramPacket packet)
    {
        String values = trapValues(packet, "secret", 2);
        assertTrue(values, values.contains(StandIn.arrayName(0) + "|"));
        assertTrue(values, values.contains("This is a test message"));
    }

    /**
     * Checks the SNMP v1 trap (community, enterprise, agent address, generic trap 6, the specific
     * trap) and returns the values of its variables, each followed by "|".
     */
    static String trapValues(DatagramPacket packet, String communityName, int specificTrap)
    {
        // The top Ber has tag 0 and no content, so child() reads the first element of the received
        // bytes: the message SEQUENCE, tag 0x30.
        Ber message = new Ber(packet.getData(), 0, packet.getLength()).child();
        assertEquals(0x30, message.m_Tag);
        // An SNMP v1 message holds the version (0 for v1), the community string and the PDU; tag
        // 0xA4 is the v1 Trap-PDU.
        Ber version = message.child();
        assertEquals(0, version.intValue());
        Ber community = version.next();
        assertEquals(communityName, community.text());
        Ber pdu = community.next();
        assertEquals(0xA4, pdu.m_Tag);
        // The Trap-PDU fields come in this order: enterprise object identifier (0x06), agent
        // address (IpAddress, 0x40), generic trap, specific trap, time stamp, variable bindings.
        Ber enterprise = pdu.child();
        assertEquals(0x06, enterprise.m_Tag);
        Ber agent = enterprise.next();
        assertEquals(0x40, agent.m_Tag);
        Ber generic = agent.next();
        assertEquals(6, generic.intValue());
        Ber specific = generic.next();
        assertEquals(specificTrap, specific.intValue());
        // The first next() skips the time stamp, which is not checked.
        Ber bindings = specific.next().next();
        assertEquals(0x30, bindings.m_Tag);
        String values = "";
        // Each binding is a SEQUENCE of name and value: child() is the name and its next() is the
        // value, read as text. The loop ends when next() passes the end of the bindings and
        // returns null.
        for (Ber bind = bindings.child(); bind != null; bind = bind.next())
            values += bind.child().next().text() + "|";
        return values;
    }

    /** Accepts the mail of the test message as a mail server would. */
    private void startSmtp() throws Exception
    {
        m_Smtp = new ServerSocket(25, 5, InetAddress.getByName(RECEIVER));
        Thread t = new Thread(() -> {
            try (Socket s = m_Smtp.accept())
            {
                // ISO-8859-1 maps each byte to one char, so any bytes of the message are recorded
                // without decoding errors.
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                // The server speaks first with the 220 greeting. Every reply is written with CRLF
                // and flushed by hand, because PrintWriter auto-flush acts only on println.
                out.print("220 test mail server\r\n");
                out.flush();
                // True between the DATA command and the lone-dot line; lines in between are
                // message text and get no reply.
                boolean data = false;
                for (String line = in.readLine(); line != null; line = in.readLine())
                {
                    m_Mail.append(line).append('\n');
                    if (data)
                    {
                        if (line.equals("."))
                        {
                            data = false;
                            // The whole message gets one reply once the closing dot is read; the
                            // flush at the end of the loop sends it.
                            out.print("250 accepted\r\n");
                        }
                    }
                    else if (line.startsWith("DATA"))
                    {
                        data = true;
                        out.print("354 go ahead\r\n");
                    }
                    else if (line.startsWith("QUIT"))
                    {
                        out.print("221 bye\r\n");
                        out.flush();
                        // Leaving the loop lets try-with-resources close the socket after the 221
                        // reply.
                        break;
                    }
                    else
                    {
                        // Every other command, such as HELO, MAIL FROM and RCPT TO, gets 250.
                        out.print("250 ok\r\n");
                    }
                    out.flush();
                }
            }
            catch (Exception e)
            {
                // closed
            }
        }, "test-smtp");
        // The thread is a daemon, so a listener still blocked cannot keep the JVM alive after the
        // tests.
        t.setDaemon(true);
        t.start();
    }

    /** A stand-in monitor: answers each update request with success and counts them. */
    private void startMonitor(File dir) throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back with getLocalPort.
        m_Monitor = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        zaltevo.dmv.pm.PMTestSupport.savePort(dir, m_Monitor.getLocalPort());
        Thread t = new Thread(() -> {
            // Each connection carries one request: accept, read a single PMEMWMsg, answer it. Once
            // close shuts the socket, accept throws and isClosed ends the loop.
            while (!m_Monitor.isClosed())
            {
                try (Socket s = m_Monitor.accept())
                {
                    // The output stream is created and flushed first because the ObjectInputStream
                    // constructor blocks until it reads the peer's stream header; if both sides
                    // opened their input first, each would wait on the other.
                    ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
                    out.flush();
                    ObjectInputStream in = new ObjectInputStream(s.getInputStream());
                    PMEMWMsg msg = (PMEMWMsg) in.readObject();
                    // Only message code 8 is counted, but every request is answered with a
                    // PMEMWMsg of code 6.
                    if (msg.getMessage() == 8)
                        m_Syncs.incrementAndGet();
                    out.writeObject(new PMEMWMsg(6));
                    out.flush();
                }
                catch (Exception e)
                {
                    // closed or a broken request
                }
            }
        }, "test-monitor");
        t.setDaemon(true);
        t.start();
    }

    /** One BER element (type, length, contents) in a buffer. */
    static class Ber
    {
        /**
         * m_Start and m_End bound the range where this element and its following siblings lie;
         * next() searches up to m_End.
         */
        final byte[] m_Data;
        final int m_Start;
        final int m_End;
        /**
         * m_Tag is the element's first byte; m_ContentStart and m_ContentEnd bound its value bytes
         * after the length field.
         */
        int m_Tag;
        int m_ContentStart;
        int m_ContentEnd;

        /** The elements between start and end; call child() for the first. */
        Ber(byte[] data, int start, int end)
        {
            m_Data = data;
            m_Start = start;
            m_End = end;
        }

        /**
         * Returns null at or past limit. A length byte below 0x80 is the length itself; otherwise
         * its low 7 bits count the big-endian length bytes that follow. For example, 0x82 0x01
         * 0x2C gives n = 2 and len = 300.
         */
        private Ber at(int pos, int limit)
        {
            if (pos >= limit)
                return null;
            Ber b = new Ber(m_Data, pos, limit);
            b.m_Tag = m_Data[pos] & 0xFF;
            int len = m_Data[pos + 1] & 0xFF;
            int p = pos + 2;
            if (len >= 0x80)
            {
                int n = len & 0x7F;
                len = 0;
                for (int i = 0; i < n; i++)
                    len = (len << 8) | (m_Data[p++] & 0xFF);
            }
            b.m_ContentStart = p;
            b.m_ContentEnd = p + len;
            return b;
        }

        /** The first element inside this one (or in the buffer for the top). */
        Ber child()
        {
            // Only the top Ber built by the constructor has tag 0 with content end 0, because any
            // parsed element's content ends at least two bytes after its start.
            return m_Tag == 0 && m_ContentEnd == 0 ? at(m_Start, m_End) : at(m_ContentStart, m_ContentEnd);
        }

        /** The element after this one. */
        Ber next()
        {
            // The sibling starts where this content ends and shares this element's limit, so
            // next() on the last sibling gives null.
            return at(m_ContentEnd, m_End);
        }

        long intValue()
        {
            // The first byte is sign-extended and the rest are added unsigned, which reads two's
            // complement: 0xFF is -1, and 0x00 0xA4 is 164.
            long v = m_Data[m_ContentStart];
            for (int i = m_ContentStart + 1; i < m_ContentEnd; i++)
                v = (v << 8) | (m_Data[i] & 0xFF);
            return v;
        }

        String text()
        {
            return new String(m_Data, m_ContentStart, m_ContentEnd - m_ContentStart, StandardCharsets.ISO_8859_1);
        }
    }
}
