/*
 * Carries one chunk of a firmware image together with the image's version bytes, an offset and a
 * total size, and converts it to and from XDR in that field order. Decode and encode both pass
 * 32768 as the chunk's maximum length, while the version is length-prefixed with no limit given.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * When distributing a firmware update this descriptor specifies the internal image buffer and the firmware version of
 * the firmware image. An empty version array for un-verified firmware.
 */
public class FirmwareUpdateDescriptor
    implements XDRType, SYMbolAPIConstants
{
    private byte[]  firmwareChunkImage;
    private byte[]  firmwareVersion;
    private int     offset;
    private int     totalSize;

    public FirmwareUpdateDescriptor() { }

    /**
     * Shallow copy: the chunk and version arrays are shared with src, not duplicated.
     */
    public FirmwareUpdateDescriptor(FirmwareUpdateDescriptor src)
    {
        firmwareChunkImage = src.firmwareChunkImage;
        firmwareVersion = src.firmwareVersion;
        offset = src.offset;
        totalSize = src.totalSize;
    }

    public byte[] getFirmwareChunkImage() { return firmwareChunkImage; }

    public byte[] getFirmwareVersion() { return firmwareVersion; }

    public int getOffset() { return offset; }

    public int getTotalSize() { return totalSize; }

    public void setFirmwareChunkImage(byte[] value)
    {
        firmwareChunkImage = value;
    }

    public void setFirmwareVersion(byte[] value)
    {
        firmwareVersion = value;
    }

    public void setOffset(int value)
    {
        offset = value;
    }

    public void setTotalSize(int value)
    {
        totalSize = value;
    }

    public void xdrDecode(XDRInputStream xdr)
        throws RPCError
    {
        firmwareChunkImage = xdr.getVariableOpaque(32768);
        firmwareVersion = xdr.getVariableOpaque();
        // offset and totalSize are plain signed XDR ints, so values above 2147483647 cannot be
        // represented.
        offset = xdr.getInt();
        totalSize = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError
    {
        // Encoding uses the same 32768 bound as xdrDecode, so a chunk written here is accepted
        // when read back.
        xdr.putVariableOpaque(firmwareChunkImage, 32768);
        xdr.putVariableOpaque(firmwareVersion);
        xdr.putInt(offset);
        xdr.putInt(totalSize);
    }

}
