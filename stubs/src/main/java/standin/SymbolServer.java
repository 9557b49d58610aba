/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.RPCRequestDetails;
import zaltevo.v0830api00.jrpc.RPCServer;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDRType;
import zaltevo.v0830api00.jrpc.XDRvoid;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.ReturnCode;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for a storage array (a device): the RPC server on one loopback address, TCP and UDP
 * port 2463. On a controller's address it answers as that controller; on a host agent's
 * address it answers for the controllers of the arrays behind the agent. A connection binds
 * to one controller (procedure 2), and its later calls go to that controller's array.
 */
public class SymbolServer extends RPCServer
{
    /** The array's RPC program and version, and its port. */
    public static final int PROGRAM = 1398361410;
    public static final int VERSION = 1;
    public static final int PORT = 2463;

    private InetAddress m_Address;
    /** The controllers a connection may bind to: Object[] { ArrayModel, ControllerState }. */
    private Vector m_Controllers = new Vector();
    /** Agent id, or null for a controller's own address. */
    private byte[] m_AgentId;
    /**
     * The controller each connection ("address:port") is bound to, with the controller's boot
     * time when it bound: Object[] { ArrayModel, ControllerState, Long }.
     */
    private Hashtable m_Bindings = new Hashtable();

    /**
     * Creates the server of one address.
     *
     * @param address the loopback address to listen on
     * @param agentId the host agent's id, or null for a controller
     */
    public SymbolServer(InetAddress address, byte[] agentId)
    {
        super(PROGRAM, VERSION);
        m_Address = address;
        m_AgentId = agentId;
    }

    /**
     * Adds a controller this address answers for.
     */
    public void addController(ArrayModel model, ArrayModel.ControllerState controller)
    {
        m_Controllers.addElement(new Object[] { model, controller });
    }

    /**
     * Starts listening on TCP and UDP.
     */
    public void start() throws IOException, RPCError
    {
        setBindAddress(m_Address);
        setDaemon(true);
        startTCP(PORT);
        startUDP(PORT);
        Trace.println(4, "Stand-in listening on " + m_Address.getHostAddress() + ":" + PORT);
    }

    /**
     * Answers one call.
     */
    public XDRType processCall(int procNo, XDRInputStream args) throws RPCError
    {
        RPCRequestDetails details = getRequestDetails();
        String connection = details.getCallerIpAddress().getHostAddress() + ":" + details.getCallerPort();
        Object[] bound = (Object[]) m_Bindings.get(connection);

        // A controller that restarted has closed the connections made before: the exception ends
        // the connection without a reply, and the client connects and binds again.
        if (bound != null && ((ArrayModel.ControllerState) bound[1]).m_BootTime != ((Long) bound[2]).longValue())
        {
            m_Bindings.remove(connection);
            throw new IllegalStateException("connection " + connection + " closed by the controller's restart");
        }

        try
        {
            switch (procNo)
            {
                case 0:
                    return new XDRvoid();
                case 1:
                    return discovery();
                case 2:
                {
                    ControllerDescriptor descriptor = (ControllerDescriptor) Defaults.fill(new ControllerDescriptor());
                    Object[] controller;

                    descriptor.xdrDecode(args);
                    controller = findController(descriptor.getControllerRef().getRefToken());
                    if (controller == null)
                    {
                        return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                    }
                    m_Bindings.put(connection, new Object[] { controller[0], controller[1],
                                                              Long.valueOf(((ArrayModel.ControllerState) controller[1]).m_BootTime) });
                    return new ReturnCode(1);
                }
                default:
                    break;
            }

            if (!Procedures.isKnown(procNo))
            {
                return null;
            }

            Object[] controller = (Object[]) m_Bindings.get(connection);

            if (controller == null)
            {
                controller = (Object[]) m_Controllers.firstElement();
            }

            XDRType argument = Procedures.decode(procNo, args);

            return Procedures.call((ArrayModel) controller[0], (ArrayModel.ControllerState) controller[1], procNo, argument,
                                   details.getCallMsg());
        }
        catch (RuntimeException e)
        {
            System.err.println("Stand-in " + m_Address.getHostAddress() + ": procedure " + procNo + " failed: " + e);
            e.printStackTrace();
            throw new RPCError("SYSTEM_ERROR");
        }
    }

    /**
     * Finds a controller this address answers for.
     */
    private Object[] findController(byte[] token)
    {
        for (int i = 0; i < m_Controllers.size(); i++)
        {
            Object[] controller = (Object[]) m_Controllers.elementAt(i);
            ArrayModel.ControllerState state = (ArrayModel.ControllerState) controller[1];

            if (Arrays.equals(state.m_Controller.getControllerRef().getRefToken(), token))
            {
                return controller;
            }
        }

        return null;
    }

    /**
     * The controllers reachable through this address.
     */
    private DiscoveryResponse discovery()
    {
        DiscoveryResponse response = new DiscoveryResponse();
        AccessibleController[] controllers = new AccessibleController[m_Controllers.size()];

        for (int i = 0; i < controllers.length; i++)
        {
            Object[] controller = (Object[]) m_Controllers.elementAt(i);
            ArrayModel model = (ArrayModel) controller[0];
            ArrayModel.ControllerState state = (ArrayModel.ControllerState) controller[1];
            ControllerRef[] all = new ControllerRef[model.m_ControllerStates.length];

            synchronized (model)
            {
                for (int j = 0; j < all.length; j++)
                {
                    all[j] = new ControllerRef();
                    all[j].setRefToken(model.m_ControllerStates[j].m_Controller.getControllerRef().getRefToken());
                }
                controllers[i] = new AccessibleController();
                controllers[i].setTrayId(1);
                controllers[i].setSlot(state.m_Slot);
                controllers[i].getSaId().setWorldWideName(model.m_Wwn);
                controllers[i].getThisController().setRefToken(state.m_Controller.getControllerRef().getRefToken());
                controllers[i].setAllControllers(all);
            }
        }

        response.setResponseFromAgent(m_AgentId != null);
        response.setAgentId(m_AgentId == null ? new byte[0] : m_AgentId);
        response.setControllers(controllers);

        return response;
    }
}
