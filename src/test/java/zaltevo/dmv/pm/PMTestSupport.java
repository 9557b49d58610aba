package zaltevo.dmv.pm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the persistent monitor: starts a launcher in a JVM of its own, as its start
 * command does, and receives what the monitor sends (syslog entries, mail, SNMP traps) on loopback
 * sockets.
 */
public class PMTestSupport
{
    /** How long the tests wait for the monitor. */
    public static final long WAIT = 20000;

    /**
     * @return the loopback prefix of these tests (System property test.loopback).
     */
    public static String prefix()
    {
        return System.getProperty("test.loopback", "127.0.0");
    }

    /**
     * @return the address PREFIX.last.
     */
    public static String address(int last)
    {
        return prefix() + "." + last;
    }

    /**
     * Writes PMServer.properties with the port into the folder (0: the monitor takes a free port).
     */
    public static void savePort(File dir, int port) throws Exception
    {
        FileOutputStream out = new FileOutputStream(new File(dir, "PMServer.properties"));
        out.write(("port=" + port + "\n").getBytes());
        out.close();
    }

    /**
     * @return the port the monitor saved in PMServer.properties of the folder, or 0.
     */
    public static int savedPort(File dir) throws Exception
    {
        File file = new File(dir, "PMServer.properties");
        long end = System.currentTimeMillis() + WAIT;
        while (!file.exists() && System.currentTimeMillis() < end)
        {
            Thread.sleep(50);
        }
        Properties properties = new Properties();
        FileInputStream in = new FileInputStream(file);
        try
        {
            properties.load(in);
        }
        finally
        {
            in.close();
        }
        return Integer.parseInt(properties.getProperty("port", "0"));
    }

