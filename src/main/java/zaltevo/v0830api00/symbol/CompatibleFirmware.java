package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class CompatibleFirmware implements XDRType, SYMbolAPIConstants {
    /**
     * Null after the empty constructor until it is set or decoded. xdrDecode replaces the array
     * rather than filling the old one.
     */
    private byte fwVersion[];
    private boolean compatible;

    /**
     * Empty constructor
     */
    public CompatibleFirmware() {}

    /**
     * Initializing constructor
     * @param other CompatibleFirmware object to use to initialize values.
     */
    public CompatibleFirmware(CompatibleFirmware other) {
        fwVersion       = other.fwVersion;
        compatible      = other.compatible;
    }

    /**
     * Get compatible
     * @return boolean compatible
     */
    public boolean getCompatible() {
        return compatible;
    }

    /**
     * Get fwVersion
     * @return byte[] fwVersion
     */
    public byte[] getFwVersion() {
        return fwVersion;
    }

    /**
     * Set compatible
     * @param compatible boolean compatible.
     */
    public void setCompatible(boolean compatible) {
        this.compatible=compatible;
    }

    /**
     * Set fwVersion
     * @param fwVersion byte[] fwVersion.
     */
    public void setFwVersion(byte fwVersion[]) {
        this.fwVersion=fwVersion;
    }

    /**
     * Decode this object in XDR format from stream
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // Fixed opaque of 4 bytes: no length prefix is sent, and no padding is added because 4 is
        // already a multiple of four.
        fwVersion=xdr.getFixedOpaque(4);
        compatible=xdr.getBoolean();
    }

    /**
     * Encode this object in XDR format into a stream.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        // The length is fixed at 4, so fwVersion is expected to hold exactly four bytes here.
        xdr.putFixedOpaque(fwVersion, 4);
        xdr.putBoolean(compatible);
    }

}
