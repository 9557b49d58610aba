/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCMsg;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDRMessageIOV;
import zaltevo.v0830api00.jrpc.XDROutputStream;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

/**
 * Stand-in for a storage array (a device): answers the discovery broadcast. A broadcast on a
 * loopback network does not reach sockets bound to single addresses, so the stand-in listens
 * on one discovery address (UDP 2463) and answers a NULL call there once from each of its
 * controllers' addresses, as every controller on a network would.
 */
public class DiscoveryResponder extends Thread
{
    private DatagramSocket m_Socket;
    /** One socket on each controller address, to answer from. */
    private Vector m_ReplySockets = new Vector();

    /**
     * Listens on the discovery address and answers from the given controller addresses.
     */
    public DiscoveryResponder(InetAddress discoveryAddress, Vector controllerAddresses) throws IOException
    {
        super("StandInDiscovery[" + discoveryAddress.getHostAddress() + "]");
        setDaemon(true);
        m_Socket = new DatagramSocket(SymbolServer.PORT, discoveryAddress);

        for (int i = 0; i < controllerAddresses.size(); i++)
        {
            m_ReplySockets.addElement(new DatagramSocket(0, (InetAddress) controllerAddresses.elementAt(i)));
        }
    }

    /**
     * Stops answering and frees the sockets.
     */
    public void close()
    {
        m_Socket.close();
        for (int i = 0; i < m_ReplySockets.size(); i++)
        {
            ((DatagramSocket) m_ReplySockets.elementAt(i)).close();
        }
    }

    /**
     * Answers NULL calls until closed.
     */
    public void run()
    {
        byte[] buffer = new byte[8192];

        while (!m_Socket.isClosed())
        {
            try
            {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                XDRMessageIOV message = new XDRMessageIOV();
                RPCMsg call = new RPCMsg();

                m_Socket.receive(packet);
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(buffer, 0, data, 0, data.length);
                message.addLastBuffer(data, data.length);
                call.xdrDecode(new XDRInputStream(message));

                if (call.getBody().getMsgType().getValue() != 0
                    || call.getBody().getCallMsg().getProgramNo() != SymbolServer.PROGRAM
                    || call.getBody().getCallMsg().getProcedure() != 0)
                {
                    continue;
                }

                byte[] reply = reply(call);

                for (int i = 0; i < m_ReplySockets.size(); i++)
                {
                    ((DatagramSocket) m_ReplySockets.elementAt(i)).send(
                        new DatagramPacket(reply, reply.length, packet.getAddress(), packet.getPort()));
                }
                Trace.println(4, "Stand-in answered a discovery call from " + packet.getAddress().getHostAddress());
            }
            catch (Exception e)
            {
                if (!m_Socket.isClosed())
                {
                    Trace.println(4, "Stand-in discovery: " + e);
                }
            }
        }
    }

    /**
     * The successful reply to a NULL call.
     */
    private static byte[] reply(RPCMsg call) throws Exception
    {
        RPCMsg reply = new RPCMsg();
        XDROutputStream stream = new XDROutputStream();

        reply.setXid(call.getXid());
        reply.getBody().getMsgType().setValue(1);
        reply.getBody().getReplyMsg().getAcceptedReply().setVerifier(call.getBody().getCallMsg().getVerifier());
        reply.getBody().getReplyMsg().getAcceptedReply().getBody().getStatus().setValue(0);
        reply.xdrEncode(stream);

        return Procedures.bytes(stream);
    }
}
