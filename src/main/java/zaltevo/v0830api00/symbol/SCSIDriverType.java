/*
 * Wraps an int SCSI driver type code and sends it over XDR as one integer; the three constants
 * name the known codes, but the constructors, the setter and decoding do not check values against
 * them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SCSIDriverType implements XDRType, SYMbolAPIConstants
{
    public static final int SCSI_SE = 1;
    public static final int SCSI_HVD = 2;
    public static final int SCSI_LVD = 3;
    private int value;

    /**
     * Leaves value at 0, which matches none of SCSI_SE, SCSI_HVD or SCSI_LVD.
     */
    public SCSIDriverType()
    {
    }

    public SCSIDriverType(int initialValue)
    {
        this.value = initialValue;
    }

    public SCSIDriverType(SCSIDriverType old)
    {
        this.value = old.value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int _x)
    {
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        value = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putInt(value);
    }

}
