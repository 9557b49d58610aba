/*
 * Carries the description of one fibre interface, covering its addressing, speed, node and port
 * names, topology, part and revision, miswire flags and link status, and serializes it with XDR.
 * xdrDecode and xdrEncode walk the fields in one fixed order and hand topology and linkStatus to
 * their own decode and encode methods, so a field added or moved must change both methods the same
 * way. The two nested objects are created with the instance and filled in place during decoding.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Fibre Interface Description
 */
public class FibreInterfaceInfo
    implements XDRType, SYMbolAPIConstants
{
    private int channel;
    private int loopID;
    private int speed;
    private int hardAddress;
    private byte[] nodeName;
    private byte[] portName;
    private byte[] portId;
    /**
     * Created up front because xdrDecode decodes into the existing instance rather than making a
     * new one, so a null set through setTopology would make decoding fail.
     */
    private FibreTopologyType topology = new FibreTopologyType();
    private String part;
    private int revision;
    private boolean chanMiswire;
    private boolean esmMiswire;
    /**
     * Same rule as topology: xdrDecode fills this existing instance, so it must be non-null before
     * decoding.
     */
    private LinkStatus linkStatus = new LinkStatus();
    private byte[] reserved1;
    private byte[] reserved2;

    public FibreInterfaceInfo() { }

    /**
     * Shallow copy: the byte arrays, topology and linkStatus are shared with src, so decoding into
     * either object afterwards also changes the nested objects of the other.
     */
    public FibreInterfaceInfo(FibreInterfaceInfo src)
    {
        channel = src.channel;
        loopID = src.loopID;
        speed = src.speed;
        hardAddress = src.hardAddress;
        nodeName = src.nodeName;
        portName = src.portName;
        portId = src.portId;
        topology = src.topology;
        part = src.part;
        revision = src.revision;
        chanMiswire = src.chanMiswire;
        esmMiswire = src.esmMiswire;
        linkStatus = src.linkStatus;
        reserved1 = src.reserved1;
        reserved2 = src.reserved2;
    }

    public boolean getChanMiswire() { return chanMiswire; }

    public int getChannel() { return channel; }

    public boolean getEsmMiswire() { return esmMiswire; }

    public int getHardAddress() { return hardAddress; }

    public LinkStatus getLinkStatus() { return linkStatus; }

    public int getLoopID() { return loopID; }

    public byte[] getNodeName() { return nodeName; }

    public String getPart() { return part; }

    public byte[] getPortId() { return portId; }

    public byte[] getPortName() { return portName; }

    public byte[] getReserved1() { return reserved1; }

    public byte[] getReserved2() { return reserved2; }

    public int getRevision() { return revision; }

    public int getSpeed() { return speed; }

    public FibreTopologyType getTopology() { return topology; }

    public void setChanMiswire(boolean value)
    {
        chanMiswire = value;
    }

    public void setChannel(int value)
    {
        channel = value;
    }

    public void setEsmMiswire(boolean value)
    {
        esmMiswire = value;
    }

    public void setHardAddress(int value)
    {
        hardAddress = value;
    }

    public void setLinkStatus(LinkStatus value)
    {
        linkStatus = value;
    }

    public void setLoopID(int value)
    {
        loopID = value;
    }

    public void setNodeName(byte[] value)
    {
        nodeName = value;
    }

    public void setPart(String value)
    {
        part = value;
    }

    public void setPortId(byte[] value)
    {
        portId = value;
    }

    public void setPortName(byte[] value)
    {
        portName = value;
    }

    public void setReserved1(byte[] value)
    {
        reserved1 = value;
    }

    public void setReserved2(byte[] value)
    {
        reserved2 = value;
    }

    public void setRevision(int value)
    {
        revision = value;
    }

    public void setSpeed(int value)
    {
        speed = value;
    }

    public void setTopology(FibreTopologyType value)
    {
        topology = value;
    }

    public void xdrDecode(XDRInputStream xdr)
        throws RPCError
    {
        channel = xdr.getInt();
        loopID = xdr.getInt();
        speed = xdr.getInt();
        hardAddress = xdr.getInt();
        // Fixed-length opaques carry no length prefix, so nodeName and portName are always read as
        // 8 bytes each and portId as 3, with XDR padding the 3-byte field to 4 on the wire.
        nodeName = xdr.getFixedOpaque(8);
        portName = xdr.getFixedOpaque(8);
        portId = xdr.getFixedOpaque(3);
        topology.xdrDecode(xdr);
        // Unlike the fixed opaques before it, the string is length-prefixed in XDR, so its size
        // can vary.
        part = xdr.getString();
        revision = xdr.getInt();
        chanMiswire = xdr.getBoolean();
        esmMiswire = xdr.getBoolean();
        linkStatus.xdrDecode(xdr);
        reserved1 = xdr.getFixedOpaque(12);
        // reserved1 is a fixed 12-byte block while reserved2 is length-prefixed, so only reserved2
        // can vary in size.
        reserved2 = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError
    {
        xdr.putInt(channel);
        xdr.putInt(loopID);
        xdr.putInt(speed);
        xdr.putInt(hardAddress);
        // These lengths must match the decode side, and passing an array of a length other than 8,
        // 8 or 3 does not change how many bytes the reader expects.
        xdr.putFixedOpaque(nodeName, 8);
        xdr.putFixedOpaque(portName, 8);
        xdr.putFixedOpaque(portId, 3);
        topology.xdrEncode(xdr);
        xdr.putString(part);
        xdr.putInt(revision);
        xdr.putBoolean(chanMiswire);
        xdr.putBoolean(esmMiswire);
        linkStatus.xdrEncode(xdr);
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);
    }

}
