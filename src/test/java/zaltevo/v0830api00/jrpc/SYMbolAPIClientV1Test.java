/*
 * Runs SYMbolAPIClientV1 against an in-process TestServer bound to a loopback address, so each
 * call goes over real TCP with XDR encoding in both directions. The server is started once for the
 * class and shared by all tests, while each test opens its own client with a timeout of 5.
 * TestServer records the last call message and the last decoded bind descriptor in volatile
 * fields, which tests read after a call returns to see what actually reached the server. Helpers
 * build the discovery reply and the SCSI interface entries that both sides use, and assertRPCError
 * turns an expected failing call into a check of the RPCError message.
 */
package zaltevo.v0830api00.jrpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.security.MessageDigest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.Controller;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.SCSIInterfaceInfo;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;
import zaltevo.v0830api00.symbol.SYMbolAuthGenerator;
import zaltevo.v0830api00.symbol.SYMbolAuthentication;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

/**
 * Calls from SYMbolAPIClientV1 to an RPCServer on loopback: the procedures and their XDR types,
 * the credentials of an authenticated call, and error replies.
 */
public class SYMbolAPIClientV1Test
{
    /**
     * WWN identifies the array in every discovery reply and in the auth generator; the two 12-byte
     * tokens tell the two discovered controllers apart, and bind accepts only TOKEN_B.
     */
    private static final byte[] WWN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
    private static final byte[] TOKEN_A = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    private static final byte[] TOKEN_B = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2};

    /**
     * Set once in startServer and used by connect and by the wrong-version client.
     */
    private static TestServer s_Server;
    private static int s_Port;
    private static InetAddress s_Address;
    private SYMbolAPIClientV1 m_Client;

    /**
     * Answers procedures 1, 2 and 57 as an array controller does, echoes a changed controller on
     * procedure 200, rejects the arguments of procedure 201 and answers procedure 202 after two
     * seconds.
     */
    static class TestServer extends RPCServer
    {
        /**
         * Written on the server's request thread and read by the test thread after the call
         * returns; volatile makes the latest value visible there.
         */
        volatile RPCMsg m_LastCall;
        volatile ControllerDescriptor m_LastBind;

        TestServer()
        {
            // Program number and version 1; errorRepliesReachTheCallerAsRPCError calls the same
            // program with version 2 to get PROG_MISMATCH.
            super(1398361410, 1);
        }

        public XDRType processCall(int procNo, XDRInputStream args) throws RPCError
        {
            // Stored before dispatch, so failing procedures also leave their call message; the
            // authentication test reads its credential from here.
            m_LastCall = getRequestDetails().getCallMsg();
            switch (procNo)
            {
                case 1:
                    return discoveryResponse();
                case 2:
                    ControllerDescriptor desc = new ControllerDescriptor();
                    desc.xdrDecode(args);
                    m_LastBind = desc;
                    // Only a descriptor whose controller token equals TOKEN_B gets 1 and any other
                    // gets 32. Discovery gives controller index 1 TOKEN_B, so binding it returns
                    // 1, and after its token becomes TOKEN_A the same descriptor returns 32.
                    return new ReturnCode(java.util.Arrays.equals(desc.getControllerRef().getRefToken(), TOKEN_B) ? 1 : 32);
                case 57:
                    return new ReturnCode(1);
                case 200:
                    Controller controller = new Controller();
                    controller.xdrDecode(args);
                    controller.setSerialNumber(controller.getSerialNumber() + "-echo");
                    // Grows the host interface list by one: with one interface sent, more has
                    // length 2, the original is copied to index 0 and scsiInterface(2) fills index
                    // 1, which the test then checks.
                    IOInterfaceTypeData[] more = new IOInterfaceTypeData[controller.getHostInterfaces().length + 1];
                    System.arraycopy(controller.getHostInterfaces(), 0, more, 0, more.length - 1);
                    more[more.length - 1] = scsiInterface(more.length);
                    controller.setHostInterfaces(more);
                    return controller;
                case 201:
                    // The client is expected to see this as ARGS_REJECTED.
                    throw new RPCError(RPCError.XDR_UNDERFLOW);
                case 202:
                    try
                    {
                        // Two seconds is longer than the timeout of 1 set in
                        // aCallAfterATimedOutCallGetsItsOwnReply, so this reply reaches the client
                        // after it has given up on the call.
                        Thread.sleep(2000);
                    }
                    catch (InterruptedException e)
                    {
                    }
                    return new ReturnCode(1);
                default:
                    // A null result for an unknown procedure is expected to reach the client as
                    // PROC_UNAVAILABLE.
                    return null;
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception
    {
        // The loopback prefix can be overridden with the test.loopback system property; ".1" is
        // appended to form the host.
        s_Address = InetAddress.getByName(System.getProperty("test.loopback", "127.0.1") + ".1");
        s_Server = new TestServer();
        s_Server.setDaemon(true);
        s_Server.setBindAddress(s_Address);
        // The port startTCP returns is kept so every client connects where the server actually
        // listens.
        s_Port = s_Server.startTCP(0);
    }

    @AfterClass
    public static void stopServer()
    {
        s_Server.halt();
    }

    @Before
    public void connect() throws Exception
    {
        // A new client per test, so a timeout or auth generator set by one test never carries over
        // to another.
        m_Client = new SYMbolAPIClientV1(s_Address, s_Port, true);
        m_Client.setTimeout(5);
    }

    @Test
    public void procedureCallsCarryStructsUnionsAndCountedLists() throws Exception
    {
        // struct out (procedure 2), counted list back (procedure 1)
        DiscoveryResponse response = m_Client.discoverControllers();
        assertEquals(2, response.getControllers().length);
        assertArrayEquals(TOKEN_B, response.getControllers()[1].getThisController().getRefToken());
        assertEquals(2, response.getControllers()[0].getAllControllers().length);
        assertArrayEquals(WWN, response.getControllers()[0].getSaId().getWorldWideName());

        ControllerDescriptor desc = new ControllerDescriptor();
        desc.setControllerRef(response.getControllers()[1].getThisController());
        desc.setSaId(response.getControllers()[1].getSaId());
        // Index 1 carries TOKEN_B, so the server answers 1; the descriptor it decoded must still
        // hold the WWN.
        assertEquals(1, m_Client.bindToController(desc).getValue());
        assertArrayEquals(WWN, s_Server.m_LastBind.getSaId().getWorldWideName());
        // This changes the ControllerRef object taken from the discovery response, so the second
        // bind sends TOKEN_A and gets 32.
        desc.getControllerRef().setRefToken(TOKEN_A);
        assertEquals(32, m_Client.bindToController(desc).getValue());
        assertEquals(1, m_Client.pingController().getValue());
        // The recorded call shows that pingController travels as procedure 57.
        assertEquals(57, s_Server.m_LastCall.getBody().getCallMsg().getProcedure());

        // a struct holding a counted list of unions, each way
        Controller sent = new Controller();
        sent.getControllerRef().setRefToken(TOKEN_A);
        sent.getPhysicalLocation().getTrayRef().setRefToken(TOKEN_B);
        sent.setSerialNumber("SN1");
        sent.setActive(true);
        sent.setManufacturerDate(1000000000000L);
        sent.setHostInterfaces(new IOInterfaceTypeData[] {scsiInterface(1)});
        Controller received = new Controller();
        // The generic call encodes sent as the arguments and decodes the reply into received, so
        // every field checked below made a full round trip.
        m_Client.call(200, sent, received);
        assertEquals("SN1-echo", received.getSerialNumber());
        assertTrue(received.getActive());
        assertEquals(1000000000000L, received.getManufacturerDate());
        assertArrayEquals(TOKEN_A, received.getControllerRef().getRefToken());
        assertEquals(2, received.getHostInterfaces().length);
        assertEquals(1, received.getHostInterfaces()[1].getInterfaceType().getValue());
        assertEquals(2, received.getHostInterfaces()[1].getScsi().getScsiID());
        assertEquals("part1", received.getHostInterfaces()[0].getScsi().getPart());
        // Drive interfaces are never set on sent; the test expects an empty list back.
        assertEquals(0, received.getDriveInterfaces().length);
    }

    @Test
    public void authenticatedCallCredentialsReachTheServer() throws Exception
    {
        SAIdentifier saId = new SAIdentifier();
        saId.setWorldWideName(WWN);
        SYMbolAuthGenerator generator = new SYMbolAuthGenerator(s_Address, saId);
        generator.setConfigGeneration(7);
        generator.setPassword("secret");
        m_Client.setAuthGenerator(generator);

        assertEquals(1, m_Client.pingController().getValue());

        RPCMsg call = s_Server.m_LastCall;
        RPCOpaqueAuth credential = call.getBody().getCallMsg().getCredential();
        // The credential flavor the generator puts on the call.
        assertEquals(-1430533119, credential.getType().getValue());
        SYMbolAuthentication auth = new SYMbolAuthentication();
        // The opaque credential body is wrapped as an XDR message again so SYMbolAuthentication
        // can decode it.
        auth.xdrDecode(new XDRInputStream(messageOf(credential.getInfo())));
        assertEquals(7, auth.getConfigGeneration());
        assertArrayEquals(WWN, auth.getArrayId().getWorldWideName());
        // The client IP travels as one int; written big-endian into 4 bytes it must equal the
        // bytes of the server's loopback address.
        assertArrayEquals(s_Address.getAddress(), java.nio.ByteBuffer.allocate(4).putInt(auth.getClientIp()).array());

        // The digest is SHA(password, SHA(password, call message with a zero digest)).
        byte[] info = credential.getInfo().clone();
        // A SHA digest is 20 bytes and sits at the end of the credential body; zeroing it rebuilds
        // the body as it was before the digest was computed.
        java.util.Arrays.fill(info, info.length - 20, info.length, (byte) 0);
        RPCOpaqueAuth zeroed = new RPCOpaqueAuth(credential);
        zeroed.setInfo(info);
        // The zeroed credential replaces the one in the recorded call, and the whole call is
        // re-encoded to get the bytes that were hashed.
        call.getBody().getCallMsg().setCredential(zeroed);
        XDROutputStream out = new XDROutputStream();
        call.xdrEncode(out);
        byte[] message = new byte[out.getMessage().getMessageSize()];
        out.getMessage().copyData(message);
        byte[] password = UnicodeTranslator.getBytes("secret");
        MessageDigest sha = MessageDigest.getInstance("SHA");
        sha.update(password);
        // digest() finishes and resets the MessageDigest, so the password must be fed again before
        // the outer hash over the first result.
        byte[] first = sha.digest(message);
        sha.update(password);
        assertArrayEquals(sha.digest(first), auth.getDigest());
    }

    @Test
    public void errorRepliesReachTheCallerAsRPCError() throws Exception
    {
        assertRPCError(201, RPCError.ARGS_REJECTED);
        assertRPCError(99, RPCError.PROC_UNAVAILABLE);

        RPCClient wrongVersion = new RPCClient(s_Address, 1398361410, 2, s_Port, true);
        try
        {
            wrongVersion.call(57, new XDRvoid(), new ReturnCode());
            fail("no error");
        }
        catch (RPCError e)
        {
            assertEquals(RPCError.PROG_MISMATCH, e.getMessage());
        }
        wrongVersion.close();
    }

    @Test
    public void aCallAfterATimedOutCallGetsItsOwnReply() throws Exception
    {
        // Lowered from 5 so procedure 202's two-second sleep outlasts it.
        m_Client.setTimeout(1);
        assertRPCError(202, RPCError.TIMEOUT);
        // The late reply of procedure 202 has arrived by now.
        Thread.sleep(1500);
        // Timeout 1 plus 1.5 seconds of sleep passes the server's 2 seconds, so the stale 202
        // reply is already waiting; the ping must still get 1 from its own reply.
        assertEquals(1, m_Client.pingController().getValue());
    }

    /**
     * Passes only if the call fails with an RPCError whose message equals the given one.
     */
    private void assertRPCError(int proc, String message) throws Exception
    {
        try
        {
            m_Client.call(proc, new XDRvoid(), new ReturnCode());
            fail("no error for procedure " + proc);
        }
        catch (RPCError e)
        {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * putFixedOpaque writes no length prefix, so the message starts directly with the credential
     * body.
     */
    private static XDRMessageIOV messageOf(byte[] bytes) throws RPCError
    {
        XDROutputStream out = new XDROutputStream();
        out.putFixedOpaque(bytes, bytes.length);
        return out.getMessage();
    }

    /**
     * Interface type 1 goes with the SCSI info set below; ID and part name follow id, so id 2
     * gives SCSI ID 2 and part "part2".
     */
    private static IOInterfaceTypeData scsiInterface(int id)
    {
        IOInterfaceTypeData data = new IOInterfaceTypeData();
        data.getInterfaceType().setValue(1);
        SCSIInterfaceInfo scsi = new SCSIInterfaceInfo();
        scsi.setScsiID(id);
        scsi.setPart("part" + id);
        scsi.setReserved1(new byte[12]);
        data.setScsi(scsi);
        return data;
    }

    /**
     * Two controllers in slots 1 and 2 share one SAIdentifier and both list a and b as all
     * controllers; the first is a with TOKEN_A, the second b with TOKEN_B.
     */
    private static DiscoveryResponse discoveryResponse()
    {
        ControllerRef a = new ControllerRef();
        a.setRefToken(TOKEN_A);
        ControllerRef b = new ControllerRef();
        b.setRefToken(TOKEN_B);
        SAIdentifier saId = new SAIdentifier();
        saId.setWorldWideName(WWN);
        AccessibleController[] controllers = new AccessibleController[2];
        for (int i = 0; i < 2; i++)
        {
            controllers[i] = new AccessibleController();
            controllers[i].setSlot(i + 1);
            controllers[i].setSaId(saId);
            controllers[i].setThisController(i == 0 ? a : b);
            controllers[i].setAllControllers(new ControllerRef[] {a, b});
        }
        DiscoveryResponse response = new DiscoveryResponse();
        response.setControllers(controllers);
        return response;
    }
}