    /**
     * Waits until the text occurs in the buffer.
     *
     * @return true if it occurred within the time
     */
    public static boolean waitFor(StringBuffer buffer, String text, long millis)
    {
        long end = System.currentTimeMillis() + millis;

        synchronized (buffer)
        {
            while (buffer.indexOf(text) < 0)
            {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                {
                    return false;
                }
                try
                {
                    buffer.wait(left);
                }
                catch (InterruptedException e)
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Copies a stream into a buffer and wakes the threads waiting on the buffer.
     */
    private static void copy(final InputStream in, final StringBuffer buffer)
    {
        Thread copier = new Thread("PMTestSupport copy")
        {
            public void run()
            {
                byte[] data = new byte[4096];
                int count;
                try
                {
                    while ((count = in.read(data)) > 0)
                    {
                        synchronized (buffer)
                        {
                            buffer.append(new String(data, 0, count));
                            buffer.notifyAll();
                        }
                    }
                }
                catch (IOException e)
                {
                }
            }
        };
        copier.setDaemon(true);
        copier.start();
    }

    /**
     * A launcher started in a JVM of its own, with the class path of the tests.
     */
    public static class Monitor
    {
        private Process m_Process;
        private StringBuffer m_Out = new StringBuffer();
        private StringBuffer m_Err = new StringBuffer();

        /**
         * Starts the launcher.
         *
         * @param mainClass the launcher class
         * @param dataDir the data folder (-Dzaltevo.datadir), or null to set none
         * @param home the user's home folder (-Duser.home)
         * @param args the launcher's arguments
         */
        public Monitor(Class mainClass, File dataDir, File home, String[] args) throws IOException
        {
            Vector command = new Vector();

            command.addElement(new File(System.getProperty("java.home"), "bin/java").getPath());
            command.addElement("-cp");
            // Under Maven the test class path is in surefire.test.class.path.
            command.addElement(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
            if (dataDir != null)
            {
                command.addElement("-Dzaltevo.datadir=" + dataDir.getPath());
            }
            command.addElement("-Duser.home=" + home.getPath());
            command.addElement("-Dzaltevo.discovery.address=" + address(1));
            command.addElement(mainClass.getName());
            for (int i = 0; i < args.length; i++)
            {
                command.addElement(args[i]);
            }
            String[] commandLine = new String[command.size()];
            command.copyInto(commandLine);
            m_Process = new ProcessBuilder(commandLine).start();
            copy(m_Process.getInputStream(), m_Out);
            copy(m_Process.getErrorStream(), m_Err);
        }

        /** @return what the launcher wrote to standard output. */
        public StringBuffer out()
        {
            return m_Out;
        }

        /** @return what the launcher wrote to standard error. */
        public StringBuffer err()
        {
            return m_Err;
        }

        /**
         * Types a line on the launcher's standard input.
         */
        public void type(String line) throws IOException
        {
            OutputStream in = m_Process.getOutputStream();
            in.write((line + System.getProperty("line.separator")).getBytes());
            in.flush();
        }

        /**
         * Waits for the launcher to end.
         *
         * @return its exit code, or -1000 if it still runs
         */
        public int waitExit(long millis) throws InterruptedException
        {
            if (m_Process.waitFor(millis, TimeUnit.MILLISECONDS))
            {
                return m_Process.exitValue();
            }
            return -1000;
        }

        /**
         * Ends the launcher's JVM if it still runs.
         */
        public void kill() throws InterruptedException
        {
            if (m_Process.isAlive())
            {
                m_Process.destroy();
                if (!m_Process.waitFor(5, TimeUnit.SECONDS))
                {
                    m_Process.destroyForcibly().waitFor();
                }
            }
        }
    }

    /**
     * Receives UDP datagrams on one address and port (syslog on 514, SNMP traps on 162).
     */
    public static class UdpListener extends Thread
    {
        private DatagramSocket m_Socket;
        private Vector m_Packets = new Vector();
        private StringBuffer m_Text = new StringBuffer();

        public UdpListener(String address, int port) throws IOException
        {
            super("PMTestSupport UDP " + address + ":" + port);
            m_Socket = new DatagramSocket(null);
            m_Socket.setReuseAddress(true);
            m_Socket.bind(new InetSocketAddress(InetAddress.getByName(address), port));
            setDaemon(true);
            start();
        }

        public void run()
        {
            byte[] data = new byte[65536];
            while (true)
            {
                DatagramPacket packet = new DatagramPacket(data, data.length);
                try
                {
                    m_Socket.receive(packet);
                }
                catch (IOException e)
                {
                    return;
                }
                byte[] received = new byte[packet.getLength()];
                System.arraycopy(data, 0, received, 0, received.length);
                synchronized (m_Text)
                {
                    m_Packets.addElement(received);
                    // Each datagram on a line of its own, as ISO-8859-1 text.
                    m_Text.append(new String(received, java.nio.charset.StandardCharsets.ISO_8859_1)).append('\n');
                    m_Text.notifyAll();
                }
            }
        }

        /** @return the datagrams received, one text line each. */
        public StringBuffer text()
        {
            return m_Text;
        }

        /** @return the datagrams received (byte[]). */
        public Vector packets()
        {
            synchronized (m_Text)
            {
                return new Vector(m_Packets);
            }
        }

        /** Forgets the datagrams received so far. */
        public void clear()
        {
            synchronized (m_Text)
            {
                m_Packets.removeAllElements();
                m_Text.setLength(0);
            }
        }

        public void close()
        {
            m_Socket.close();
        }
    }

    /**
     * A minimal mail server: answers each command of one or more mail clients and keeps the text
     * of each mail (the commands included).
     */
    public static class SmtpListener extends Thread
    {
        private ServerSocket m_Socket;
        private Socket m_Client;
        private StringBuffer m_Text = new StringBuffer();

        public SmtpListener(String address) throws IOException
        {
            super("PMTestSupport SMTP " + address);
            m_Socket = new ServerSocket();
            m_Socket.setReuseAddress(true);
            m_Socket.bind(new InetSocketAddress(InetAddress.getByName(address), 25));
            setDaemon(true);
            start();
        }

        public void run()
        {
            while (true)
            {
                try
                {
                    serve(m_Socket.accept());
                }
                catch (SocketException e)
                {
                    return;
                }
                catch (IOException e)
                {
                }
            }
        }

        private void serve(Socket client) throws IOException
        {
            m_Client = client;
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
            Writer out = new OutputStreamWriter(client.getOutputStream(), "ISO-8859-1");
            StringBuffer mail = new StringBuffer();
            String line;
            boolean data = false;

            try
            {
                reply(out, "220 test ready");
                while ((line = in.readLine()) != null)
                {
                    mail.append(line).append('\n');
                    if (data)
                    {
                        if (line.equals("."))
                        {
                            data = false;
                            reply(out, "250 accepted");
                        }
                    }
                    else if (line.toUpperCase().startsWith("DATA"))
                    {
                        data = true;
                        reply(out, "354 go on");
                    }
                    else if (line.toUpperCase().startsWith("QUIT"))
                    {
                        reply(out, "221 bye");
                        break;
                    }
                    else
                    {
                        reply(out, "250 ok");
                    }
                }
            }
            finally
            {
                client.close();
                synchronized (m_Text)
                {
                    m_Text.append(mail);
                    m_Text.notifyAll();
                }
            }
        }

        private void reply(Writer out, String text) throws IOException
        {
            out.write(text + "\r\n");
            out.flush();
        }

        /** @return the mails received, each with its commands. */
        public StringBuffer text()
        {
            return m_Text;
        }

        /** Forgets the mails received so far. */
        public void clear()
        {
            synchronized (m_Text)
            {
                m_Text.setLength(0);
            }
        }

        public void close() throws IOException
        {
            m_Socket.close();
            // a mail still being sent would keep port 25 bound for the next listener
            if (m_Client != null)
            {
                m_Client.close();
            }
        }
    }
}
