/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCError;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for storage arrays (devices), so that the programs that manage arrays can run on
 * one machine. It serves the arrays its settings list, each controller on its own loopback
 * address (TCP and UDP port 2463), keeps their configuration in memory and applies what the
 * clients send. Nothing is kept across runs.
 * <p>
 * Settings (a properties file): <code>arrays</code> (count); for each array N from 0:
 * <code>array.N.name</code>, <code>array.N.wwn</code> (32 hex digits),
 * <code>array.N.controller.a</code> and <code>array.N.controller.b</code> (loopback
 * addresses), optional <code>array.N.drives</code> (14), <code>array.N.driveCapacityGB</code>
 * (36), <code>array.N.groupDrives</code> (5), <code>array.N.raidLevel</code> (5),
 * <code>array.N.volumes</code> (name:GB,... "Volume-1:10,Volume-2:20"). No premium feature is
 * ever enabled: a feature key sent to the stand-in is always refused. Optional
 * <code>discovery.address</code>: the address that answers the discovery broadcast for all
 * controllers; optional <code>agent.address</code> and <code>agent.arrays</code> (e.g.
 * "0,1"): a host agent answering for those arrays.
 * <p>
 * Start: <code>java standin.ArrayStandIn [settings file]</code>; without a file it serves the
 * settings shipped as the resource standin/arrays.properties.
 */
public class ArrayStandIn
{
    /** The shipped default settings. */
    public static final String DEFAULT_SETTINGS = "standin/arrays.properties";

    Vector m_Arrays = new Vector();
    private Vector m_Servers = new Vector();
    private DiscoveryResponder m_Responder = null;

    /**
     * Starts the stand-in in this process.
     *
     * @param settings the settings
     * @return the running stand-in
     */
    public static ArrayStandIn start(Properties settings) throws IOException
    {
        ArrayStandIn standIn = new ArrayStandIn();

        try
        {
            standIn.startServers(settings);
        }
        catch (IOException e)
        {
            standIn.stop();
            throw e;
        }
        catch (RPCError e)
        {
            standIn.stop();
            throw new IOException("cannot start the stand-in: " + e.getMessage());
        }

        return standIn;
    }

    /**
     * Builds the arrays and starts a server on every address.
     */
    private void startServers(Properties settings) throws IOException, RPCError
    {
        int count = Integer.parseInt(settings.getProperty("arrays", "1"));
        Vector controllerAddresses = new Vector();

        for (int i = 0; i < count; i++)
        {
            ArrayModel model = new ArrayModel(i, settings, m_Arrays);

            m_Arrays.addElement(model);
            for (int slot = 0; slot < model.m_ControllerStates.length; slot++)
            {
                ArrayModel.ControllerState controller = model.m_ControllerStates[slot];
                InetAddress address = InetAddress.getByName(controller.m_Address);
                SymbolServer server = new SymbolServer(address, null);

                server.addController(model, controller);
                m_Servers.addElement(server);
                server.start();
                controllerAddresses.addElement(address);
            }
        }

        String agent = settings.getProperty("agent.address");

        if (agent != null)
        {
            SymbolServer server = new SymbolServer(InetAddress.getByName(agent), "SI-AGENT".getBytes());
            StringTokenizer arrays = new StringTokenizer(settings.getProperty("agent.arrays", "0"), ", ");

            while (arrays.hasMoreTokens())
            {
                ArrayModel model = (ArrayModel) m_Arrays.elementAt(Integer.parseInt(arrays.nextToken()));

                for (int slot = 0; slot < model.m_ControllerStates.length; slot++)
                {
                    server.addController(model, model.m_ControllerStates[slot]);
                }
            }
            m_Servers.addElement(server);
            server.start();
        }

        String discovery = settings.getProperty("discovery.address");

        if (discovery != null)
        {
            m_Responder = new DiscoveryResponder(InetAddress.getByName(discovery), controllerAddresses);
            m_Responder.start();
        }
    }

    /**
     * Stops every server; the ports are free again.
     */
    public void stop()
    {
        for (int i = 0; i < m_Servers.size(); i++)
        {
            ((SymbolServer) m_Servers.elementAt(i)).halt();
        }
        m_Servers.removeAllElements();

        if (m_Responder != null)
        {
            m_Responder.close();
            m_Responder = null;
        }
    }

    /**
     * Starts the stand-in and serves until the process ends.
     *
     * @param args args[0]: the settings file (optional)
     */
    public static void main(String[] args) throws Exception
    {
        Properties settings = new Properties();
        ArrayStandIn standIn;

        if (args.length > 0)
        {
            InputStream in = new FileInputStream(args[0]);

            settings.load(in);
            in.close();
        }
        else
        {
            InputStream in = ArrayStandIn.class.getClassLoader().getResourceAsStream(DEFAULT_SETTINGS);

            if (in == null)
            {
                System.err.println("Stand-in: default settings " + DEFAULT_SETTINGS + " not found");
                System.exit(2);
            }
            settings.load(in);
            in.close();
        }

        standIn = start(settings);

        System.out.println("Storage array stand-in (not a device) running:");
        for (int i = 0; i < standIn.m_Arrays.size(); i++)
        {
            ArrayModel model = (ArrayModel) standIn.m_Arrays.elementAt(i);

            System.out.println("  " + model.m_Name + ": controllers " + model.m_ControllerStates[0].m_Address
                               + " and " + model.m_ControllerStates[1].m_Address);
        }
        if (settings.getProperty("agent.address") != null)
        {
            System.out.println("  host agent: " + settings.getProperty("agent.address"));
        }
        if (settings.getProperty("discovery.address") != null)
        {
            System.out.println("  discovery address: " + settings.getProperty("discovery.address"));
        }
        Trace.println(4, "Stand-in started");

        synchronized (standIn)
        {
            standIn.wait();
        }
    }
}
