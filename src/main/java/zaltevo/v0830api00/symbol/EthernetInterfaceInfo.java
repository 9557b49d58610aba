/*
 * Describes one Ethernet interface for XDR transfer as three ints, an alias string, a MAC address
 * and two reserved blocks. Encode and decode walk the same seven fields in the same order, and
 * decode replaces every field outright, so it reuses no nested state.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class EthernetInterfaceInfo implements XDRType, SYMbolAPIConstants {
    private int channel;
    private int speed;
    /**
     * Held as a single int, with no address parsing or formatting done here.
     */
    private int ip;
    private String alias;
    /**
     * Carried as a six-byte fixed opaque field.
     */
    private byte[] macAddr;
    private byte[] reserved1;
    private byte[] reserved2;

    public EthernetInterfaceInfo() {
    }

    /**
     * A shallow copy: the byte arrays are shared with arg, so changing one array in place shows up
     * in both objects.
     */
    public EthernetInterfaceInfo(EthernetInterfaceInfo arg) {
        channel = arg.channel;
        speed = arg.speed;
        ip = arg.ip;
        alias = arg.alias;
        macAddr = arg.macAddr;
        reserved1 = arg.reserved1;
        reserved2 = arg.reserved2;
    }

    public String getAlias() {
        return alias;
    }

    public int getChannel() {
        return channel;
    }

    public int getIp() {
        return ip;
    }

    public byte[] getMacAddr() {
        return macAddr;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public int getSpeed() {
        return speed;
    }

    public void setAlias(String argVal) {
        this.alias = argVal;
    }

    public void setChannel(int argVal) {
        this.channel = argVal;
    }

    public void setIp(int argVal) {
        this.ip = argVal;
    }

    public void setMacAddr(byte[] argVal) {
        this.macAddr = argVal;
    }

    public void setReserved1(byte[] argVal) {
        this.reserved1 = argVal;
    }

    public void setReserved2(byte[] argVal) {
        this.reserved2 = argVal;
    }

    public void setSpeed(int argVal) {
        this.speed = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        channel = xdr.getInt();
        speed = xdr.getInt();
        ip = xdr.getInt();
        alias = xdr.getString();
        // Fixed sizes carry no length on the wire, so the six and twelve here must match the sizes
        // used in xdrEncode for the fields after them to line up.
        macAddr = xdr.getFixedOpaque(6);
        reserved1 = xdr.getFixedOpaque(12);
        reserved2 = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        xdr.putInt(channel);
        xdr.putInt(speed);
        xdr.putInt(ip);
        xdr.putString(alias);
        xdr.putFixedOpaque(macAddr, 6);
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);
    }
}
