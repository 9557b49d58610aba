/*
 * Carries an NVSRAM update aimed at one host: a region id, an offset, a block of region data and a
 * host index, serialized through XDR in that order. regionData is written as variable-length
 * opaque, so its length travels on the wire rather than being fixed by this code.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostSpecificNVSRAMUpdateDescriptor implements XDRType,
        SYMbolAPIConstants {
    private NVSRAMRegionId regionId;
    private int offset;
    private byte regionData[];
    private int hostIndex;

    public HostSpecificNVSRAMUpdateDescriptor() {
        // Only regionId is created here; regionData stays null until it is set or decoded, and
        // xdrEncode passes it on as it is.
        this.regionId = new NVSRAMRegionId();
    }

    public HostSpecificNVSRAMUpdateDescriptor(
            HostSpecificNVSRAMUpdateDescriptor val) {
        // regionId and regionData are shared with the source, while offset and hostIndex are
        // copied by value.
        this.regionId = val.regionId;
        this.offset = val.offset;
        this.regionData = val.regionData;
        this.hostIndex = val.hostIndex;
    }

    public int getHostIndex() {
        return this.hostIndex;
    }

    public int getOffset() {
        return this.offset;
    }

    public byte[] getRegionData() {
        return this.regionData;
    }

    public NVSRAMRegionId getRegionId() {
        return this.regionId;
    }

    public void setHostIndex(int _x) {
        this.hostIndex = _x;
    }

    public void setOffset(int _x) {
        this.offset = _x;
    }

    public void setRegionData(byte _x[]) {
        this.regionData = _x;
    }

    public void setRegionId(NVSRAMRegionId _x) {
        this.regionId = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        this.regionId.xdrDecode(xdr);
        this.offset = xdr.getInt();
        // The old array is replaced by the decoded one, whose length comes from the stream.
        this.regionData = xdr.getVariableOpaque();
        this.hostIndex = xdr.getInt();

    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        this.regionId.xdrEncode(xdr);
        xdr.putInt(this.offset);
        xdr.putVariableOpaque(this.regionData);
        xdr.putInt(this.hostIndex);

    }
}
